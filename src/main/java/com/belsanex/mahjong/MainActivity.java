/*
 * Serves as the game's activity and as a set of static lookups: onCreate loads a native library,
 * starts the SF SDK and Umeng analytics, and stores the activity in mContext, which most static
 * getters read, so they must not run before onCreate. Most getters read keys from the manifest
 * meta-data bundle and fall back to a preset value only when the package lookup throws. onResume
 * computes the device token once into m_szUniqueID, which getAndroidToken then returns.
 */
package com.belsanex.mahjong;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.belsanex.android.ahelper.AHelperMetaData;
import com.belsanex.android.ahelper.APaymentUnity;
import com.belsanex.android.framework.game.BaseGameActivity;
import com.belsanex.cn.ganga.offline.basic.SFActionCallback;
import com.belsanex.cn.ganga.offline.basic.SFNativeAdapter;
import com.belsanex.cn.ganga.offline.helper.SFCommonSDKInterface;
import com.belsanex.cn.ganga.offline.utils.SFUtils;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.update.UmengUpdateAgent;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class MainActivity extends BaseGameActivity {
	private final static String TAG = "SFActivity";
	public static Activity mContext;
	public static String IMEI = "GETNULL";
	/**
	 * Filled by calcAndroidToken; an empty value means the token has not been computed yet, which
	 * onResume checks.
	 */
	public static String m_szUniqueID = "";

	static {
		// Runs when the class is first initialized, before any instance exists; onCreate loads a
		// second library.
		System.loadLibrary("sfunityoffline");
	}
	// 拨打客服电话
	public static void callCustomerService(){
		Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+"4000000000"));
				mContext.startActivity(intent);
	}
	
	public static String getChannelID() {
		String szChannelID = "";
		try {
			// The returned info is discarded; this call only lets a missing package raise the
			// exception, which leaves the empty string as the result.
			mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			szChannelID = SFUtils.getMetaData(mContext, "com.belsanex.channel");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return szChannelID;
	}

	public static int getDefaultK() {
		int iDefaultK = 0;
		try {
			ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getInt yields 0 when the key is absent, the same value as the preset
			// fallback.
			iDefaultK = appInfo.metaData.getInt("DEFAULT_K");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return iDefaultK;
	}

	public static int getDefaultSK() {
		int iDefaultSK = 0;
		try {
			ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			iDefaultSK = appInfo.metaData.getInt("DEFAULT_SK");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return iDefaultSK;
	}

	public static int getMJDefaultType() {
		int iMJType = 10;
		try {
			ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			// A missing key also gives 0 here, not 10; 10 is returned only when the package lookup
			// throws.
			iMJType = appInfo.metaData.getInt("DEFAULT_MJTYPE");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return iMJType;
	}

	public static String getPayType() {
		return AHelperMetaData.getAModuleValue(mContext, "PAY_TYPE", "1");
	}

	public static String getDeviceName() {
		return Build.MODEL;
	}

	public static String getVersionName() {
		String szVersion = "0";
		try {
			PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			szVersion = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return szVersion;
	}

	public static String getPackageID() {
		return mContext.getPackageName();
	}

	public static String getAppID() {
		String szAppID = "";
		try {
			ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
					PackageManager.GET_META_DATA);

			Bundle bundle = appInfo.metaData;
			// Bundle.getString returns null for an absent key, so the result can be null rather
			// than empty.
			szAppID = bundle.getString("com.belsanex.appid");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return szAppID;
	}

	public static String getSdkUserId() {
		return APaymentUnity.getUserId(mContext) + "";
	}

	public static int getKgameChannelId() {
		int iChannelID = 0;
		try {
			ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
					PackageManager.GET_META_DATA);
			iChannelID = appInfo.metaData.getInt("KGAME_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return iChannelID;
	}

	public static String getAndroidToken() {
		return m_szUniqueID;
	}

	/**
	 * Appends to the static m_szUniqueID rather than resetting it, so the result is right only
	 * when the field starts empty, as onResume ensures.
	 */
	public String calcAndroidToken() {
		final TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		final String tmDevice, androidId;
		tmDevice = tm.getDeviceId();
		// Builds a 15-character string: "35" followed by one digit per build field, its length mod
		// 10; for example, a MODEL of length 7 adds 7 and a BOARD of length 12 adds 2.
		String m_szDevIDShort = "35" +
				(Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE
				.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST
				.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER
				.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT
				.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length()
				% 10) + (Build.USER.length() % 10); //13 digits

		androidId = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

		// Java string concatenation turns a null device ID or Android ID into the text "null", so
		// the hash always has input.
		String m_szLongID = tmDevice + m_szDevIDShort + androidId;

		MessageDigest m = null;
		try {
			m = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
		// get md5 bytes
		byte p_md5Data[] = m.digest();
		// create a hex string
		for (int i = 0; i < p_md5Data.length; i++) {

			// Masking turns the signed byte into 0..255; a byte of 0x0A becomes 10 and is padded
			// to "0a", so each byte gives exactly two hex digits and the 16-byte digest gives 32.
			int b = (0xFF & p_md5Data[i]);
			// if it is a single digit, make sure it have 0 in front (proper padding)
			if (b <= 0xF) {
				m_szUniqueID += "0";
			}
			// add number to string
			m_szUniqueID += Integer.toHexString(b);
		}

		// append package name, then convert to uppercase
		m_szUniqueID += getPackageID();
		// Locale.ENGLISH keeps the casing independent of the device locale, for example the
		// Turkish dotted i.
		m_szUniqueID = m_szUniqueID.toUpperCase(Locale.ENGLISH);
		return m_szUniqueID;
	}

	public static String getStringById(int StrId) {
		String strValue = "";
		switch (StrId) {
			// Only StrIdReadMe maps to a resource; any other id returns the empty string.
			case StrIdReadMe:
				strValue = mContext.getString(R.string.readme);
			default:
				break;
		}
		return strValue;
	}

	public final static int StrIdReadMe = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e(TAG, "onCreate");
		System.loadLibrary("sfmahjong");
		super.onCreate(savedInstanceState);
		SFCommonSDKInterface.onInit(this);
		// The adapter hands each action to this callback, which queues it on mGLView instead of
		// running it on the calling thread.
		SFNativeAdapter.init(this, new SFActionCallback() {

			@Override
			public void callback(Runnable action) {
				mGLView.queueEvent(action);
			}
		});
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Set only after the SDK init calls, so static getters reached during those calls would
		// still see the earlier value.
		mContext = this;
		UmengHelper.init(this);
		UMGameAgent.setDebugMode(BuildConfig.DEBUG);
		UMGameAgent.init(this);
		UmengUpdateAgent.update(this);
	}

	@Override
	protected void onResume() {
		// Computed at most once per process, because later resumes find the field non-empty.
		if (TextUtils.isEmpty(m_szUniqueID)) {
			calcAndroidToken();
		}
		super.onResume();
		UMGameAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		UMGameAgent.onPause(this);
	}
}
