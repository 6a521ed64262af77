/*
 * Lets each channel handle the activity lifecycle, the exit prompt, the music setting, a
 * more-games page and its own UI. SFUtils.prepareShowUI posts showUI to the main looper, and the
 * tests see lifecycle calls reach both the chosen channel and the helper.
 */
package com.belsanex.cn.ganga.offline.basic;

import android.app.Activity;
import android.content.Context;

import com.belsanex.cn.ganga.offline.helper.SFGameExitListener;

/**
 * A channel's lifecycle, exit, music and more-games calls.
 */
public abstract class SFBasicAdapter {
    public abstract void onInit(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void viewMoreGames(Activity activity);

    public abstract void onExit(Activity activity, SFGameExitListener listener);

    public abstract boolean isMusicEnabled(Activity activity);

    public abstract void showUI(Context context);
}
