/*
 * Chooses, caches and calls the adapter factories that create the basic, logo and pay adapters for
 * a channel. For each role a class name comes from SFConfigLoader. When that name equals
 * SFChannelAdapterAHelper's, the shared helper from SFChannelAdapterAHelperSingleton is used. Any
 * other name is loaded by reflection through the context's class loader. Basic and pay adapters
 * share one cached factory, so whichever of createBasicAdapter or createPayAdapter runs first
 * makes the choice. A later createPayAdapter may swap that factory for the helper, keeping the old
 * one reachable through getPreZYIAdapterFactory.
 */
package com.belsanex.cn.ganga.offline.channel;

import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.offline.basic.SFBasicAdapter;
import com.belsanex.cn.ganga.offline.basic.SFIAdapterFactory;
import com.belsanex.cn.ganga.offline.basic.SFILogoAdapter;
import com.belsanex.cn.ganga.offline.basic.SFPayAdapter;
import com.belsanex.cn.ganga.offline.sf.SFChannelAdapterAHelper;
import com.belsanex.cn.ganga.offline.sf.SFChannelAdapterAHelperSingleton;
import com.belsanex.cn.ganga.offline.utils.SFConfigLoader;
import com.belsanex.cn.ganga.offline.utils.SFResource;
import com.belsanex.cn.ganga.offline.utils.StringHelper;

public class SFChannelAdapterFactory implements SFIAdapterFactory {
    /**
     * Shared by the basic and pay paths; it stays null until init or initPay first sets it, and is
     * never reset afterwards except by the helper swap in initPay.
     */
    private SFIAdapterFactory initAdapterFactory;
    /**
     * Can remain null after initLogo when reflection fails, because that path only logs; it is
     * then retried on the next call.
     */
    private SFIAdapterFactory logoAdapterFactory;
    private static SFChannelAdapterFactory instance;
    /**
     * Set only when initPay replaces a non-helper factory with the helper; otherwise it stays
     * null.
     */
    private SFIAdapterFactory preinitAdapterFactory = null;

    /**
     * Lazily creates the single instance on first call, with no locking around the check.
     */
    public static SFChannelAdapterFactory instance() {
        if (instance == null) {
            instance = new SFChannelAdapterFactory();
        }
        return instance;
    }

    /**
     * Runs only while the shared factory is unset, so a factory already chosen by initPay is kept.
     * A configured class that cannot be loaded or is not an SFIAdapterFactory raises a
     * RuntimeException here, so createBasicAdapter never dereferences a null factory.
     */
    private void init(Context context) {
        if (null == initAdapterFactory) {
            String className = SFConfigLoader.instance().getInitClassName(context);
            if (!className.equals(SFChannelAdapterAHelper.class.getName())) {
                initAdapterFactory = initChannelFactory(context, className);
                if (null == initAdapterFactory) {
                    throw new RuntimeException("APK Exception");
                }
            } else {
                initAdapterFactory = SFChannelAdapterAHelperSingleton.instance().getChannelAdapterAHelper();
            }
        }
    }

    /**
     * Unlike init, a failed load is only logged and the field stays null, so each later call tries
     * the lookup again.
     */
    private void initLogo(Context context) {
        if (null == logoAdapterFactory) {
            SFChannelAdapterAHelperSingleton.instance();
            String logoname =
                    SFConfigLoader.instance().getLogoClassName(context);
            if (!logoname.equals(SFChannelAdapterAHelper.class.getName())) {
                logoAdapterFactory = initChannelFactory(context, logoname);
                if (null == logoAdapterFactory) {
                    Log.v("LOGO", "APK Exception");
                }
            } else {
                logoAdapterFactory = SFChannelAdapterAHelperSingleton
                        .instance().getChannelAdapterAHelper();
            }
        }
    }

    /**
     * When unset, this picks a factory like init, but it keeps a null result without throwing.
     * When already set, it checks each time whether to switch to the helper factory.
     */
    private void initPay(Context context) {
        if (null == initAdapterFactory) {
            String className = SFConfigLoader.instance().getInitClassName(context);
            if (className.equals(SFChannelAdapterAHelper.class.getName())) {
                initAdapterFactory = SFChannelAdapterAHelperSingleton.instance().getChannelAdapterAHelper();
            } else {
                initAdapterFactory = initChannelFactory(context, className);
            }
        } else {
            // The switch needs both conditions: the current factory's id differs from the value
            // parsed from SFResource.ID_BELSANEX, and the config asks for the helper.
            if (initAdapterFactory.getId() != StringHelper.parseHexToLong(new String(SFResource.ID_BELSANEX))
                    && SFConfigLoader.instance().isUserAhelper(context)) {

                // Switch to the helper factory, keeping the previous one for cleanup on exit
                preinitAdapterFactory = initAdapterFactory;
                initAdapterFactory = SFChannelAdapterAHelperSingleton.instance().getChannelAdapterAHelper();
            }
        }
    }

    /**
     * Instantiates the named class through its no-argument constructor. It returns null when
     * loading or construction throws anything, or when the object is not an SFIAdapterFactory.
     */
    private SFIAdapterFactory initChannelFactory(Context context, String className) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> aClass = classLoader.loadClass(className);
            Object object = aClass.newInstance();
            if (object instanceof SFIAdapterFactory) {
                return (SFIAdapterFactory) object;
            }
        } catch (Throwable throwable) {
        }
        return null;
    }

    @Override
    public SFBasicAdapter createBasicAdapter(Context activity, String appId) {
        init(activity);
        return initAdapterFactory.createBasicAdapter(activity, appId);
    }

    @Override
    public SFILogoAdapter createLogoAdapter(Context activity, String appId) {
        initLogo(activity);
        return logoAdapterFactory.createLogoAdapter(activity, appId);
    }

    @Override
    public SFPayAdapter createPayAdapter(Context activity, String appId) {
        initPay(activity);
        return initAdapterFactory.createPayAdapter(activity, appId);
    }

    /**
     * This façade reports fixed type and id values of 0; only the factories it delegates to carry
     * real ones.
     */
    @Override
    public int getType() {
        return 0;
    }

    @Override
    public long getId() {
        return 0;
    }

    /**
     * Read by SFCommonInterfaceAdapter.onExit so the basic adapter of the replaced factory can be
     * destroyed when the game exits.
     */
    public SFIAdapterFactory getPreZYIAdapterFactory() {
        return preinitAdapterFactory;
    }
}
