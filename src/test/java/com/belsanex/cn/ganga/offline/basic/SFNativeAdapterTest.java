/*
 * Drives the SDK through SFNativeAdapter's static calls after GameTestSupport.startGame and checks
 * what reaches the game's native side, read back from nativeCalls as text such as
 * onFailed(gold_10). The last test makes TestChannel the chosen channel and checks that lifecycle
 * calls reach both it and the built-in helper.
 */
package com.belsanex.cn.ganga.offline.basic;

import static com.belsanex.mahjong.GameTestSupport.TestChannel;
import static com.belsanex.mahjong.GameTestSupport.helperCalls;
import static com.belsanex.mahjong.GameTestSupport.nativeCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belsanex.mahjong.GameTestSupport;
import com.belsanex.mahjong.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SFNativeAdapterTest {

    @Test
    public void payEndsInOnFailedAndASecondPayInThePayingWindowIsIgnored() throws Exception {
        GameTestSupport.startGame();

        SFNativeAdapter.pay("gold_10");
        // Made right after the first, this pay adds nothing to nativeCalls, as the first pay's
        // paying flag still holds.
        SFNativeAdapter.pay("gold_20");

        assertEquals(Arrays.asList("onFailed(gold_10)"), nativeCalls());
    }

    @Test
    public void rechargeEndsInNoSupport() throws Exception {
        GameTestSupport.startGame();

        // The listener gets onFailed with the text no support where a product id would go.
        SFNativeAdapter.recharge(6, "gold_60", "kgame");

        assertEquals(Arrays.asList("onFailed(no support)"), nativeCalls());
    }

    @Test
    public void isPaidOnlyAfterSetPaid() throws Exception {
        GameTestSupport.startGame();

        assertFalse(SFNativeAdapter.isPaid("unlock_level"));
        SFNativeAdapter.setPaid("unlock_level");
        assertTrue(SFNativeAdapter.isPaid("unlock_level"));
        // The paid mark is per id: setting unlock_level leaves unlock_other unpaid.
        assertFalse(SFNativeAdapter.isPaid("unlock_other"));
    }

    @Test
    public void exitEndsInOnGameExitTrue() throws Exception {
        GameTestSupport.startGame();

        SFNativeAdapter.onExit();

        assertEquals(Arrays.asList("onGameExit(true)"), nativeCalls());
    }

    @Test
    public void userIdAndExtendWithNoExtensionInstalled() throws Exception {
        GameTestSupport.startGame();

        // With nothing installed, the user id is 0 and extend returns null, not a string.
        assertEquals(0, SFNativeAdapter.getUserId());
        assertNull(SFNativeAdapter.extend("share", 2));
    }

    @Test
    public void anotherChannelGetsEachCallBesideTheHelper() throws Exception {
        MainActivity activity = GameTestSupport.startGame();
        GameTestSupport.useTestChannel();

        SFNativeAdapter.onInit();
        SFNativeAdapter.onPause();
        SFNativeAdapter.onResume();
        SFNativeAdapter.onDestroy();
        assertEquals(Arrays.asList("onInit", "onPause", "onResume", "onDestroy"), TestChannel.calls);
        // The helper gets its own copy of each lifecycle call, in the same order.
        assertEquals(Arrays.asList("onInit", "onPause", "onResume", "onDestroy"), helperCalls());

        SFNativeAdapter.init_listener(activity, new SFActionCallback() {
            @Override
            public void callback(Runnable action) {
                // Runs the action at once, so its results are recorded before init_listener
                // returns.
                action.run();
            }
        });
        // The init listener sees tag success with an empty value, then initNative() follows.
        assertEquals(Arrays.asList("onInitResponse(success, )", "initNative()"), nativeCalls());

        assertFalse(SFNativeAdapter.isMusicEnabled());
        SFNativeAdapter.viewMoreGames();
        assertEquals("viewMoreGames", TestChannel.calls.get(TestChannel.calls.size() - 1));
    }
}
