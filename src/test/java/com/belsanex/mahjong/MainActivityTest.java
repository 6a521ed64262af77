package com.belsanex.mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.WindowManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startInitialisesTheSdkAndRunsInitNativeOnTheGlThread() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(GameTestSupport.waitForNative("initNative()"));
        assertTrue(GameTestSupport.nativeCalls().contains("initNative()"));
        assertTrue(GameTestSupport.helperCalls().contains("onInit"));
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(activity, MainActivity.mContext);
        assertEquals(activity, UmengHelper.mActivity);
    }
}
