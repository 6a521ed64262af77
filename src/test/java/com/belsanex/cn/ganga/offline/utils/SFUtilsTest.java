/*
 * Checks SFUtils' device and app lookups under Robolectric: SIM state from system properties, the
 * PLMN from the subscriber id or operator, manifest meta-data and the app id. It also checks the
 * paying flag's expiry, showUI calls posted to the main looper, and the pay record file that
 * SFPayRecord appends to.
 */
package com.belsanex.cn.ganga.offline.utils;

import static com.belsanex.mahjong.GameTestSupport.TestChannel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.belsanex.mahjong.GameTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SFUtilsTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        SFUtils.setApplicationContext(context);
    }

    @Test
    public void simStateComesFromTheFirstEntryOfTheSlotsProperty() {
        ShadowSystemProperties.override("gsm.sim.state", "READY,ABSENT");
        assertEquals(TelephonyManager.SIM_STATE_READY, SFUtils.getSimState(context, 0));
        ShadowSystemProperties.override("gsm.sim.state", "ABSENT,READY");
        // Only the first entry counts for slot 0: ABSENT,READY gives ABSENT.
        assertEquals(TelephonyManager.SIM_STATE_ABSENT, SFUtils.getSimState(context, 0));
        ShadowSystemProperties.override("gsm.sim.state.2", "PIN_REQUIRED");
        // Slot 1 reads gsm.sim.state.2, not the second entry of gsm.sim.state, which still says
        // READY here.
        assertEquals(TelephonyManager.SIM_STATE_PIN_REQUIRED, SFUtils.getSimState(context, 1));
    }

    @Test
    public void plmnIsTheImsisFirstFiveDigits() {
        ShadowTelephonyManager telephony = shadowOf(context.getSystemService(TelephonyManager.class));
        telephony.setSubscriberId("460021234567890");
        assertEquals("46002", SFUtils.getPLMN(context, 0));
        telephony.setSubscriberId("4600");
        // A subscriber id shorter than five digits is returned whole.
        assertEquals("4600", SFUtils.getPLMN(context, 0));
        telephony.setSubscriberId(null);
        telephony.setSimOperator("46007");
        // With no subscriber id the SIM operator is used.
        assertEquals("46007", SFUtils.getPLMN(context, 0));
    }

    @Test
    public void metaDataAndAppId() {
        assertEquals("belsanex", SFUtils.getMetaData(context, "com.belsanex.channel"));
        // A number is stored as an int, which getString does not give.
        assertNull(SFUtils.getMetaData(context, "DEFAULT_K"));
        assertEquals(0x1a2b3c4d5e6fL, SFUtils.getAppId());
    }

    @Test
    public void thePayingFlagGoesStaleAfterTenSeconds() throws Exception {
        SFUtils.setPayingState(true);
        assertTrue(SFUtils.isPaying());

        Field lastPaytime = SFUtils.class.getDeclaredField("lastPaytime");
        lastPaytime.setAccessible(true);
        // 10001 ms ago is just past the 10000 ms limit.
        lastPaytime.set(null, System.currentTimeMillis() - 10001);
        assertFalse(SFUtils.isPaying());
        // The stale flag was cleared, not just passed over.
        lastPaytime.set(null, System.currentTimeMillis());
        assertFalse(SFUtils.isPaying());
    }

    @Test
    public void prepareShowUIShowsTheBasicOrThePayUIOnTheMainLooper() throws Exception {
        GameTestSupport.useTestChannel();

        SFUtils.prepareShowUI(context, true);
        // Nothing runs until the main looper is idled: the showUI call is only posted.
        assertTrue(TestChannel.calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        SFUtils.prepareShowUI(context, false);
        shadowOf(Looper.getMainLooper()).idle();

        // true reached the basic adapter's showUI and false the pay adapter's, in call order.
        assertEquals(Arrays.asList("basic.showUI", "pay.showUI"), TestChannel.calls);
    }

    @Test
    public void payRecordStartsWithTheMagicAndAppends() throws Exception {
        GameTestSupport.startGame();
        File file = new File(SFUtils.getApaymentDataPath(), SFResource.UPLOADFILE);
        // Deleted first so the file holds only this test's records.
        file.delete();

        // The second argument is a count: only the first 2 of the 3 bytes are stored.
        SFPayRecord.instance().add(new byte[]{1, 2, 3}, 2);
        SFPayRecord.instance().add(new byte[]{9}, 1);

        // 11 bytes: the 4-byte magic, a 4-byte int and 3 record bytes, so the second add appended
        // rather than starting a new file.
        assertEquals(11, file.length());
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        assertEquals(SFResource.iRecordFileMagic, in.readInt());
        assertEquals(8, in.readInt());
        byte[] records = new byte[3];
        in.readFully(records);
        in.close();
        assertEquals(Arrays.toString(new byte[]{1, 2, 9}), Arrays.toString(records));
    }
}
