/*
 * Checks that parseHexToLong skips braces and dashes, reads only the first sixteen hex digits and
 * gives 0 for null.
 */
package com.belsanex.cn.ganga.offline.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringHelperTest {

    @Test
    public void bracesAndDashesDropAndOnlyTheFirstSixteenDigitsCount() {
        assertEquals(0x4ff1aL, StringHelper.parseHexToLong("{4ff-1a}"));
        assertEquals(0x123456789ABCDEF0L, StringHelper.parseHexToLong("{12345678-9ABC-DEF0-1234-56789ABCDEF0}"));
        // Top bit set, so the result is a negative long.
        assertEquals(0xFEDCBA9876543210L, StringHelper.parseHexToLong("FEDCBA98-76543210"));
        assertEquals(0, StringHelper.parseHexToLong(null));
    }
}
