package com.belsanex.cn.ganga.offline.helper;

/**
 * Told each response of an extend call.
 */
public interface SFExtendListener {
    /**
     * Called once for each response, so one extend call may reach it more than once.
     */
    void onResponse(String tag, String value);
}
