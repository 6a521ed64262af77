// Stand-in for the built-in payment helper channel, whose billing service this build cannot have.
// It answers as an unpaid player would see it: every pay fails, recharge is not supported.
package com.belsanex.cn.ganga.offline.sf;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.offline.basic.SFBasicAdapter;
import com.belsanex.cn.ganga.offline.basic.SFIAdapterFactory;
import com.belsanex.cn.ganga.offline.basic.SFILogoAdapter;
import com.belsanex.cn.ganga.offline.basic.SFPayAdapter;
import com.belsanex.cn.ganga.offline.helper.SFGameExitListener;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;
import com.belsanex.cn.ganga.offline.utils.SFResource;
import com.belsanex.cn.ganga.offline.utils.StringHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * One basic, one pay and one logo adapter, the same instances on every call. The basic adapter
 * logs each lifecycle call under TAG.
 */
public class SFChannelAdapterAHelper implements SFIAdapterFactory {
    public static final String TAG = "SFChannelAdapterAHelper";

    private final SFBasicAdapter basicAdapter = new SFBasicAdapter() {
        @Override
        public void onInit(Activity activity) {
            Log.i(TAG, "onInit");
        }

        @Override
        public void onPause(Activity activity) {
            Log.i(TAG, "onPause");
        }

        @Override
        public void onResume(Activity activity) {
            Log.i(TAG, "onResume");
        }

        @Override
        public void onDestroy(Activity activity) {
            Log.i(TAG, "onDestroy");
        }

        @Override
        public void viewMoreGames(Activity activity) {
        }

        @Override
        public void onExit(Activity activity, SFGameExitListener listener) {
            listener.onGameExit(true);
        }

        @Override
        public boolean isMusicEnabled(Activity activity) {
            return true;
        }

        @Override
        public void showUI(Context context) {
        }
    };

    private final SFPayAdapter payAdapter = new SFPayAdapter() {
        private final Set<String> paid = new HashSet<String>();

        @Override
        public void pay(Activity activity, String id, SFIPayResultListener listener) {
            listener.onFailed(id);
        }

        @Override
        public boolean recharge(Activity activity, String id, int price, String contentid,
                                String payNotifyUrl, SFIPayResultListener listener) {
            return false;
        }

        @Override
        public void setPaid(Activity activity, String id) {
            paid.add(id);
        }

        @Override
        public boolean isPaid(Activity activity, String id) {
            return paid.contains(id);
        }

        @Override
        public byte[] call(Context context, byte[] code) {
            return null;
        }

        @Override
        public void showUI(Context context) {
        }
    };

    private final SFILogoAdapter logoAdapter = new SFILogoAdapter() {
    };

    @Override
    public SFBasicAdapter createBasicAdapter(Context context, String appId) {
        return basicAdapter;
    }

    @Override
    public SFILogoAdapter createLogoAdapter(Context context, String appId) {
        return logoAdapter;
    }

    @Override
    public SFPayAdapter createPayAdapter(Context context, String appId) {
        return payAdapter;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public long getId() {
        return StringHelper.parseHexToLong(new String(SFResource.ID_BELSANEX));
    }
}
