/*
 * Drives SFUnityPayDelegate's pay, recharge and exit and checks each result sent to Unity. Each
 * result is read back from the UnityPlayer log as object, method and a JSON body with result and
 * customParams.
 */
package com.belsanex.cn.ganga.offline.channel;

import static com.belsanex.mahjong.GameTestSupport.logs;
import static org.junit.Assert.assertEquals;

import com.belsanex.mahjong.GameTestSupport;
import com.belsanex.mahjong.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SFUnityPayDelegateTest {

    @Test
    public void payRechargeAndExitResultsReachUnityAsJson() throws Exception {
        MainActivity activity = GameTestSupport.startGame();
        SFUnityPayDelegate delegate = SFUnityPayDelegate.instance();

        delegate.pay(activity, "gem_5", "Shop", "OnPay");
        // The failed result clears the paying flag, so the next pay is not ignored.
        delegate.pay(activity, "gem_9", "Shop", "OnPay");
        // Price 30 and content id gems with an empty notify URL; the failure carries no support
        // where a product id would go.
        delegate.recharge(activity, 30, "gems", "", "Bank", "OnRecharge");
        // Exit reports result 0 with customParams as the number 0, not a string.
        delegate.onExitWithUI(activity, "Menu", "OnExit");

        assertEquals(Arrays.asList(
                "Shop OnPay {\"result\":\"1\",\"customParams\":\"gem_5\"}",
                "Shop OnPay {\"result\":\"1\",\"customParams\":\"gem_9\"}",
                "Bank OnRecharge {\"result\":\"1\",\"customParams\":\"no support\"}",
                "Menu OnExit {\"result\":\"0\",\"customParams\":0}"), logs("UnityPlayer"));
    }
}
