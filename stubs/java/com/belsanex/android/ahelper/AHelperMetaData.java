// Stand-in for the billing service's meta-data reader, which this build cannot have.
package com.belsanex.android.ahelper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads a value from the app's manifest meta-data, numbers included, or answers the default.
 */
public class AHelperMetaData {
    public static String getAModuleValue(Context context, String key, String defaultValue) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? defaultValue : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }
}
