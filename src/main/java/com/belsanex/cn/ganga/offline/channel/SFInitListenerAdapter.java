package com.belsanex.cn.ganga.offline.channel;

import android.content.Context;

import com.belsanex.cn.ganga.offline.helper.SFOfflineInitListener;

/**
 * A channel's own init listener hook, loaded by name by SFCommonInterfaceAdapter.
 */
public abstract class SFInitListenerAdapter {
    /**
     * The listener receives the init result, such as ("success", "").
     */
    public abstract void setInitListener(Context context, SFOfflineInitListener listener);
}
