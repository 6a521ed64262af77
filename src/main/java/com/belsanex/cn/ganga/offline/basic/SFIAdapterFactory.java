package com.belsanex.cn.ganga.offline.basic;

import android.content.Context;

/**
 * A channel: makes its basic, logo and pay adapters and names its type and id.
 */
public interface SFIAdapterFactory {
    SFBasicAdapter createBasicAdapter(Context context, String appId);

    SFILogoAdapter createLogoAdapter(Context context, String appId);

    SFPayAdapter createPayAdapter(Context context, String appId);

    int getType();

    /**
     * A remote record that names this id makes this channel the one picked.
     */
    long getId();
}
