package com.belsanex.cn.ganga.offline.utils;

import android.content.Context;

/**
 * Reads the default channel's class name from the app's resources.
 */
public class Builder {
    public static String getSafeClassName(Context context) {
        int id = context.getResources().getIdentifier(new String(SFResource.STRING_ACTIVITY_CLASS_NAME),
                SFResource.STRING_RES_TYPE, context.getPackageName());
        // A missing string resource gives id 0, and getString(0) throws
        // Resources.NotFoundException.
        return context.getString(id);
    }
}
