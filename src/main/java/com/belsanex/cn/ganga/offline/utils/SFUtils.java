/*
 * Static helpers shared by the offline payment code: they hold the application context, a
 * time-limited paying flag and a Unity flag, read per-SIM state, IMSI and PLMN, read manifest
 * meta-data, pick storage directories, and post UI requests to the main thread. SIM queries first
 * try a reflective dual-SIM manager for slot 1 when isGaoTong succeeds, then system properties or
 * hidden phone-sub-info binders, and fall back to TelephonyManager for slot 0 only.
 * setApplicationContext must run before any method that reads the stored context, or those calls
 * meet a null context. Most failures are swallowed and turned into a default such as 0, an empty
 * string or null.
 */
package com.belsanex.cn.ganga.offline.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import com.belsanex.android.ahelper.APaymentUnity;
import com.belsanex.cn.ganga.offline.channel.SFChannelAdapterFactory;
import com.belsanex.cn.ganga.offline.sf.SFChannelAdapterAHelperSingleton;

import java.io.File;
import java.lang.reflect.Method;

public class SFUtils {

    public static final String GANGATAG = "sfwarning";

    private static boolean isUnity = false;

    /**
     * Millisecond time of the last setPayingState(true); isPaying compares against it to expire
     * the flag.
     */
    private static long lastPaytime = 0L;
    private static boolean isPaying = false;

    private static Handler handler = null;

    public static Context context;

    /**
     * One reflective binder wrapper per SIM slot, indexed by subid and built when the class is
     * first initialised, so invokeInTelephonyManager accepts only 0 or 1 and any other index
     * throws ArrayIndexOutOfBoundsException.
     */
    private static LocalTelephonyManager[] localTelephonyManager = {
        new LocalTelephonyManager(0),
        new LocalTelephonyManager(1)
    };

    /**
     * Only a true value restamps lastPaytime; clearing the flag keeps the old stamp, which
     * isPaying ignores while the flag is false.
     */
    public static void setPayingState(boolean paying) {
        if (paying) {
            SFUtils.lastPaytime = System.currentTimeMillis();
        }
        SFUtils.isPaying = paying;
    }

    /**
     * With a stamp at 1,000 ms, a check at 9,000 ms returns true, while a check at 12,000 ms
     * (11,000 ms elapsed) clears the flag and returns false.
     */
    public static boolean isPaying() {
        if (isPaying) {
            // 如果当前为标位着支付，且超过10秒 ，则去取消此标志，而返回false。否则，返回true。
            if (System.currentTimeMillis() - lastPaytime > 10 * 1000) {
                setPayingState(false);
                return false;
            }
            return isPaying;
        } else {
            return false;
        }
    }

    /**
     * The result is null when the slot's binder was not found or the reflective call failed.
     */
    public static Object invokeInTelephonyManager(int subid, String name, Class<?>[] paramsCls, Object... params) {
        return localTelephonyManager[subid].invoke(name, paramsCls, params);
    }

    /**
     * Decodes with the platform default charset; a null array throws NullPointerException.
     */
    public static String bytesToString(byte[] reVal) {
        return new String(reVal);
    }

    public static void setIsUnity(boolean isUnity) {
        SFUtils.isUnity = isUnity;
    }

    public static boolean isUnity() {
        return isUnity;

    }

    public static long getUserId() {
        return APaymentUnity.getUserId(SFUtils.getApplicationContext());
    }

    /**
     * The meta-data value is parsed as hex; a missing or empty value and non-hex text all end at
     * 0, either from the parser itself or through the swallowed NumberFormatException.
     */
    public static long getAppId() {
        long appId = 0;
        try {
            appId = StringHelper.parseHexToLong(SFUtils.getMetaData(SFUtils.context, "com.belsanex.appid"));
        } catch (Exception e) {
        }
        return appId;
    }

    public static void setApplicationContext(Context context) {
        // Keeps the application-level context rather than the caller's, so an Activity passed here
        // is not held by this static field.
        SFUtils.context = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return SFUtils.context;
    }

    /**
     * True only when external storage is mounted and its free space in KB is strictly greater than
     * size_kb; any Throwable from StatFs is printed and reported as false.
     */
    public static boolean isAvaiableSpaceSDCard(int size_kb) {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String sdPath = Environment.getExternalStorageDirectory().getPath();
                StatFs statFs = new StatFs(sdPath);
                long blocSize = statFs.getBlockSize();
                long availaBlock = statFs.getAvailableBlocks();
                // 以KB为单位
                long availableSpare = (availaBlock * blocSize) / 1024;
                // Example: 1,000 free blocks of 4,096 bytes give 4,000 KB, which passes a 300 KB
                // check.
                if (availableSpare > size_kb)
                    return true;
                else
                    return false;
            } else {
                return false;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * Free external space, in KB, that getApaymentDataPath must exceed before it uses external
     * storage.
     */
    public static final int MINSIZEKB = 300;

    // 获取应用私有数据目录路径
    public static String getAppDataPath() {
        String phantomdir = null;
        String dirName = new String(SFResource.BASE_DIR);
        // Context.getDir already creates a missing directory, so the mkdirs step below only
        // matters if it disappears in between.
        phantomdir = getApplicationContext().getDir(dirName, Context.MODE_PRIVATE).getAbsolutePath();
        // 不存在就自己创建一个
        File f = new File(phantomdir);
        if (!f.exists()) {
            f.mkdirs();
        }
        return phantomdir;
    }

    // 获取apayment临时数据目录路径
    public static String getApaymentDataPath() {
        String phantomdir = null;
        String dirName = new String(SFResource.BASE_DIR);
        // With no mounted card or 300 KB or less free, the private getDir directory is used;
        // otherwise a directory of the same name at the external storage root.
        if (!isAvaiableSpaceSDCard(MINSIZEKB)) {
            phantomdir = getApplicationContext().getDir(dirName, Context.MODE_PRIVATE).getAbsolutePath();
        } else {
            phantomdir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dirName;
        }
        // 不存在就自己创建一个
        File f = new File(phantomdir);
        if (!f.exists()) {
            f.mkdirs();
        }
        return phantomdir;
    }

    /**
     * 得到GaoTong 下的第二张卡的IMSI
     */
    public static String getGTImsi2() {
        String result = "";

        try {
            Class localClass = Class.forName("android.telephony.MSimTelephonyManager");
            Object objSimManager = getApplicationContext().getSystemService("phone_msim");
            Method method = localClass.getMethod("getSubscriberId", new Class[] { int.class });
            result = (String) method.invoke(objSimManager, new Object[] { 1 });
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * 得到GaoTong 指定的卡的卡状态
     *
     * @param simid
     *            :卡的类型
     * @return *TelephonyManager.SIM_STATE_ABSENT* : Value 为 1 : No Sim card.
     *         *TelephonyManager.SIM_STATE_PIN_REQUIRED* : Value 为 2 : Locked: requires
     *         the user's SIM PIN to unlock. *TelephonyManager.SIM_STATE_PUK_REQUIRED* :
     *         Value 为 3 : Locked: requires the user's SIM PUK to unlock.
     *         *TelephonyManager.SIM_STATE_NETWORK_LOCKED* : Value 为 4 : Locked:
     *         requires a network PIN to unlock. *TelephonyManager.SIM_STATE_READY*
     *         : Value 为 5 : Ready int SIM_STATE_UNKNOWN = 0;//获取不到卡的信息
     */
    public static int getGTSimState(int simid) {
        int state = 0;
        try {
            String key = "gsm.sim.state";
            String value = getGTTelephonyProperty(key, simid, "");
            if ("ABSENT".equals(value)) {
                state = 1;
            } else if ("PIN_REQUIRED".equals(value)) {
                state = 2;
            } else if ("PUK_REQUIRED".equals(value)) {
                state = 3;
            } else if ("NETWORK_LOCKED".equals(value)) {
                state = 4;
            } else if ("READY".equals(value)) {
                state = 5;
            }
        } catch (Throwable t) {
        }
        return state;
    }

    /**
     * 得到GaoTong 下的指定卡的相关属性
     *
     * @param name
     * @param simid
     * @param defaultVal
     * @return
     */
    public static String getGTTelephonyProperty(String name, int simid, String defaultVal) throws Throwable {
        Class localClass = Class.forName("android.telephony.MSimTelephonyManager");
        Object objSimManager = getApplicationContext().getSystemService("phone_msim");
        Method method = localClass.getMethod("getTelephonyProperty", new Class[] {
            String.class, int.class, String.class
        });
        String result = (String) method.invoke(objSimManager, new Object[] {
            name, simid, defaultVal
        });

        return result;

    }

    /**
     * Cached reflective handle to SystemProperties.get(String), filled on the first successful
     * lookup and reused by later calls.
     */
    private static Method systemPropertiesGetter;

    /**
     * 得到本设备指定的系统属性
     *
     * @param key
     *            : 属性的key
     * @return 属性的value
     */
    private static String getSystemProperty(String key) {
        String value = "";

        try {
            // The lookup is retried on every call until it succeeds once; after a failure the
            // value stays empty.
            if (systemPropertiesGetter == null) {
                Class propertiesClass = Class.forName("android.os.SystemProperties");
                systemPropertiesGetter = propertiesClass.getDeclaredMethod("get", new Class[] {
                    String.class
                });
                systemPropertiesGetter.setAccessible(true);
            }

            value = (String) systemPropertiesGetter.invoke(null, key);
        } catch (Exception ignored) {
        }

        return value;
    }

    /**
     * 得到本设备指定卡的 SIM卡状态
     *
     * @param context
     * @param simid
     *            : 卡的类型
     * @return
     */
    public static int getSimState(Context context, int simid) {
        int state = 0;
        try {

            if (simid == 1 && isGaoTong()) {
                try {
                    return getGTSimState(simid);
                } catch (Throwable t) {
                }
            }
            String key = (simid == 0) ? "gsm.sim.state" : "gsm.sim.state.2";
            String value = getSystemProperty(key);
            if (value != null) {
                // Only the first comma-separated field counts: "READY,ABSENT" becomes "READY" and
                // maps to 5.
                value = value.split(",")[0];
            }

            if ("ABSENT".equals(value)) {
                state = 1;
            } else if ("PIN_REQUIRED".equals(value)) {
                state = 2;
            } else if ("PUK_REQUIRED".equals(value)) {
                state = 3;
            } else if ("NETWORK_LOCKED".equals(value)) {
                state = 4;
            } else if ("READY".equals(value)) {
                state = 5;
            } else {
                // Unrecognised or empty text falls back to TelephonyManager.getSimState for slot 0
                // only; other slots stay at 0.
                if (simid == 0) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    state = tm.getSimState();
                }
            }
        } catch (Throwable t) {
        }
        return state;
    }

    /**
     * 得到本设备指定卡的 IMSI
     *
     * @param context
     * @param simid
     * @return
     */
    public static String getIMSI(Context context, int simid) {
        String imsi = "";

        try {
            if (simid == 1 && isGaoTong()) {
                imsi = getGTImsi2();
            } else {
                imsi = (String) invokeInTelephonyManager(simid, "getSubscriberId", new Class[0]);
            }
        } catch (Throwable t) {
        }

        if (imsi == null || imsi.equals("")) {
            if (simid == 0) {
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    imsi = tm.getSubscriberId();
                } catch (Throwable t) {
                }
            }
        }

        return imsi;
    }

    /**
     * 得到本设备指定卡的 PLMN
     *
     * @param context
     * @param simid
     * @return
     */
    public static String getPLMN(Context context, int simid) {
        String plmn = "";

        try {
            String imsi = getIMSI(context, simid);
            // PLMN is the first five IMSI digits: "460001234567890" gives "46000". Shorter values,
            // and null, are kept unchanged.
            if (imsi == null || imsi.length() <= 5) {
                plmn = imsi;
            } else {
                // PLMN 取 IMSI 的前5位
                plmn = imsi.substring(0, 5);
            }
        } catch (Throwable t) {
        }

        // For slot 0 a missing PLMN falls back to the SIM operator code; for other slots a null or
        // empty result is returned as it is.
        if ((plmn == null || plmn.equals("")) && simid == 0) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                plmn = tm.getSimOperator();
            } catch (Throwable t) {
            }
        }

        return plmn;
    }

    /**
     * 调用指定类的静态方法 getId
     *
     * @param context
     * @param className
     * @return
     */
    public static String getSafeClassName(Context context, String className) {
        String id = null;
        try {
            id = (String) context.getClassLoader().loadClass(className).getMethod("getId").invoke(null);
        } catch (Throwable t) {
        }
        return id;
    }

    /**
     * 判断设备是否是高通的
     *
     * @return
     */
    public static boolean isGaoTong() {
        boolean result = false;
        try {
            Class<?> localClass = Class.forName("android.telephony.MSimTelephonyManager");
            Object objSimManager = getApplicationContext().getSystemService("phone_msim");
            Method method = localClass.getMethod("getDeviceId", new Class[] {
                int.class
            });
            Method method2 = localClass.getMethod("getSubscriberId", new Class[] {
                int.class
            });

            String deviceId1 = (String) method.invoke(objSimManager, 0);
            String deviceId2 = (String) method.invoke(objSimManager, 1);

            String IMSI1 = (String) method2.invoke(objSimManager, 0);
            String IMSI2 = (String) method2.invoke(objSimManager, 1);

            result = true;
        } catch (Throwable t) {
        }
        return result;
    }

    /**
     * get meta-data value in this apk
     *
     * @param context
     * @param key
     */
    public static String getMetaData(Context context, String key) {
        String string = "";
        try {
            String reVal = callMetaConfig(key);
            if (reVal == null || reVal.isEmpty()) {
                ApplicationInfo ap;
                String packageName = context.getPackageName();
                PackageManager packageManager = context.getPackageManager();
                ap = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                string = getMetaData(ap, packageName, key);
            } else {
                string = reVal;
            }
        } catch (Exception e) {
        }
        return string;
    }

    /**
     * get meta-data value in this apk
     *
     * @param ap
     * @param key
     */
    public static String getMetaData(ApplicationInfo ap, String packageName, String key) {
        String string = "";
        try {
            Bundle bundle = ap.metaData;
            if (bundle != null) {
                string = bundle.getString(key);
            }
        } catch (Exception e) {
        }
        return string;
    }

    /**
     * Character codes of a class name, turned into a String each time callMetaConfig runs.
     */
    private static byte[] reHelper = {
        99, 111, 109, 46, 109, 105, 46, 103, 97, 109,
        101, 46, 117, 46, 117, 46, 102, 114, 101, 101, 46, 104, 46, 82, 101, 72,
        101, 108, 112, 101, 114
    };

    /**
     * Character codes of the method name that callMetaConfig looks up on that class.
     */
    private static byte[] mthMetaConfig = {
        103, 101, 116, 77, 101, 116, 97, 67, 111, 110, 102, 105, 103
    };

    /**
     * Calls the static one-String-argument method named by mthMetaConfig on the class named by
     * reHelper, passing key; a lookup or invocation failure, or a non-String result, gives null,
     * which getMetaData treats as absent.
     */
    public static String callMetaConfig(String key) {
        try {
            Class<?> clazz = Class.forName(new String(reHelper));
            Method method = clazz.getDeclaredMethod(new String(mthMetaConfig), String.class);
            Object invokeObj = method.invoke(null, key);
            if (invokeObj != null && invokeObj instanceof String) {
                return (String) invokeObj;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Passes code to the pay adapter that the AHelper singleton creates for this context with an
     * empty second argument; any Throwable, including from a null adapter, gives null.
     */
    public static byte[] call(Context context, byte[] code) {
        byte[] reVal = null;
        try {
            reVal = SFChannelAdapterAHelperSingleton.instance().getChannelAdapterAHelper().createPayAdapter(context,
                    "").call(context, code);
        } catch (Throwable e) {
        }
        return reVal;
    }

    public static void setPaid(Context context, int simid, int paychannel, int errorcode) {
    }

    public static boolean isAHelperPaid(Context context, String simid, int paychannel, int errorcode) {
        return false;
    }

    /**
     * Message 1 shows the basic adapter's UI and message 2 the pay adapter's; prepareHandler runs
     * first so the handler exists and activity holds this context.
     */
    public static void prepareShowUI(Context context, boolean isBasicPay) {

        prepareHandler(context);
        int message = isBasicPay ? 1 : 2;
        handler.sendEmptyMessage(message);
    }

    /**
     * activity is replaced on every call while the handler is built once on the main looper;
     * messages read activity only when handled, so a later call before delivery changes which
     * context the UI uses.
     */
    public static void prepareHandler(final Context context) {
        activity = context;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                    case 1: {
                        SFChannelAdapterFactory.instance().createBasicAdapter(activity, "").showUI(activity);
                        break;
                    }
                    case 2: {
                        SFChannelAdapterFactory.instance().createPayAdapter(activity, "").showUI(activity);
                        break;
                    }
                    }
                    super.handleMessage(msg);
                }
            };
        }
    }

    /**
     * Context the handler passes to the adapters when it shows UI; written only by prepareHandler.
     */
    private static Context activity = null;

    /**
     * Wraps the IPhoneSubInfo binder for one SIM slot, obtained through ServiceManager.getService,
     * and calls its methods by name through reflection.
     */
    private static class LocalTelephonyManager {
        private Object telephonyManager;

        public LocalTelephonyManager(int subid) {
            // Slot 1 tries iphonesubinfo2, then iphonesubinfo1 if that service is absent; every
            // other id uses iphonesubinfo.
            String serviceName = subid == 1 ? "iphonesubinfo2" : "iphonesubinfo";
            try {
                Method getService = Class.forName("android.os.ServiceManager")
                        .getDeclaredMethod("getService", String.class);
                getService.setAccessible(true);
                Object binder = getService.invoke(null, serviceName);
                if (binder == null && subid == 1) {
                    binder = getService.invoke(null, "iphonesubinfo1");
                }
                // With no binder, or on any reflection failure, telephonyManager stays null and
                // every later invoke returns null.
                if (binder != null) {
                    Method asInterface = Class.forName("com.android.internal.telephony.IPhoneSubInfo$Stub")
                            .getDeclaredMethod("asInterface", IBinder.class);
                    asInterface.setAccessible(true);
                    telephonyManager = asInterface.invoke(null, binder);
                }
            } catch (Exception e) {
            }
        }

        public Object invoke(String name, Class<?>[] paramsCls, Object... params) {
            Object result = null;
            if (telephonyManager != null) {
                try {
                    // A null paramsCls means a no-argument method; the public method is looked up
                    // on the proxy's runtime class on each call.
                    result = telephonyManager.getClass().getMethod(name, paramsCls == null ? new Class[0] : paramsCls)
                            .invoke(telephonyManager, params);
                } catch (Exception e) {
                }
            }
            return result;
        }
    }
}
