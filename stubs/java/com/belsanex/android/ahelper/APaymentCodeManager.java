// Stand-in for the billing service's code manager, which this build cannot have.
package com.belsanex.android.ahelper;

import android.content.Context;

/**
 * Keeps the listener that payment-code results would go to; no billing service sends any here.
 */
public class APaymentCodeManager {
    private static APaymentCodeListener listener;

    public static void setCodeListener(Context context, APaymentCodeListener codeListener) {
        listener = codeListener;
    }
}
