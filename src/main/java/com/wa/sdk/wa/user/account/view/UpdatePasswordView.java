/*
 * First step of a password reset by phone. Requesting a code checks the phone and starts an
 * UpdatePasswordCountdownTimer thread, whose ticks UpdatePasswordCountdownHandler shows on the
 * disabled button; it then asks UserDao to send the code. UpdatePasswordValidateCallback restores
 * the button if sending fails. Next asks the server to check the code, and
 * UpdatePasswordNextCallback then opens SetPasswordView with this page as listener.
 */
package com.wa.sdk.wa.user.account.view;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.R;
import com.wa.sdk.wa.user.login.LoginDialog;
import com.wa.sdk.wa.user.login.UserDao;

/**
 * 更新密码 视图
 */

public class UpdatePasswordView extends BaseUserView implements ViewResultListener {

    /** 手机号码输入框 */
    private EditText usernameInput = null;
    /** 验证码按钮 */
    Button validateCodeButton = null;
    /** 验证码输入框 */
    private EditText validateCodeInput = null;

    /** 下一步 */
    private Button nextButton = null;

    private UserDao userApi = null;

    /**
     * Read by the timer thread and by the handler. Setting it false stops the loop at its next
     * tick and makes the handler drop late ticks.
     */
    boolean counting = true;
    /** The timer of the last code request; an earlier one stops at its next tick. */
    UpdatePasswordCountdownTimer timer = null;
    Handler handler = new Handler(new UpdatePasswordCountdownHandler(this));

    public UpdatePasswordView(LoginDialog host, boolean closable) {
        super(host, R.layout.wa_sdk_layout_user_update_password, closable);

        userApi = new UserDao();
        userApi.setContext(host.getActivity());
    }

    @Override
    public void initViews() {
        super.initViews();
        backButton.setVisibility(View.VISIBLE);
        titleView.setText(R.string.wa_sdk_update_psw);
        usernameInput = (EditText) findView(R.id.wa_sdk_et_username);
        validateCodeButton = (Button) findView(R.id.wa_sdk_btn_validate_code);
        validateCodeButton.setOnClickListener(this);
        validateCodeInput = (EditText) findView(R.id.wa_sdk_et_validate_code);
        nextButton = (Button) findView(R.id.wa_sdk_btn_next);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = usernameInput.getText().toString();
        if(v == backButton) {
            // Unlike the bind page, back pops this page itself and reports nothing to the
            // listener.
            counting = false;
            getHost().popStep(this);

        } else if (v == validateCodeButton) {
            if(StringUtil.isEmpty(phone.trim())) {
                showToast(R.string.wa_sdk_mobile_is_empty);
            } else if (!isValidPhone(phone)) {
                showToast(R.string.wa_sdk_please_enter_right_phone);
            } else {
                validateCodeButton.setText(String.format(getString(R.string.wa_sdk_request_validate_code_need_time), 60));
                // The button stays disabled until the countdown ends or sending fails; a timer
                // started by a later request replaces the one before it.
                validateCodeButton.setEnabled(false);
                counting = true;
                timer = new UpdatePasswordCountdownTimer(this);
                new Thread(timer).start();
                // Mode 1 is fixed here; the code check and SetPasswordView's update call send the
                // same 1.
                userApi.sendValidateCode(phone, 1, new UpdatePasswordValidateCallback(this));
            }
        } else if (v == nextButton) {
            String validateCode = validateCodeInput.getText().toString();
            if(StringUtil.isEmpty(phone.trim())) {
                showToast(R.string.wa_sdk_mobile_is_empty);
            } else if (!isValidPhone(phone)) {
                showToast(R.string.wa_sdk_please_enter_right_phone);
            } else if (StringUtil.isEmpty(validateCode.trim())) {
                showToast(R.string.wa_sdk_validate_code_is_empty);
            } else {
                //下一步跳转到设置新密码界面
                showLoading("验证验证码...", false, false, null);
                // The loading dialog shown just before stays up until UpdatePasswordNextCallback
                // dismisses it, whatever code comes back.
                userApi.validateCode(phone, validateCode, 1,
                        new UpdatePasswordNextCallback(this, phone, validateCode));
            }
        }

    }

    @Override
    public void onResult(BaseUserView userView, WALoginResult loginResult) {
        // SetPasswordResultCallback has already popped SetPasswordView, so this pop removes the
        // reset page as well before the result is passed on.
        getHost().popStep(this);
        if (listener != null) {
            listener.onResult(this, loginResult);
        }
    }
}
