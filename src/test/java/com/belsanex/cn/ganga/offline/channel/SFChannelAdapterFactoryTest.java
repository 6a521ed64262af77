/*
 * Checks how SFChannelAdapterFactory picks a pay adapter. With TestChannel chosen, it hands out
 * TestChannel's own adapter and caches it. Once a remote record names the helper's id, it hands
 * out the helper's adapter and keeps TestChannel as the previous factory, which exit then
 * destroys.
 */
package com.belsanex.cn.ganga.offline.channel;

import static com.belsanex.mahjong.GameTestSupport.TestChannel;
import static com.belsanex.mahjong.GameTestSupport.nativeCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belsanex.cn.ganga.offline.basic.SFNativeAdapter;
import com.belsanex.cn.ganga.offline.basic.SFPayAdapter;
import com.belsanex.cn.ganga.offline.sf.SFChannelAdapterAHelper;
import com.belsanex.cn.ganga.offline.sf.SFChannelAdapterAHelperSingleton;
import com.belsanex.cn.ganga.offline.utils.SFResource;
import com.belsanex.cn.ganga.offline.utils.StringHelper;
import com.belsanex.mahjong.GameTestSupport;
import com.belsanex.mahjong.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SFChannelAdapterFactoryTest {

    @Test
    public void initPaySwitchesToTheHelperAndExitDestroysThePreviousChannel() throws Exception {
        MainActivity activity = GameTestSupport.startGame();
        GameTestSupport.useTestChannel();
        SFChannelAdapterFactory factory = SFChannelAdapterFactory.instance();
        SFChannelAdapterAHelper helper = SFChannelAdapterAHelperSingleton.instance().getChannelAdapterAHelper();

        SFPayAdapter channelPay = factory.createPayAdapter(activity, "");
        // Distinct from the helper's adapter, so the later assertSame shows a real switch.
        assertNotSame(helper.createPayAdapter(activity, ""), channelPay);
        // A repeat call returns the cached adapter.
        assertSame(channelPay, factory.createPayAdapter(activity, ""));
        // No previous factory is kept until the choice changes.
        assertNull(factory.getPreZYIAdapterFactory());

        // The record now names the helper: the next pay adapter is the helper's.
        GameTestSupport.writeRemoteRecord(SFResource.ZY_MAGIC,
                StringHelper.parseHexToLong(new String(SFResource.ID_BELSANEX)), 1);
        assertSame(helper.createPayAdapter(activity, ""), factory.createPayAdapter(activity, ""));
        // The factory it switched away from, TestChannel, is kept as the previous one.
        assertTrue(factory.getPreZYIAdapterFactory() instanceof TestChannel);

        SFNativeAdapter.onExit();
        // Only onDestroy is listed, so exit destroyed the previous channel and making its pay
        // adapter recorded no call.
        assertEquals(Arrays.asList("onDestroy"), TestChannel.calls);
        assertEquals(Arrays.asList("onGameExit(true)"), nativeCalls());
    }
}
