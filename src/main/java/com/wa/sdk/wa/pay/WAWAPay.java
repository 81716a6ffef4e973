/*
 * Implements the pay component on top of GooglePayManager, gated by the channels PayManager loaded
 * for the logged-in user. Availability needs both the server opening the "GOOGLE" channel and
 * Google Play services being present. queryInventory loads settings on the executor if needed,
 * queries Google for the loaded SKUs and reports back on the main thread. payUI shows a dialog of
 * open Google channel names and starts a Google purchase when one is tapped.
 */
package com.wa.sdk.wa.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.wa.sdk.common.WAExecutor;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.google.pay.GooglePayManager;
import com.wa.sdk.pay.WAIPay;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.pay.model.WASkuResult;
import com.wa.sdk.wa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * WINGA 支付组件：初始化 Google 支付，查询商品，支付界面列出服务器开放且本应用带有的支付渠道（Google）
 */
public class WAWAPay extends WAIPay {

    /**
     * Key that the server's channel list must contain for Google pay to be offered.
     */
    private static final String CHANNEL_GOOGLE = "GOOGLE";

    @Override
    public void initialize(Activity activity, WACallback<WAResult> callback) {
        GooglePayManager.getInstance().init(activity, callback);
    }

    @Override
    public boolean isPayServiceAvailable(Activity activity) {
        // Until the settings load finishes the channel map is empty, so this reports false.
        return PayManager.getInstance().getOpenChannels().containsKey(CHANNEL_GOOGLE)
                && GooglePayManager.getInstance().isGooglePlayServicesAvailable(activity);
    }

    @Override
    public void queryInventory(final WACallback<WASkuResult> callback) {
        WAExecutor.getInstance().addExecTask(new Runnable() {
            @Override
            public void run() {
                final WASkuResult result;
                // Runs on the executor thread because loadPaySettings may block on the network and
                // on loadLock.
                if (PayManager.getInstance().loadPaySettings()) {
                    result = GooglePayManager.getInstance().queryInventory(PayManager.getInstance().getSkus());
                } else {
                    result = new WASkuResult();
                    // Code 400 marks that no settings could be loaded, for example when nobody is
                    // logged in or the request failed.
                    result.setCode(400);
                    result.setMessage("Query products failed: no pay settings of a logged-in user");
                }
                // The callback always runs on the main thread, whichever branch produced the
                // result.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        // Any code other than 200 from the Google query goes to onError with the
                        // result attached.
                        if (200 == result.getCode()) {
                            callback.onSuccess(200, result.getMessage(), result);
                        } else {
                            callback.onError(result.getCode(), result.getMessage(), result, null);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void payUI(final Activity activity, final String productId, final String extInfo, final WACallback<WAPurchaseResult> callback) {
        List<String> names = new ArrayList<String>();
        // Only the display name of the GOOGLE entry is kept, so the list holds at most one item.
        for (Map.Entry<String, String> channel : PayManager.getInstance().getOpenChannels().entrySet()) {
            if (CHANNEL_GOOGLE.equals(channel.getKey())) {
                names.add(channel.getValue());
            }
        }
        // Also empty when settings were not loaded yet, because payUI reads the cached map and
        // does not start a load.
        if (names.isEmpty()) {
            if (callback != null) {
                callback.onError(400, "No pay channel open", null, null);
            }
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.wa_sdk_layout_pay_form);
        GridView grid = (GridView) dialog.findViewById(R.id.wa_sdk_gv_pay_form);
        grid.setAdapter(new ArrayAdapter<String>(activity, R.layout.wa_sdk_item_pay_form, R.id.wa_sdk_tv_item_pay_form_name, names));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Whichever item is tapped, the purchase goes through Google pay with the same
                // productId and extInfo.
                dialog.dismiss();
                GooglePayManager.getInstance().purchase(activity, productId, extInfo, callback);
            }
        });
        // Only a cancel, such as the back key, reports onCancel; the dismiss after a tap does not
        // fire this listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        dialog.show();
    }
}
