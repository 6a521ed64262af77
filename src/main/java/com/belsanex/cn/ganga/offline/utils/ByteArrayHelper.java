package com.belsanex.cn.ganga.offline.utils;

/**
 * Hands the config bytes back as they are: this build carries no decoder, so a config is read
 * as it was written.
 */
public class ByteArrayHelper {
    /**
     * key is unused, and the same array comes back rather than a copy.
     */
    public static byte[] decodeXorVB1(byte[] data, int key) {
        return data;
    }
}
