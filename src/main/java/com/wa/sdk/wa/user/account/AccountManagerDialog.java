/*
 * Account manager dialog. On create it queries the bound accounts and builds one row per platform
 * with a registered user component, except CHANNEL_WA. Each row shows either the bound platform
 * user id with an unbind button, or an unbound label with a bind button. Bind and unbind go
 * through WAUserProxy, report the change to the game's WAAccountCallback and reload the list on
 * success. The switch and create buttons share one login callback that closes the dialog and
 * reports the new login account.
 */
package com.wa.sdk.wa.user.account;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wa.sdk.WAConstants;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.user.WAUserProxy;
import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.user.model.WAAccountResult;
import com.wa.sdk.user.model.WABindCallback;
import com.wa.sdk.user.model.WABindResult;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.R;

/**
 * 账号管理界面：除 WINGA 外每个登记了用户组件的渠道一行（绑定的渠道账号 id，绑定或解绑按钮），
 * 以及切换账号和新建账号按钮。账号变化和绑定变化通过 WAAccountCallback 通知游戏。
 */
public class AccountManagerDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private final WAAccountCallback callback;
    /**
     * Rows are rebuilt from scratch on every load.
     */
    private LinearLayout accountList;
    /**
     * Progress view shown while a query is running.
     */
    private View loading;

    public AccountManagerDialog(Activity activity, WAAccountCallback callback) {
        super(activity, R.style.WASdkUserManagerDialogTheme);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wa_sdk_fragment_account_manager);
        accountList = (LinearLayout) findViewById(R.id.wa_sdk_lv_account_list);
        loading = findViewById(R.id.pb_account_manager_loading);
        findViewById(R.id.wa_sdk_btn_account_switch).setOnClickListener(this);
        findViewById(R.id.wa_sdk_btn_account_create).setOnClickListener(this);
        // Runs on every onCreate, so each opening fetches the accounts fresh.
        loadBoundAccounts();
    }

    private void loadBoundAccounts() {
        // Shown before the query and hidden again in every outcome branch.
        loading.setVisibility(View.VISIBLE);
        WAUserProxy.queryBoundAccount(new WACallback<WAAccountResult>() {
            @Override
            public void onSuccess(int code, String message, WAAccountResult result) {
                loading.setVisibility(View.GONE);
                showAccounts(result);
            }

            @Override
            public void onCancel() {
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onError(int code, String message, WAAccountResult result, Throwable throwable) {
                loading.setVisibility(View.GONE);
                // The old rows stay on screen after an error.
                showToast(R.string.wa_sdk_read_account_error);
            }
        });
    }

    private void showAccounts(WAAccountResult result) {
        // Cleared first because the list reloads after every successful bind or unbind; without
        // this the rows would pile up.
        accountList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Rows follow the key order of the registered user components; CHANNEL_WA is the account
        // being managed, so it gets no row.
        for (final String platform : WASdkProperties.getInstance().getComponentsByModule(WAConstants.MODULE_USER).keySet()) {
            if (WAConstants.CHANNEL_WA.equals(platform)) {
                continue;
            }
            String boundId = null;
            // If several accounts share a platform, the last one wins: for a list [a, b] on the
            // same platform the row shows b.
            for (WABindResult account : result.getAccounts()) {
                if (platform.equals(account.getPlatform())) {
                    boundId = account.getPlatformUserId();
                }
            }
            // A null id decides both the row's label and whether a click binds or unbinds.
            final String platformUserId = boundId;
            // Inflated against accountList for its layout params but not attached, so the addView
            // below adds it exactly once.
            View item = inflater.inflate(R.layout.wa_sdk_item_bind_account, accountList, false);
            ((TextView) item.findViewById(R.id.wa_sdk_tv_item_bind_account_label)).setText(platform);
            TextView idView = (TextView) item.findViewById(R.id.wa_sdk_tv_item_bind_account_id);
            Button button = (Button) item.findViewById(R.id.wa_sdk_btn_bind);
            if (platformUserId == null) {
                idView.setText(R.string.wa_sdk_account_unbound);
                button.setText(R.string.wa_sdk_bind);
            } else {
                idView.setText(platformUserId);
                button.setText(R.string.wa_sdk_unbind);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (platformUserId == null) {
                        bind(platform);
                    } else {
                        unbind(platform, platformUserId);
                    }
                }
            });
            accountList.addView(item);
        }
    }

    private void bind(String platform) {
        WAUserProxy.bindingAccount(activity, platform, null, new WABindCallback() {
            @Override
            public void onSuccess(int code, String message, WABindResult result) {
                // true marks a binding change; the reload then shows the new id.
                callback.onBoundAccountChanged(true, result);
                loadBoundAccounts();
            }

            // A cancelled bind leaves both the list and the game untouched.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(int code, String message, WABindResult result, Throwable throwable) {
                showToast(R.string.wa_sdk_bind_account_error);
                // An unsupported platform reports a null result, so the game is told only when a
                // result naming the platform exists.
                if (result != null) {
                    callback.onBoundAccountChanged(true, result);
                }
            }
        });
    }

    private void unbind(String platform, String platformUserId) {
        WAUserProxy.unBindAccount(platform, platformUserId, new WACallback<WAResult>() {
            @Override
            public void onSuccess(int code, String message, WAResult result) {
                // false marks an unbinding; WAWAUser documents the result data as a WABindResult.
                callback.onBoundAccountChanged(false, (WABindResult) result);
                loadBoundAccounts();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(int code, String message, WAResult result, Throwable throwable) {
                showToast(R.string.wa_sdk_unbind_account_error);
                // The game is told about a failed unbind too, with whatever result came back, but
                // the list is not reloaded.
                callback.onBoundAccountChanged(false, (WABindResult) result);
            }
        });
    }

    /**
     * 切换账号：登出后不自动登录地打开登录界面；新建账号：服务器新建账号并登录
     */
    @Override
    public void onClick(View v) {
        // One callback serves both buttons; the dialog closes and the game hears of the new
        // account only on success.
        WACallback<WALoginResult> accountChanged = new WACallback<WALoginResult>() {
            @Override
            public void onSuccess(int code, String message, WALoginResult result) {
                dismiss();
                callback.onLoginAccountChanged(result);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(int code, String message, WALoginResult result, Throwable throwable) {
                // 切换账号时管理界面已关闭，登录界面自己提示错误
                if (isShowing()) {
                    showToast(R.string.wa_sdk_create_account_error);
                }
            }
        };
        if (v.getId() == R.id.wa_sdk_btn_account_switch) {
            // Closed first, so on a successful switch the dismiss in accountChanged has no visible
            // effect, and onError skips its toast.
            dismiss();
            WAUserProxy.switchAccount(activity, WAConstants.CHANNEL_WA, accountChanged);
        } else {
            // The dialog stays open while the account is created, so a failure shows the toast
            // here.
            WAUserProxy.createNewAccount(accountChanged);
        }
    }

    private void showToast(int resId) {
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }
}
