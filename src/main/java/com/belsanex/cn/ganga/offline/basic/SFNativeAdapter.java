/*
 * Bridges native game code to the offline SDK helper through static Java methods. Either init or
 * init_listener stores the activity and callback that the forwarding methods use, so one of them
 * must run before the rest. SDK results arrive through listeners whose methods call the static
 * native methods, which carry each result back into native code.
 */
package com.belsanex.cn.ganga.offline.basic;

import android.app.Activity;

import com.belsanex.android.ahelper.APaymentCodeListener;
import com.belsanex.android.ahelper.APaymentCodeManager;
import com.belsanex.cn.ganga.offline.helper.SFCommonSDKInterface;
import com.belsanex.cn.ganga.offline.helper.SFExtendListener;
import com.belsanex.cn.ganga.offline.helper.SFGameExitListener;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;
import com.belsanex.cn.ganga.offline.helper.SFOfflineInitListener;

import java.util.HashMap;
import java.util.Map;

public class SFNativeAdapter {
	private static Activity mActivity = null;
	/**
	 * Shared by every onExit call; it passes the SDK's exit result to native onGameExit.
	 */
	private static SFGameExitListener sfGameExitListener = new SFGameExitListener() {
		@Override
		public void onGameExit(boolean success) {
			SFNativeAdapter.onGameExit(success);
		}
	};
	static SFActionCallback mSFActionCallback = null;
	/**
	 * One listener serves both pay and recharge, so native code can tell results apart only by
	 * product id.
	 */
	private static SFIPayResultListener mSFIPayResultListener = new SFIPayResultListener() {
		@Override
		public void onCanceled(String productId) {
			SFNativeAdapter.onCanceled(productId);
		}

		@Override
		public void onFailed(String productId) {
			SFNativeAdapter.onFailed(productId);
		}

		@Override
		public void onSuccess(String productId) {
			SFNativeAdapter.onSuccess(productId);
		}
	};

	/**
	 * Builds idx listeners; zero or a negative idx passes an empty map. For idx 2, the keys are
	 * callback1 and callback2, which report 1 and 2.
	 */
	public static String extend(String className, int idx) {
		// Callbacks are keyed "callback1".."callbackN" and report their index to native code
		Map<String, SFExtendListener> map = new HashMap<String, SFExtendListener>();
		for (int i = 0; i < idx; ++i) {
			// The anonymous class needs an effectively final copy, because the loop variable
			// changes on each pass.
			final int index = i + 1;
			map.put("callback" + index, new SFExtendListener() {
				@Override
				public void onResponse(String tag, String value) {
					onExtendResponse(index, tag, value);
				}
			});
		}
		return SFCommonSDKInterface.extend(mActivity, className, map);
	}

	public static long getUserId() {
		return SFCommonSDKInterface.getUserId();
	}

	/**
	 * The callback must be non-null, since it is used right away. initNative runs only when that
	 * callback runs the Runnable it is given.
	 */
	public static void init(final Activity activity, SFActionCallback callback) {
		mActivity = activity;
		mSFActionCallback = callback;
		mSFActionCallback.callback(new Runnable() {
			@Override
			public void run() {
				initNative();
			}
		});
		// Payment-code results go to native onCodeCallback unchanged.
		APaymentCodeManager.setCodeListener(activity, new APaymentCodeListener() {
			@Override
			public void onCallBack(int reqId, String paraId, String price, int result, String response) {
				onCodeCallback(reqId, paraId, price, result, response);
			}
		});
	}

	public static native void initNative();
	
	/**
	 * Unlike init, this first registers an init listener on the given activity, so init responses
	 * reach native code through onInitResponse.
	 */
	public static void init_listener(final Activity activity, SFActionCallback callback) {
		mActivity = activity;
		mSFActionCallback = callback;
		onInit_listener(mActivity);
		mSFActionCallback.callback(new Runnable() {
			@Override
			public void run() {
				initNative();
			}
		});
		APaymentCodeManager.setCodeListener(activity, new APaymentCodeListener() {
			@Override
			public void onCallBack(int reqId, String paraId, String price, int result, String response) {
				onCodeCallback(reqId, paraId, price, result, response);
			}
		});
	}

	public static boolean isMusicEnabled() {
		// This and the other forwarding methods read mActivity, which stays null until init or
		// init_listener has run.
		return SFCommonSDKInterface.isMusicEnabled(mActivity);
	}

	public static boolean isPaid(String productId) {
		return SFCommonSDKInterface.isPaid(mActivity, productId);
	}

	public static native void onCanceled(String productId);

	public static native void onCodeCallback(int reqId, String paraId, String price, int result, String response);

	public static void onDestroy() {
		SFCommonSDKInterface.onDestroy(mActivity);
	}

	public static void onExit() {
		SFCommonSDKInterface.onExit(mActivity, sfGameExitListener);
	}

	public static native void onExtendResponse(int type, String className, String data);

	public static native void onFailed(String productId);

	public static native void onGameExit(boolean success);

	/**
	 * Starts the SDK with no listener, so no onInitResponse follows; onInit_listener is the
	 * variant that reports back.
	 */
	public static void onInit() {
		SFCommonSDKInterface.onInit(mActivity);
	}

	public static native void onInitResponse(String channelId, String data);

	/**
	 * Calls native onInitResponse, which takes a channel id first; the listener's tag is passed in
	 * that slot.
	 */
	public static void onInit_listener(Activity activity) {
		SFCommonSDKInterface.onInit(activity, new SFOfflineInitListener() {
			@Override
			public void onResponse(String tag, String value) {
				onInitResponse(tag, value);
			}
		});
	}

	public static void onPause() {
		SFCommonSDKInterface.onPause(mActivity);
	}

	public static void onResume() {
		SFCommonSDKInterface.onResume(mActivity);
	}

	public static native void onSuccess(String productId);

	/**
	 * The result arrives later through the shared listener's onSuccess, onFailed or onCanceled.
	 */
	public static void pay(String productId) {
		SFCommonSDKInterface.pay(mActivity, productId, mSFIPayResultListener);
	}

	/**
	 * Uses the same shared listener as pay, so its results reach the same native callbacks.
	 */
	public static void recharge(int type, String productId, String channelId) {
		SFCommonSDKInterface.recharge(mActivity, type, productId, channelId, mSFIPayResultListener);
	}

	public static void setPaid(String productId) {
		SFCommonSDKInterface.setPaid(mActivity, productId);
	}

	public static void viewMoreGames() {
		SFCommonSDKInterface.viewMoreGames(mActivity);
	}

}
