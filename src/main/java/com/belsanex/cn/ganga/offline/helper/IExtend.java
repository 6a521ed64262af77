package com.belsanex.cn.ganga.offline.helper;

import android.content.Context;

import java.util.Map;

/**
 * A channel's extension calls, by name, with the caller's data and listeners.
 */
public interface IExtend {
    /**
     * data maps names to the caller's listeners; with no extension installed, extend answers null.
     */
    String extend(Context context, String extend, Map<String, Object> data);
}
