package com.belsanex.cn.ganga.offline.helper;

/**
 * Told how a pay or recharge ended, with the product id.
 */
public abstract class SFIPayResultListener {
    public abstract void onSuccess(String productId);

    /**
     * When a channel has no recharge support, this gets "no support" in place of the product id.
     */
    public abstract void onFailed(String productId);

    public abstract void onCanceled(String productId);
}
