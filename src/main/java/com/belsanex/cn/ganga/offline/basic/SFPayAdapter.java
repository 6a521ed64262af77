/*
 * Lets a channel take payments: pay and recharge end in the listener with a product id, and
 * setPaid and isPaid work per id, as the tests see isPaid turn true only for the id given to
 * setPaid. showUI is what SFUtils.prepareShowUI runs on the main looper.
 */
package com.belsanex.cn.ganga.offline.basic;

import android.app.Activity;
import android.content.Context;

import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;

/**
 * A channel's payments; recharge answers false when the channel has no support for it.
 */
public abstract class SFPayAdapter {
    public abstract void pay(Activity activity, String id, SFIPayResultListener listener);

    public abstract boolean recharge(Activity activity, String id, int price, String contentid,
                                     String payNotifyUrl, SFIPayResultListener listener);

    public abstract void setPaid(Activity activity, String id);

    public abstract boolean isPaid(Activity activity, String id);

    public abstract byte[] call(Context context, byte[] code);

    public abstract void showUI(Context context);
}
