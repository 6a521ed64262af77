/*
 * Helpers for Robolectric tests that work through process-wide statics. resetChannel nulls the
 * channel factory and config loader singletons by reflection, so the next instance() call builds
 * them anew. startGame calls resetChannel before building the activity, which drops the local
 * entry useTestChannel adds, so a test channel must be set up after startGame. useTestChannel
 * pairs a remote record file with one local entry of the same id, both naming TestChannel. Native
 * and helper calls are read back from ShadowLog by tag.
 */
package com.belsanex.mahjong;

import android.app.Activity;
import android.content.Context;

import com.belsanex.cn.ganga.offline.basic.SFBasicAdapter;
import com.belsanex.cn.ganga.offline.basic.SFIAdapterFactory;
import com.belsanex.cn.ganga.offline.basic.SFILogoAdapter;
import com.belsanex.cn.ganga.offline.basic.SFPayAdapter;
import com.belsanex.cn.ganga.offline.channel.SFChannelAdapterFactory;
import com.belsanex.cn.ganga.offline.channel.SFChannelAttributes;
import com.belsanex.cn.ganga.offline.helper.SFGameExitListener;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;
import com.belsanex.cn.ganga.offline.utils.PacketWriter;
import com.belsanex.cn.ganga.offline.utils.SFConfigLoader;
import com.belsanex.cn.ganga.offline.utils.SFResource;
import com.belsanex.cn.ganga.offline.utils.SFUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Starts the game, reads what the native and channel stand-ins logged, resets the SDK's
 * singletons and sets up a channel of the tests' own.
 */
public class GameTestSupport {
    /**
     * The remote record, the local entry and TestChannel.getId all use this one id, so the three
     * match.
     */
    public static final long TEST_CHANNEL_ID = 0x1234L;

    /** Starts MainActivity with fresh SDK singletons and waits for its native init; clears the log. */
    public static MainActivity startGame() throws Exception {
        // Runs before the build so the activity's start creates a new factory and loader.
        resetChannel();
        SFUtils.setPayingState(false);
        // The start must set the context again.
        SFUtils.context = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Returns after at most five seconds, whether or not the call was logged.
        waitForNative("initNative()");
        // Later assertions then see only calls made after start-up.
        ShadowLog.clear();
        return activity;
    }

    /**
     * Each class must have a static field named instance, or getDeclaredField throws
     * NoSuchFieldException. This also empties the calls that TestChannel recorded.
     */
    public static void resetChannel() throws Exception {
        for (Class<?> singleton : new Class<?>[]{SFChannelAdapterFactory.class, SFConfigLoader.class}) {
            Field field = singleton.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        TestChannel.calls.clear();
    }

    /**
     * The channel name is the class name plus -channel, and the version is index plus 2, so index
     * 0 gives version 2.
     */
    public static SFChannelAttributes entry(String className, long id, int index, int support) {
        SFChannelAttributes attributes = new SFChannelAttributes();
        attributes.className = className;
        attributes.channel = className + "-channel";
        attributes.id = id;
        attributes.index = index;
        attributes.support = support;
        attributes.version = index + 2;
        return attributes;
    }

    /** Writes the remote channel record where SFConfigLoader reads it. */
    public static void writeRemoteRecord(int magic, long id, int type) throws Exception {
        // Fields go in the order magic, id, type. The file name comes from the SFResource byte
        // array in the platform charset, and an existing file is overwritten.
        PacketWriter writer = new PacketWriter();
        writer.writeI32(magic);
        writer.writeI64(id);
        writer.writeI8(type);
        FileOutputStream out = new FileOutputStream(
                new File(SFUtils.getAppDataPath(), new String(SFResource.ZY_COMMON_REMOTE_CONFIG)));
        writer.writeTo(out);
        out.close();
    }

    /** Makes TestChannel the channel: a remote record whose id a local entry has. */
    public static void useTestChannel() throws Exception {
        resetChannel();
        // Type 1 matches TestChannel.getType.
        writeRemoteRecord(SFResource.ZY_MAGIC, TEST_CHANNEL_ID, 1);
        // The fresh loader gets a mutable list holding one entry, whose id equals the remote
        // record's and whose support bits are 0xF.
        SFConfigLoader.instance().localZYChannelAttributes = new ArrayList<SFChannelAttributes>(
                Collections.singletonList(entry(TestChannel.class.getName(), TEST_CHANNEL_ID, 0, 0xF)));
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        // Messages keep the order ShadowLog holds them in; a tag that was never logged gives an
        // empty list.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static List<String> nativeCalls() {
        return logs("SFNative");
    }

    public static List<String> helperCalls() {
        return logs("SFChannelAdapterAHelper");
    }

    /** Waits up to five seconds for a native call made on another thread. */
    public static boolean waitForNative(String call) throws InterruptedException {
        // 100 tries 50 ms apart make the five seconds; a message must equal the call text exactly,
        // such as initNative().
        for (int i = 0; i < 100; i++) {
            if (nativeCalls().contains(call)) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** A channel that records each call its adapters get; music is off. */
    public static class TestChannel implements SFIAdapterFactory {
        /**
         * The list is static, so every TestChannel instance adds to it; resetChannel empties it.
         */
        public static final List<String> calls = new ArrayList<String>();

        private final SFBasicAdapter basic = new SFBasicAdapter() {
            public void onInit(Activity activity) { calls.add("onInit"); }
            public void onPause(Activity activity) { calls.add("onPause"); }
            public void onResume(Activity activity) { calls.add("onResume"); }
            public void onDestroy(Activity activity) { calls.add("onDestroy"); }
            public void viewMoreGames(Activity activity) { calls.add("viewMoreGames"); }
            // Exit is confirmed at once and is not recorded.
            public void onExit(Activity activity, SFGameExitListener listener) { listener.onGameExit(true); }
            public boolean isMusicEnabled(Activity activity) { return false; }
            public void showUI(Context context) { calls.add("basic.showUI"); }
        };

        private final SFPayAdapter pay = new SFPayAdapter() {
            // Pay succeeds at once with the same id; recharge answers true without telling the
            // listener, and call hands back the bytes it got.
            public void pay(Activity activity, String id, SFIPayResultListener listener) { listener.onSuccess(id); }
            public boolean recharge(Activity activity, String id, int price, String contentid,
                                    String payNotifyUrl, SFIPayResultListener listener) { return true; }
            public void setPaid(Activity activity, String id) { }
            public boolean isPaid(Activity activity, String id) { return false; }
            public byte[] call(Context context, byte[] code) { return code; }
            public void showUI(Context context) { calls.add("pay.showUI"); }
        };

        /**
         * The same basic and pay instances come back on every call; there is no logo adapter, so
         * it gives null.
         */
        public SFBasicAdapter createBasicAdapter(Context context, String appId) { return basic; }
        public SFILogoAdapter createLogoAdapter(Context context, String appId) { return null; }
        public SFPayAdapter createPayAdapter(Context context, String appId) { return pay; }
        public int getType() { return 1; }
        public long getId() { return TEST_CHANNEL_ID; }
    }
}
