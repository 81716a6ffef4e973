/*
 * Ends the pay manager's busy state when its timer message arrives, always on the main thread.
 */
package com.wa.sdk.google.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 繁忙计时器：计时结束（消息 256）时结束支付的繁忙状态
 */
class BusyTimerHandler extends Handler {

    final GooglePayManager manager;

    BusyTimerHandler(GooglePayManager manager) {
        // Tied to the main looper, so endBusy runs on the main thread whichever thread created or
        // posted to this handler.
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (256 == msg.what) {
            manager.endBusy();
        }
    }
}
