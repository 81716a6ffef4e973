/*
 * Abstract APW component; each channel subclass supplies showing and hiding of an entry flow icon.
 */
package com.wa.sdk.apw;

import android.app.Activity;

import com.wa.sdk.core.WAComponent;

/**
 * APW（应用墙）模块组件
 */
public abstract class WAIApw extends WAComponent {

    public abstract void showEntryFlowIcon(Activity activity);

    public abstract void hideEntryFlowIcon(Activity activity);
}
