package com.belsanex.cn.ganga.offline.basic;

import com.belsanex.cn.ganga.offline.utils.SFUtils;

/**
 * Short names for the SFUtils members that the channel classes call.
 */
public class SFUtilsInterface {
    public static String bts(byte[] bytes) {
        return SFUtils.bytesToString(bytes);
    }

    public static boolean ip() {
        return SFUtils.isPaying();
    }

    public static void sp(boolean paying) {
        SFUtils.setPayingState(paying);
    }
}
