/*
 * Alert that prompts binding a mobile number and moves on by itself after three seconds. initViews
 * starts an AlertBindMobileTimer thread, whose ticks reach AlertBindMobileHandler through handler.
 * At 0 the handler fires the hidden back button, which hands the unchanged login result to the
 * listener. Pressing bind opens a BindMobileView with this alert as its listener, and any result
 * that page reports is passed on under this alert.
 */
package com.wa.sdk.wa.user.account.view;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.R;
import com.wa.sdk.wa.user.login.LoginDialog;

/**
 * 绑定手机的提示界面
 */
public class BindMobileAlertView extends BaseUserView implements ViewResultListener {

    TextView countdownText = null;
    private Button bindButton = null;

    private WALoginResult loginResult = null;
    private int mode;

    boolean counting = true;

    /**
     * A Handler built in a field initializer binds to the looper of the thread that constructs the
     * view, so ticks are handled on that thread.
     */
    Handler handler = new Handler(new AlertBindMobileHandler(this));


    public BindMobileAlertView(LoginDialog host, int mode, boolean closable, WALoginResult loginResult) {
        super(host, R.layout.wa_sdk_layout_user_alert_bind_mobile, closable);
        this.mode = mode;
        this.loginResult = loginResult;
    }

    @Override
    public void initViews() {
        // The base initViews is not called, so logoView and titleView stay null here. Back is
        // hidden and is fired only by the handler.
        backButton = (ImageButton) findView(R.id.wa_sdk_web_ibtn_back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.GONE);

        countdownText = (TextView) findView(R.id.wa_sdk_tv_time);
        countdownText.setText(String.format(getString(R.string.wa_sdk_enter_game_need_time), 3));

        bindButton = (Button) findView(R.id.wa_sdk_btn_bind);
        bindButton.setOnClickListener(this);

        new Thread(new AlertBindMobileTimer(this)).start();
    }

    @Override
    public void onClick(View view) {
        // Any click stops the countdown: the timer exits at its next loop check, and later ticks
        // are ignored by the handler.
        counting = false;
        if (view == backButton) {
            if (listener != null) {
                listener.onResult(this, loginResult);
            }
        } else if (view == bindButton) {
            BindMobileView step = new BindMobileView(getHost(), mode, closable, loginResult);
            step.setListener(this);
            getHost().showStep(step);
        }
    }

    @Override
    public void onResult(BaseUserView userView, WALoginResult loginResult) {
        if (listener != null) {
            listener.onResult(this, loginResult);
        }
    }

}
