// Stand-in for the billing service's code listener, which this build cannot have.
package com.belsanex.android.ahelper;

/**
 * Told the result of a payment-code request.
 */
public interface APaymentCodeListener {
    void onCallBack(int reqId, String paraId, String price, int result, String response);
}
