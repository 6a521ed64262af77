/*
 * Robolectric tests of MainActivity that check what start-up sets up, that the device token holds
 * across pause and resume, and what the static getters return.
 */
package com.belsanex.mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.WindowManager;

import com.belsanex.cn.ganga.offline.utils.SFUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startInitialisesTheSdkAndRunsInitNativeOnTheGlThread() throws Exception {
        // Like startGame, but the log is not cleared, so the helper stub's onInit line stays
        // visible.
        GameTestSupport.resetChannel();
        SFUtils.context = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // initNative runs on another thread, so the test polls for it.
        assertTrue(GameTestSupport.waitForNative("initNative()"));
        // The helper stub's basic adapter logs onInit, so this shows the helper was the channel
        // here.
        assertTrue(GameTestSupport.helperCalls().contains("onInit"));
        assertNotNull(SFUtils.getApplicationContext());
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertSame(activity, MainActivity.mContext);
        assertSame(activity, UmengHelper.mActivity);
    }

    @Test
    public void resumeComputesTheDeviceTokenOnce() throws Exception {
        GameTestSupport.resetChannel();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        String token = MainActivity.getAndroidToken();

        // The token is thirty-two uppercase hex digits followed by the package name in upper case;
        // it is also the failure message.
        assertTrue(token, token.matches("[0-9A-F]{32}COM\\.BELSANEX\\.MAHJONG"));
        // Pausing and then resuming must leave the token unchanged.
        controller.pause().resume();
        assertEquals(token, MainActivity.getAndroidToken());
    }

    @Test
    public void gettersAnswerTheManifestAndResources() throws Exception {
        MainActivity activity = GameTestSupport.startGame();

        assertEquals("belsanex", MainActivity.getChannelID());
        assertEquals("{1a2b3c4d-5e6f}", MainActivity.getAppID());
        assertEquals(2, MainActivity.getDefaultK());
        assertEquals(3, MainActivity.getDefaultSK());
        assertEquals(4, MainActivity.getMJDefaultType());
        assertEquals(5, MainActivity.getKgameChannelId());
        assertEquals("2", MainActivity.getPayType());
        assertEquals("1.0", MainActivity.getVersionName());
        assertEquals("com.belsanex.mahjong", MainActivity.getPackageID());
        // The billing stub's getUserId returns 0.
        assertEquals("0", MainActivity.getSdkUserId());
        assertEquals(Build.MODEL, MainActivity.getDeviceName());
        assertEquals(activity.getString(R.string.readme), MainActivity.getStringById(MainActivity.StrIdReadMe));
        assertTrue(MainActivity.getStringById(MainActivity.StrIdReadMe).startsWith("Mahjong"));
        // An id with no string behind it gives an empty string.
        assertEquals("", MainActivity.getStringById(1));

        MainActivity.callCustomerService();
        // Robolectric records the started intent instead of dialling, so the call can be checked.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }
}
