// Stand-in for the billing service's account calls, which this build cannot have.
package com.belsanex.android.ahelper;

import android.content.Context;

/**
 * Nobody is signed in to the billing service here, so the user id is 0.
 */
public class APaymentUnity {
    public static long getUserId(Context context) {
        return 0;
    }
}
