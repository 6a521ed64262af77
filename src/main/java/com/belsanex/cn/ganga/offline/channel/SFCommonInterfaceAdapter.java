/*
 * Static entry points the game calls for init, lifecycle events, exit, music, more games and
 * payments, forwarding each to adapters from SFChannelAdapterFactory. Lifecycle, exit, more-games
 * and payment calls are posted to the activity's UI thread. isMusicEnabled and isPaid run on the
 * caller's thread. For lifecycle events the helper's basic adapter is also driven, unless
 * isAHelper shows that the channel factory already resolved to the helper. Optional init-listener
 * and extend implementations are found by reflection: an encoded class name exposes a static
 * method that returns the implementation's class name, which is then instantiated and cached.
 */
package com.belsanex.cn.ganga.offline.channel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.offline.basic.SFBasicAdapter;
import com.belsanex.cn.ganga.offline.basic.SFIAdapterFactory;
import com.belsanex.cn.ganga.offline.basic.SFPayAdapter;
import com.belsanex.cn.ganga.offline.helper.IExtend;
import com.belsanex.cn.ganga.offline.helper.SFGameExitListener;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;
import com.belsanex.cn.ganga.offline.helper.SFOfflineInitListener;
import com.belsanex.cn.ganga.offline.sf.SFChannelAdapterAHelperSingleton;
import com.belsanex.cn.ganga.offline.utils.SFResource;
import com.belsanex.cn.ganga.offline.utils.SFUtils;

import java.lang.reflect.Method;
import java.util.Map;

public class SFCommonInterfaceAdapter {
    private static final String TAG = "SFCommonInterfaceAdapter";
    private static final String TAGACOMMON = "SFOtherAdapter";

    /**
     * Cached after the first successful reflective lookup; a failed lookup leaves it null, so the
     * next call retries.
     */
    private static SFInitListenerAdapter initListenerFactory = null;
    private static IExtend extendFactory = null;

    /**
     * Loads the encoded locator class and invokes its static no-argument method to get a class
     * name. That class is then instantiated and cast. Any failure, including a ClassCastException
     * from the cast, is logged and yields null.
     */
    private static SFInitListenerAdapter initListenerFactory(Context context) {
        if (initListenerFactory != null) {
            return initListenerFactory;
        } else {
            try {
                Class<?> safeclass = context.getClassLoader().loadClass(SFUtils.bytesToString(SFResource.STRING_NAME_41));
                Method method = safeclass.getMethod(SFUtils.bytesToString(SFResource.STRING_NAME_42));
                String initname = (String) method.invoke(null);
                Class<?> initClass = context.getClassLoader().loadClass(initname);
                initListenerFactory = (SFInitListenerAdapter) initClass.newInstance();
                return initListenerFactory;
            } catch (Exception e) {
                Log.w(TAG, SFUtils.bytesToString(SFResource.STRING_NAME_42) + " not found");
            }
        }
        return null;
    }

    /**
     * Uses the same lookup as initListenerFactory with a different locator method. It caches the
     * IExtend instance and returns its result, or null when the lookup fails.
     */
    public static String extend(Context context, String extend, Map<String, Object> data) {
        if (extendFactory != null) {
            return extendFactory.extend(context, extend, data);
        } else {
            try {
                Class<?> safeclass = context.getClassLoader().loadClass(SFUtils.bytesToString(SFResource.STRING_NAME_41));
                Method method = safeclass.getMethod(SFUtils.bytesToString(SFResource.STRING_NAME_43));
                String extendName = (String) method.invoke(null);
                Class<?> extendClass = context.getClassLoader().loadClass(extendName);
                extendFactory = (IExtend) extendClass.newInstance();
                if (extendFactory != null) {
                    return extendFactory.extend(context, extend, data);
                }
            } catch (Exception e) {
                Log.w(TAG, SFUtils.bytesToString(SFResource.STRING_NAME_43) + " not found");
            }
        }
        return null;
    }

    /**
     * Returns true only when a listener implementation exists and accepted the listener without
     * throwing. onInit reads false as the cue to report success itself. The second
     * initListenerFactory call is served from the cache.
     */
    protected static boolean setInitListener(Context context,
                                             SFOfflineInitListener listenerAdapter) {
        boolean supportListener = false;
        try {
            if (initListenerFactory(context) != null) {
                initListenerFactory(context).setInitListener(context,
                        listenerAdapter);
                supportListener = true;
            }
        } catch (Exception e) {
            Log.w(TAG, SFUtils.bytesToString(SFResource.STRING_NAME_42) + " not support");
        }
        return supportListener;
    }

    /**
     * The channel basic adapter shows its exit flow. On confirmation, the helper's adapter is
     * destroyed unless the channel already is the helper. Any factory swapped out by initPay also
     * has its basic adapter destroyed. Only then does the game's listener hear the result.
     */
    public static void onExit(final Activity activity,
                              final SFGameExitListener listener) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    Log.w(SFUtils.GANGATAG, SFUtils.bytesToString(SFResource.STRING_NAME_22));
                    getBasicAdapter(activity, false).onExit(activity,
                            new SFGameExitListener() {

                                @Override
                                public void onGameExit(boolean bExit) {
                                    if (bExit && !isAHelper(activity)) {
                                        getBasicAdapter(activity, true).onDestroy(activity);
                                    }
                                    if (bExit) {
                                        SFIAdapterFactory factory = SFChannelAdapterFactory.instance().getPreZYIAdapterFactory();
                                        if (factory != null) {
                                            SFBasicAdapter basicAdapter = factory.createBasicAdapter(activity, "");
                                            basicAdapter.onDestroy(activity);
                                        }
                                    }
                                    listener.onGameExit(bExit);
                                }
                            });
                } catch (Throwable e) {
                    // If obtaining the adapter or starting its exit flow throws, exit is reported
                    // as confirmed so the game can still quit.
                    listener.onGameExit(true);
                }
            }
        });
    }

    public static boolean isMusicEnabled(Activity activity) {
        // Defaults to true when the channel factory hands back no basic adapter.
        boolean music = true;
        SFBasicAdapter basic = getBasicAdapter(activity, false);
        if (basic != null) {
            music = basic.isMusicEnabled(activity);
            Log.w(SFUtils.GANGATAG, SFUtils.bytesToString(SFResource.STRING_NAME_38) + "?:" + music);
        }
        return music;
    }

    /**
     * Does nothing when the channel factory returns no basic adapter.
     */
    public static void viewMoreGames(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SFBasicAdapter basic = getBasicAdapter(activity, false);
                if (basic != null) {
                    basic.viewMoreGames(activity);
                    Log.w(SFUtils.GANGATAG, SFUtils.bytesToString(SFResource.STRING_NAME_39));
                }
            }
        });
    }

    /**
     * TAG is passed as the appId. Each createPayAdapter call reruns initPay, so the pay factory
     * may switch to the helper here.
     */
    public static void setPaid(final Activity activity, final String id) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SFChannelAdapterFactory.instance().createPayAdapter(activity, TAG).setPaid(activity, id);
                Log.w(SFUtils.GANGATAG, SFUtils.bytesToString(SFResource.STRING_NAME_40));
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread, unlike setPaid.
     */
    public static boolean isPaid(final Activity activity, final String id) {
        SFPayAdapter adapter = SFChannelAdapterFactory.instance().createPayAdapter(activity, TAG);
        return adapter.isPaid(activity, id);
    }

    /**
     * The channel adapter is resumed first, then the helper's. The isAHelper check keeps the
     * helper from receiving the event twice when it is the channel adapter.
     */
    public static void onResume(final Activity activity) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                getBasicAdapter(activity, false).onResume(activity);
                Log.w(SFUtils.GANGATAG, SFUtils.bytesToString(SFResource.STRING_NAME_20));
                if (!isAHelper(activity)) {
                    getBasicAdapter(activity, true).onResume(activity);
                }
            }
        });
    }

    /**
     * Same two-step pattern as onResume: channel adapter first, then the helper unless they
     * coincide.
     */
    public static void onPause(final Activity activity) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                getBasicAdapter(activity, false).onPause(activity);
                Log.w(SFUtils.GANGATAG, SFUtils.bytesToString(SFResource.STRING_NAME_19));
                if (!isAHelper(activity)) {
                    getBasicAdapter(activity, true).onPause(activity);
                }
            }
        });
    }

    /**
     * Destroys the channel adapter and, unless it is the helper, the helper's adapter as well.
     */
    public static void onDestroy(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getBasicAdapter(activity, false).onDestroy(activity);
                Log.w(SFUtils.GANGATAG, SFUtils.bytesToString(SFResource.STRING_NAME_21));

                if (!isAHelper(activity)) {
                    getBasicAdapter(activity, true).onDestroy(activity);
                }
            }
        });
    }

    /**
     * True when the channel factory and the helper factory hand back the identical adapter object
     * for the same appId.
     */
    static boolean isAHelper(Activity activity) {
        return SFChannelAdapterFactory.instance().createBasicAdapter(activity, TAG)
                == SFChannelAdapterAHelperSingleton.instance().getChannelAdapterAHelper().createBasicAdapter(activity, TAG);
    }

    /**
     * Always asks the helper and passes TAGACOMMON instead of TAG as the appId; only the listener
     * variant of onInit uses it.
     */
    private static SFBasicAdapter getBasicAdapter(Activity activity) {
        return SFChannelAdapterAHelperSingleton.instance().getChannelAdapterAHelper().createBasicAdapter(activity, TAGACOMMON);
    }

    /**
     * true selects the helper's basic adapter; false selects the channel factory's, which may
     * itself resolve to the helper.
     */
    static SFBasicAdapter getBasicAdapter(Activity activity, boolean zyhelper) {
        if (zyhelper) {
            return SFChannelAdapterAHelperSingleton.instance().getChannelAdapterAHelper().createBasicAdapter(activity, TAG);
        } else {
            return SFChannelAdapterFactory.instance().createBasicAdapter(
                    activity, TAG);
        }
    }

    /**
     * Stores the Unity flag and application context, registers the listener if an implementation
     * exists, then inits the channel adapter. When the channel is not the helper, the helper is
     * also initialised, and "success" is reported directly if no listener implementation took the
     * listener.
     */
    public static void onInit(final Activity activity,
                              final SFOfflineInitListener initListenerAdapter, final boolean isUnity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SFUtils.setIsUnity(isUnity);
                SFUtils.setApplicationContext(activity);
                boolean success = setInitListener(activity, initListenerAdapter);
                getBasicAdapter(activity, false).onInit(activity);
                if (!isAHelper(activity)) {
                    getBasicAdapter(activity).onInit(activity);
                    if (!success) {
                        initListenerAdapter.onResponse("success", "");
                    }
                }
            }
        });
    }

    /**
     * Same flow as the listener variant, but it initialises the helper through the two-argument
     * getBasicAdapter and reports nothing back.
     */
    public static void onInit(final Activity activity, final boolean isUnity) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                SFUtils.setIsUnity(isUnity);
                SFUtils.setApplicationContext(activity);
                Log.w(SFUtils.GANGATAG, SFUtils.bytesToString(SFResource.STRING_NAME_18));
                getBasicAdapter(activity, false).onInit(activity);
                if (!isAHelper(activity)) {
                    getBasicAdapter(activity, true).onInit(activity);
                }
            }
        });
    }

    /**
     * The pay adapter returns whether it can handle recharges. If it returns false, the listener
     * gets onFailed("no support"). This path does not touch the paying flag.
     */
    public static void recharge(final Activity activity, final String id,
                                final int price, final String contentid, final String payNotifyUrl,
                                final SFIPayResultListener payListener) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                SFPayAdapter adapter = SFChannelAdapterFactory.instance()
                        .createPayAdapter(activity, TAG);
                boolean support = adapter.recharge(activity, id, price,
                        contentid, payNotifyUrl, payListener);

                Log.w(SFUtils.GANGATAG, SFUtils.bytesToString(SFResource.STRING_NAME_23) + " id = " + id + " price = " + price);
                if (!support) {
                    payListener.onFailed("no support");
                    Log.w(SFUtils.GANGATAG, SFUtils.bytesToString(SFResource.STRING_NAME_23) + " no support");
                }
            }
        });
    }

    /**
     * Sets the global paying flag before posting. While it is set, further pay calls are dropped
     * with no callback. Listeners such as SFUnityPayDelegate clear the flag when a result arrives.
     */
    public static void pay(final Activity activity, final String id,
                           final SFIPayResultListener payListener) {
        if (!SFUtils.isPaying()) {
            SFUtils.setPayingState(true);
            Log.e("devuser", "activity=" + activity);
            Log.e("devuser", "id=" + id);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    SFPayAdapter adapter = SFChannelAdapterFactory.instance()
                            .createPayAdapter(activity,
                                    TAG
                            );
                    adapter.pay(activity, id, payListener);
                    Log.w(SFUtils.GANGATAG, SFUtils.bytesToString(SFResource.STRING_NAME_24) + " id = " + id);
                }
            });
        }
    }
}
