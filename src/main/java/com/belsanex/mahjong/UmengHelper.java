package com.belsanex.mahjong;

import android.app.Activity;

/**
 * Keeps the game's activity for the analytics calls.
 */
public class UmengHelper {
	/**
	 * Null until init runs; from then on it holds the activity for as long as the process lives.
	 */
	public static Activity mActivity;

	public static void init(Activity activity) {
		mActivity = activity;
	}
}
