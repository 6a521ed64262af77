/*
 * Converts a hex identifier string, with optional braces and dashes, into a long.
 */
package com.belsanex.cn.ganga.offline.utils;

public class StringHelper {

    /**
     * Parse the string to long.
     *
     * @param st
     *            string {XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX} to long value.
     * @return long.
     */
    public static long parseHexToLong(String st) {

        if (st == null) {
            return 0;
        }

        String stStrip;
        long lbit = 0, hbit = 0;

        stStrip = st.replace("{", "").replace("}", "").replace("-", "");

        if (stStrip.length() < 16) {
            lbit = Long.parseLong(stStrip, 16);
        }
        else {
            // For "{12345678-9abc-def0-...}" hbit is 0x12345678 and lbit 0x9abcdef0, giving
            // 0x123456789abcdef0.
            hbit = Long.parseLong(stStrip.substring(0, 8), 16);
            lbit = Long.parseLong(stStrip.substring(8, 16), 16);
            lbit = (hbit << 32) | lbit;
        }

        return lbit;
    }

}
