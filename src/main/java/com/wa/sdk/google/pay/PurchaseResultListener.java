/*
 * Completes one Google purchase for PayOrderManager. It clears the purchasing flag, passes the
 * purchase to handlePurchase only on a successful status, and calls processNext on every outcome,
 * so it also runs after failures.
 */
package com.wa.sdk.google.pay;

import com.wa.sdk.gg.pay.iab.IabPurchase;
import com.wa.sdk.gg.pay.iab.IabStatus;
import com.wa.sdk.gg.pay.iab.PurchaseFinishedListener;

class PurchaseResultListener implements PurchaseFinishedListener {

    final PayOrderManager manager;

    PurchaseResultListener(PayOrderManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPurchaseFinished(IabPurchase purchase, IabStatus result) {
        manager.purchasing = false;
        if(result.isSuccess()){
            manager.handlePurchase(purchase);
        }
        manager.processNext();
    }
}
