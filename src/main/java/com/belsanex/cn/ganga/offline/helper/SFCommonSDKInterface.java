/*
 * Gives a game that is not Unity one static entry per SDK call, each forwarding its arguments to
 * the matching static method of SFCommonInterfaceAdapter, except getUserId, which reads SFUtils.
 * The class keeps no state of its own. Results reach the game through the listeners it is given,
 * or as return values for isMusicEnabled, isPaid and extend.
 */
package com.belsanex.cn.ganga.offline.helper;

import android.app.Activity;
import android.content.Context;

import com.belsanex.cn.ganga.offline.channel.SFCommonInterfaceAdapter;
import com.belsanex.cn.ganga.offline.utils.SFUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Static facade for a game that is not Unity: each call goes to SFCommonInterfaceAdapter.
 */
public class SFCommonSDKInterface {
    public static void onInit(Activity activity) {
        // Both onInit overloads pass false as the adapter's last argument.
        SFCommonInterfaceAdapter.onInit(activity, false);
    }

    /**
     * The listener is told the init result, such as tag success with an empty value.
     */
    public static void onInit(Activity activity, SFOfflineInitListener listener) {
        SFCommonInterfaceAdapter.onInit(activity, listener, false);
    }

    public static void onPause(Activity activity) {
        SFCommonInterfaceAdapter.onPause(activity);
    }

    public static void onResume(Activity activity) {
        SFCommonInterfaceAdapter.onResume(activity);
    }

    public static void onDestroy(Activity activity) {
        SFCommonInterfaceAdapter.onDestroy(activity);
    }

    public static void onExit(Activity activity, SFGameExitListener listener) {
        SFCommonInterfaceAdapter.onExit(activity, listener);
    }

    public static boolean isMusicEnabled(Activity activity) {
        return SFCommonInterfaceAdapter.isMusicEnabled(activity);
    }

    public static void viewMoreGames(Activity activity) {
        SFCommonInterfaceAdapter.viewMoreGames(activity);
    }

    public static void setPaid(Activity activity, String id) {
        SFCommonInterfaceAdapter.setPaid(activity, id);
    }

    public static boolean isPaid(Activity activity, String id) {
        return SFCommonInterfaceAdapter.isPaid(activity, id);
    }

    /**
     * The listener gets onSuccess, onFailed or onCanceled with the product id.
     */
    public static void pay(Activity activity, String id, SFIPayResultListener listener) {
        SFCommonInterfaceAdapter.pay(activity, id, listener);
    }

    /**
     * Like SFUnityPayDelegate.recharge: an empty id, then price, contentid and payNotifyUrl.
     */
    public static void recharge(Activity activity, int price, String contentid, String payNotifyUrl,
                                SFIPayResultListener listener) {
        SFCommonInterfaceAdapter.recharge(activity, "", price, contentid, payNotifyUrl, listener);
    }

    public static String extend(Context context, String extend, Map<String, SFExtendListener> listeners) {
        // The listeners are copied into a new HashMap<String, Object> because the adapter takes
        // that type, which a Map<String, SFExtendListener> is not; a null map throws
        // NullPointerException here.
        return SFCommonInterfaceAdapter.extend(context, extend, new HashMap<String, Object>(listeners));
    }

    public static long getUserId() {
        return SFUtils.getUserId();
    }
}
