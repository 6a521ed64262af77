/*
 * Singleton payment and exit listener that reports results to Unity. pay, recharge and
 * onExitWithUI store the target GameObject and method name, then call SFCommonInterfaceAdapter
 * with a listener. Each result goes back through UnityPlayer.UnitySendMessage as JSON holding a
 * result code and customParams. Every pay-result callback clears SFUtils' paying flag, which
 * releases the guard in SFCommonInterfaceAdapter.pay. The target fields are shared, so a new call
 * redirects where results of any earlier pending call are sent.
 */
package com.belsanex.cn.ganga.offline.channel;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.offline.helper.SFGameExitListener;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;
import com.belsanex.cn.ganga.offline.utils.SFUtils;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class SFUnityPayDelegate extends SFIPayResultListener {
    private static SFUnityPayDelegate instance;

    /**
     * Lazy singleton with no locking around the check.
     */
    public static SFUnityPayDelegate instance() {
        if (instance == null) {
            instance = new SFUnityPayDelegate();
        }
        return instance;
    }

    /**
     * Unity target for result messages, overwritten by each pay, recharge or onExitWithUI call.
     */
    public String gameObject;
    public String runtimeScriptMethod;

    /**
     * Example: toPayResultString("1", "x") gives {"result":"1","customParams":"x"}. A null
     * customParams leaves that key out, since JSONObject.put removes a key given null. A put
     * failure is printed and whatever was already added is returned.
     */
    public static String toPayResultString(String result, Object customParams) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("result", result);
            jo.put("customParams", customParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jo.toString();
    }

    @Override
    public void onSuccess(String customParams) {
        SFUtils.setPayingState(false);
        // Result codes sent to Unity: "0" success, "1" failed, "2" canceled.
        String result = toPayResultString("0", customParams);
        UnityPlayer.UnitySendMessage(gameObject, runtimeScriptMethod, result);
    }

    @Override
    public void onFailed(String customParams) {
        SFUtils.setPayingState(false);
        String result = toPayResultString("1", customParams);
        UnityPlayer.UnitySendMessage(gameObject, runtimeScriptMethod, result);
    }

    @Override
    public void onCanceled(String customParams) {
        SFUtils.setPayingState(false);
        String result = toPayResultString("2", customParams);
        UnityPlayer.UnitySendMessage(gameObject, runtimeScriptMethod, result);
    }

    /**
     * Uses code "0" whatever the flag, and carries the boolean itself as customParams.
     */
    public void onGameExit(boolean result) {
        SFUtils.setPayingState(false);
        String r = toPayResultString("0", result);
        UnityPlayer.UnitySendMessage(gameObject, runtimeScriptMethod, r);
    }

    /**
     * The anonymous listener sends a message only when exit is confirmed, with customParams 0. It
     * uses the captured parameters rather than the fields.
     */
    public void onExitWithUI(Activity activity, final String gameObject, final String runtimeScriptMethod) {
        this.gameObject = gameObject;
        this.runtimeScriptMethod = runtimeScriptMethod;
        SFCommonInterfaceAdapter.onExit(activity, new SFGameExitListener() {

            @Override
            public void onGameExit(boolean bool) {
                Log.e("Unity", "bool=" + bool);
                if (bool) {
                    SFUtils.setPayingState(false);
                    String result = toPayResultString("0", 0);
                    UnityPlayer.UnitySendMessage(gameObject, runtimeScriptMethod, result);
                }
            }
        });
    }

    public void pay(Activity activity, String id, final String gameObject, final String runtimeScriptMethod) {
        this.gameObject = gameObject;
        this.runtimeScriptMethod = runtimeScriptMethod;
        SFCommonInterfaceAdapter.pay(activity, id, this);
    }

    public void recharge(Activity activity, int price, String contentid, String payNotifyUrl, final String gameObject, final String runtimeScriptMethod) {
        this.gameObject = gameObject;
        this.runtimeScriptMethod = runtimeScriptMethod;
        // A recharge carries no item id, so an empty string is passed.
        SFCommonInterfaceAdapter.recharge(activity, "", price, contentid, payNotifyUrl, this);
    }
}
