package com.belsanex.cn.ganga.offline.helper;

/**
 * Told the result of the SDK's init, such as ("success", "").
 */
public interface SFOfflineInitListener {
    /**
     * The helper answers ("success", "") before the native init step runs.
     */
    void onResponse(String tag, String value);
}
