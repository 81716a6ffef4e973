/*
 * Handles phone registration. The code button checks the phone, starts a countdown thread and asks
 * UserDao to send a code; ValidateCodeCallback resets the button if sending fails. The countdown
 * shares isCounting, timer and countdownHandler with RegisterCountdownTimer and
 * RegisterCountdownHandler. The register button checks phone, code and password before calling
 * signUp with RegisterResultCallback. onResult pops this step and forwards any child result.
 */
package com.wa.sdk.wa.user.account.view;

import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.R;
import com.wa.sdk.wa.user.login.LoginDialog;
import com.wa.sdk.wa.user.login.UserDao;

public class RegisterView extends BaseUserView implements ViewResultListener {
    private EditText phoneInput = null;
    /**
     * Package-visible so that ValidateCodeCallback can re-enable it and reset its label.
     */
    Button validateCodeButton = null;
    private EditText validateCodeInput = null;
    private EditText passwordInput = null;
    private Button showPasswordButton = null;
    private Button registerButton = null;
    UserDao registerPresenter = null;

    /**
     * Cleared by back navigation and by a failed code request; set again before each new
     * countdown.
     */
    boolean isCounting = true;
    /** The timer of the last code request; an earlier one stops at its next tick. */
    RegisterCountdownTimer timer = null;
    /**
     * Bound to the looper of the thread that constructs this view; its messages are handled by
     * RegisterCountdownHandler.
     */
    Handler countdownHandler = new Handler(new RegisterCountdownHandler(this));

    public RegisterView(LoginDialog host, boolean closable) {
        super(host, R.layout.wa_sdk_layout_user_register, closable);
        this.registerPresenter = new UserDao();
        this.registerPresenter.setContext(host.getActivity());
    }

    @Override
    public void initViews() {
        super.initViews();
        backButton.setVisibility(View.VISIBLE);
        titleView.setText(R.string.wa_sdk_mobile_register);
        this.phoneInput = (EditText) findView(R.id.wa_sdk_et_username);
        this.validateCodeButton = (Button) findView(R.id.wa_sdk_btn_validate_code);
        this.validateCodeButton.setOnClickListener(this);
        this.validateCodeInput = (EditText) findView(R.id.wa_sdk_et_validate_code);
        this.passwordInput = (EditText) findView(R.id.wa_sdk_et_psw);
        applyNoChineseFilter(this.passwordInput);
        this.showPasswordButton = (Button) findView(R.id.wa_sdk_btn_show_psw);
        this.showPasswordButton.setOnClickListener(this);
        this.registerButton = (Button) findView(R.id.wa_sdk_btn_register);
        this.registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read on every click, including back and show-password, because two of the branches need
        // it.
        String phone = this.phoneInput.getText().toString();
        if (v == this.backButton) {
            // Clears the countdown flag before the step is removed.
            this.isCounting = false;
            getHost().popStep(this);
        } else if (v == this.validateCodeButton) {
            if (StringUtil.isEmpty(phone.trim())) {
                showToast(R.string.wa_sdk_mobile_is_empty);
            } else if (!isValidPhone(phone)) {
                showToast(R.string.wa_sdk_please_enter_right_phone);
            } else {
                // The label starts at 60 and the button is disabled so that no second request
                // starts meanwhile; ValidateCodeCallback re-enables it on failure.
                this.validateCodeButton.setText(String.format(getString(R.string.wa_sdk_request_validate_code_need_time), 60));
                this.validateCodeButton.setEnabled(false);
                this.isCounting = true;
                // The countdown starts before the request is sent, so it is already running if
                // sending fails; the failure path then clears isCounting.
                this.timer = new RegisterCountdownTimer(this);
                new Thread(this.timer).start();
                this.registerPresenter.sendValidateCode(phone, 2, new ValidateCodeCallback(this));
            }
        } else if (v == this.showPasswordButton) {
            // The button's selected state doubles as the flag for whether the password is visible.
            this.showPasswordButton.setSelected(!this.showPasswordButton.isSelected());
            int inputType = this.showPasswordButton.isSelected()
                    ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            this.passwordInput.setInputType(inputType);
            // Puts the cursor back at the end of the text after the input type changes.
            this.passwordInput.setSelection(this.passwordInput.getText().length());
            // The label offers the opposite action: hide while the password is shown, show while
            // it is hidden.
            int passwordRes = this.showPasswordButton.isSelected() ? R.string.wa_sdk_request_hidden_psw : R.string.wa_sdk_request_show_psw;
            this.showPasswordButton.setText(passwordRes);
        } else if (v == this.registerButton) {
            String validateCode = this.validateCodeInput.getText().toString();
            String password = this.passwordInput.getText().toString();
            if (StringUtil.isEmpty(phone.trim())) {
                showToast(R.string.wa_sdk_mobile_is_empty);
            } else if (!isValidPhone(phone)) {
                showToast(R.string.wa_sdk_please_enter_right_phone);
            } else if (StringUtil.isEmpty(validateCode.trim())) {
                showToast(R.string.wa_sdk_validate_code_is_empty);
            } else if (StringUtil.isEmpty(password.trim())) {
                showToast(R.string.wa_sdk_password_is_empty);
            } else if (checkPasswordStrength(password) != 1) {
                showToast(R.string.wa_sdk_please_enter_right_psw);
            } else {
                showLoading(getString(R.string.wa_sdk_registering), false, false, null);
                // The phone is also handed to RegisterResultCallback; the loading indicator stays
                // until that callback handles the reply.
                this.registerPresenter.signUp(phone, password, validateCode, this.closable, new RegisterResultCallback(this, phone));
            }
        }
    }

    @Override
    public void onResult(BaseUserView sender, WALoginResult result) {
        // Pops before notifying, so control returns past the registration step.
        getHost().popStep(this);
        if (listener != null) {
            listener.onResult(this, result);
        }
    }
}
