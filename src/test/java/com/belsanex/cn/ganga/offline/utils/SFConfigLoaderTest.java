/*
 * Checks how SFConfigLoader chooses class names for the default, init and logo roles from a local
 * channel list and a remote record. It also checks how selectOptimalChannel ranks entries by the
 * SIM's operator and by index. freshLoader gives each test a list with entry 7 for one operator
 * and entry 8 for any, and writeRemoteRecord sets the magic, the chosen id and the type.
 */
package com.belsanex.cn.ganga.offline.utils;

import static com.belsanex.mahjong.GameTestSupport.entry;
import static com.belsanex.mahjong.GameTestSupport.writeRemoteRecord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.belsanex.cn.ganga.offline.channel.SFChannelAttributes;
import com.belsanex.cn.ganga.offline.sf.SFChannelAdapterAHelper;
import com.belsanex.mahjong.GameTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SFConfigLoaderTest {
    private static final String HELPER = SFChannelAdapterAHelper.class.getName();
    /**
     * A remote record with this id makes the helper the init and logo choice and isUserAhelper
     * true.
     */
    private static final long HELPER_ID = StringHelper.parseHexToLong(new String(SFResource.ID_BELSANEX));

    private Context context;
    private SFConfigLoader loader;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        SFUtils.setApplicationContext(context);
        // Every test starts with no SIM ready; the selection test sets its own SIM.
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        loader = freshLoader();
    }

    /** A new loader whose local list has a mobile-only entry (id 7) and a catch-all one (id 8). */
    private SFConfigLoader freshLoader() throws Exception {
        // A second remote record within a test is always read through a new loader from here.
        GameTestSupport.resetChannel();
        SFConfigLoader fresh = SFConfigLoader.instance();
        fresh.localZYChannelAttributes = new ArrayList<SFChannelAttributes>(Arrays.asList(
                entry("a.Mobile", 7, 0, SFResource.SUPPORT_CHINAMOBILE),
                entry("b.Other", 8, 1, SFResource.SUPPORT_OTHER)));
        return fresh;
    }

    @Test
    public void withNoConfigEveryRoleIsTheChannelNamedInTheResource() throws Exception {
        GameTestSupport.resetChannel();
        // Unlike setUp's loader, this one is given no local list.
        loader = SFConfigLoader.instance();

        assertEquals(HELPER, loader.getDefaultClassName(context));
        assertEquals(HELPER, loader.getInitClassName(context));
        assertEquals(HELPER, loader.getLogoClassName(context));
        assertEquals(HELPER, loader.loaderSafeAttribute(context).className);
        // In these tests true needs the helper's id in a remote record and a local list present.
        assertFalse(loader.isUserAhelper(context));
    }

    @Test
    public void aRemoteIdThatALocalEntryHasPicksItForInitAndForLogoOnlyWithType1() throws Exception {
        writeRemoteRecord(SFResource.ZY_MAGIC, 7, 0);
        // No SIM is ready, so the default is the entry for other operators.
        assertEquals("b.Other", loader.getDefaultClassName(context));
        // Id 7 matches the mobile-only entry, so init takes it though the default does not.
        assertEquals("a.Mobile", loader.getInitClassName(context));
        // Type 0 leaves the logo to the default.
        assertEquals("b.Other", loader.getLogoClassName(context));
        assertFalse(loader.isUserAhelper(context));

        loader = freshLoader();
        writeRemoteRecord(SFResource.ZY_MAGIC, 7, 1);
        // With type 1 the logo follows the record's id too.
        assertEquals("a.Mobile", loader.getLogoClassName(context));
    }

    @Test
    public void theHelpersIdPicksTheHelperAndABadMagicIsRefused() throws Exception {
        writeRemoteRecord(SFResource.ZY_MAGIC + 1, 7, 1);
        // A magic off by one is refused, and init and logo fall back to the default entry.
        assertFalse(loader.loadRemoteResource(context));
        assertEquals("b.Other", loader.getInitClassName(context));
        assertEquals("b.Other", loader.getLogoClassName(context));

        loader = freshLoader();
        writeRemoteRecord(SFResource.ZY_MAGIC, HELPER_ID, 1);
        assertEquals(HELPER, loader.getInitClassName(context));
        assertEquals(HELPER, loader.getLogoClassName(context));
        assertTrue(loader.isUserAhelper(context));

        loader.localZYChannelAttributes = null;
        // With no local list the answer is false even for the helper's id.
        assertFalse(loader.isUserAhelper(context));
    }

    @Test
    public void selectOptimalChannelTakesTheFirstByIndexForTheSimsOperator() {
        ShadowTelephonyManager telephony = shadowOf(context.getSystemService(TelephonyManager.class));
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        // The assertions below show that a and c support this SIM's operator and b does not.
        telephony.setSubscriberId("460011234567890");
        List<SFChannelAttributes> list = new ArrayList<SFChannelAttributes>(Arrays.asList(
                entry("c", 3, 5, SFResource.SUPPORT_CHINAUNICOM),
                entry("b", 2, 1, SFResource.SUPPORT_CHINAMOBILE),
                entry("a", 1, 3, SFResource.SUPPORT_CHINAUNICOM | SFResource.SUPPORT_CHINATELECOM)));

        // a and c both fit; a has the lower index, 3 against 5.
        assertEquals("a", loader.selectOptimalChannel(context, list).className);
        // The call reordered the caller's list so b, with the lowest index, comes first.
        assertEquals("b", list.get(0).className);
        // The entry returned is a copy, not the list's object.
        assertNotSame(list.get(1), loader.selectOptimalChannel(context, list));

        // An operator that no entry supports: the lowest index.
        telephony.setSubscriberId("310260000000000");
        assertEquals("b", loader.selectOptimalChannel(context, list).className);

        SFChannelAttributes only = entry("x", 9, 0, 0);
        SFChannelAttributes picked = loader.selectOptimalChannel(context, Collections.singletonList(only));
        // Even a one-entry list gives back a copy.
        assertNotSame(only, picked);
        assertEquals("x", picked.className);
        assertNull(loader.selectOptimalChannel(context, new ArrayList<SFChannelAttributes>()));
    }

    @Test
    public void channelNameAndVersionMatchIgnoringCaseElseFallBack() throws Exception {
        GameTestSupport.resetChannel();
        SFConfigLoader empty = SFConfigLoader.instance();
        // A loader with no list gives this fallback name and version 1 for any class name.
        String fallback = empty.getChannelName("a.Mobile");
        assertEquals(1, empty.getVersion("a.Mobile"));

        // A.MOBILE finds the a.Mobile entry, whose name is a.Mobile-channel.
        assertEquals("a.Mobile-channel", loader.getChannelName("A.MOBILE"));
        assertEquals(3, loader.getVersion("b.other"));
        assertEquals(fallback, loader.getChannelName("c.Missing"));
        assertEquals(1, loader.getVersion("c.Missing"));
    }
}
