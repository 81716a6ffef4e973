/*
 * Page for binding a mobile number to the current account. Requesting a code checks the phone,
 * disables the code button and starts a BindCountdownTimer thread, whose ticks
 * BindCountdownHandler shows on the button; it then asks UserDao to send the code.
 * BindValidateCallback undoes the countdown if sending fails. Confirm checks the phone, the code
 * and, in mode 3, the password, then sends the bind for the username saved in the login
 * preferences; BindResultCallback pops the page on success. Back stops the countdown and reports
 * the earlier login result without binding.
 */
package com.wa.sdk.wa.user.account.view;

import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.R;
import com.wa.sdk.wa.user.login.LoginDialog;
import com.wa.sdk.wa.user.login.UserDao;

/**
 * 绑定手机 视图
 */
public class BindMobileView extends BaseUserView {


    /** 手机号码 */
    private EditText usernameInput = null;
    /** 验证码按钮 */
    Button validateCodeButton = null;
    /** 验证码输入框 */
    private EditText validateCodeInput = null;
    /** 密码输入框 */
    private EditText passwordInput = null;
    /** 显示密码按钮 */
    private Button showPasswordButton = null;
    /** 确定按钮 */
    private Button confirmButton = null;

    /**
     * Mode is passed to UserDao for both the code request and the bind. Mode 3 makes the password
     * required, and mode 4 hides the password fields.
     */
    private int mode = 3;
    private WASharedPrefHelper prefHelper;

    /** 上一页信息 */
    WALoginResult loginResult = null;

    private UserDao userApi = null;

    /**
     * Shared with the timer thread and the handler: the timer loops while it is true, and the
     * handler ignores ticks once it is false. Its starting value of true has no effect until a
     * timer is started.
     */
    boolean counting = true;
    /** The timer of the last code request; an earlier one stops at its next tick. */
    BindCountdownTimer timer = null;
    /**
     * Bound to the looper of the thread that constructs the view. Each tick carries the seconds
     * left in Message.what.
     */
    Handler handler = new Handler(new BindCountdownHandler(this));

    public BindMobileView(LoginDialog host, int mode, boolean closable, WALoginResult loginResult) {
        super(host, R.layout.wa_sdk_layout_user_bind_mobile, closable);
        this.mode = mode;
        this.loginResult = loginResult;
        // Opens the preferences file the confirm step later reads the saved username from. The
        // host must already have an activity when the view is built.
        prefHelper = WASharedPrefHelper.newInstance(getHost().getActivity(), "wa_sdk_login_config");
        userApi = new UserDao();
    }

    @Override
    public void initViews() {

        super.initViews();
        backButton.setVisibility(View.VISIBLE);
        titleView.setText(R.string.wa_sdk_mobile_bind);

        usernameInput = (EditText) findView(R.id.wa_sdk_et_username);
        validateCodeButton = (Button) findView(R.id.wa_sdk_btn_validate_code);
        validateCodeButton.setOnClickListener(this);
        validateCodeInput = (EditText) findView(R.id.wa_sdk_et_validate_code);

        passwordInput = (EditText) findView(R.id.wa_sdk_et_psw);
        applyNoChineseFilter(passwordInput);

        showPasswordButton = (Button) findView(R.id.wa_sdk_btn_show_psw);
        showPasswordButton.setOnClickListener(this);

        if (mode == 4) {  //此模式不需要密码
            findView(R.id.wa_sdk_tv_psw).setVisibility(View.GONE);
            passwordInput.setVisibility(View.GONE);
            showPasswordButton.setVisibility(View.GONE);
        }

        confirmButton = (Button) findView(R.id.wa_sdk_btn_ok);
        confirmButton.setOnClickListener(this);



    }

    @Override
    public void onClick(View v) {
        // The phone is read on every click, whichever button was pressed. The checks below test
        // the trimmed text for emptiness but the raw text for format, so surrounding spaces fail
        // isValidPhone.
        String phone = usernameInput.getText().toString();
        if(v == backButton) {
            // Stops a running countdown but does not pop this page; the listener decides what
            // follows.
            counting = false;
            if (listener != null) {
                listener.onResult(this, loginResult);
            }

        } else if (v == validateCodeButton) {
            if(StringUtil.isEmpty(phone.trim())) {
                showToast(R.string.wa_sdk_mobile_is_empty);
            } else if (!isValidPhone(phone)) {
                showToast(R.string.wa_sdk_please_enter_right_phone);
            } else {
                // Disabling the button stops a second timer from starting while one is running.
                // BindValidateCallback re-enables it if sending fails; the next request's timer
                // then replaces the old one.
                validateCodeButton.setText(String.format(getString(R.string.wa_sdk_request_validate_code_need_time), 60));
                validateCodeButton.setEnabled(false);
                // counting is set true and timer is assigned before the thread starts. This way
                // the new timer's first loop check sees true and its identity check matches
                // itself.
                counting = true;
                timer = new BindCountdownTimer(this);
                new Thread(timer).start();
                userApi.sendValidateCode(phone, mode, new BindValidateCallback(this));
            }

        } else if(v == showPasswordButton) {
            showPasswordButton.setSelected(!showPasswordButton.isSelected());
            int inputType = showPasswordButton.isSelected()
                    ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            passwordInput.setInputType(inputType);
            passwordInput.setSelection(passwordInput.getText().length());

            int textId = showPasswordButton.isSelected() ? R.string.wa_sdk_request_hidden_psw : R.string.wa_sdk_request_show_psw;
            showPasswordButton.setText(textId);

        } else if (v == confirmButton) {
            String validateCode = validateCodeInput.getText().toString();
            String password = "";

            // Only mode 3 reads the password; every other mode sends an empty string as the
            // password in the bind call.
            if (mode == 3) {
                password = passwordInput.getText().toString();
            }
            if(StringUtil.isEmpty(phone.trim())) {
                showToast(R.string.wa_sdk_mobile_is_empty);
            } else if (!isValidPhone(phone)) {
                showToast(R.string.wa_sdk_please_enter_right_phone);
            } else if (StringUtil.isEmpty(validateCode.trim())) {
                showToast(R.string.wa_sdk_validate_code_is_empty);
            } else {
                if (mode == 3) {
                    if (StringUtil.isEmpty(password.trim())) {
                        showToast(R.string.wa_sdk_password_is_empty);
                        return;
                    }
                    // Any level other than 1 (too short, too long, no letter or no digit) gets the
                    // same generic message.
                    int passwordLevel = checkPasswordStrength(password);
                    if (passwordLevel != 1) {
                        showToast(R.string.wa_sdk_please_enter_right_psw);
                        return;
                    }
                }
                //直接绑定用户
                String oldUsername = prefHelper.getString("wa_sdk_login_wa_sdk_user_name","");
                // A missing preference gives an empty old username, which is sent as is.
                userApi.bindMobile(oldUsername, phone, password, validateCode, mode, closable,new BindResultCallback(this));
            }
        }
    }
}
