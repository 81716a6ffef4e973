/*
 * Provides the account-and-password login step pushed by LoginMethodView. initViews prefills the
 * username with the last one stored through UserDao. The login button checks both fields before
 * calling signIn with a LoginCallback. The register and password-change buttons push further steps
 * that report back through onResult, which pops this step and forwards the result to the listener.
 */
package com.wa.sdk.wa.user.account.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.R;
import com.wa.sdk.wa.user.login.LoginDialog;
import com.wa.sdk.wa.user.login.UserDao;

public class LoginView extends BaseUserView implements ViewResultListener {
    private String accountName = null;
    private EditText usernameInput = null;
    private EditText passwordInput = null;
    private Button registerButton = null;
    private Button updatePasswordButton = null;
    private Button loginButton = null;

    /**
     * Holds the user store whose last username fills the form and is updated by LoginCallback on
     * success.
     */
    UserDao loginPresenter = null;
    private WASharedPrefHelper sharedPrefHelper;

    public LoginView(LoginDialog host, String accountName, boolean closable) {
        super(host, R.layout.wa_sdk_layout_user_login, closable);
        this.accountName = accountName;
        sharedPrefHelper = WASharedPrefHelper.newInstance(getHost().getActivity(), "wa_sdk_login_config");
        loginPresenter = new UserDao();
        // The context is set once here, before any sign-in from onClick can use the presenter.
        loginPresenter.setContext(host.getActivity());
    }

    @Override
    public void initViews() {
        super.initViews();
        backButton.setVisibility(View.VISIBLE);
        titleView.setText(R.string.wa_sdk_login);
        usernameInput = (EditText) findView(R.id.wa_sdk_et_username);
        String lastUsername = loginPresenter.getUserStore().getLastUsername();
        usernameInput.setText(lastUsername);
        passwordInput = (EditText) findView(R.id.wa_sdk_et_psw);

        registerButton = (Button) findView(R.id.wa_sdk_btn_register);
        registerButton.setOnClickListener(this);
        updatePasswordButton = (Button) findView(R.id.wa_sdk_btn_update_psw);
        updatePasswordButton.setOnClickListener(this);
        loginButton = (Button) findView(R.id.wa_sdk_btn_login);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click; the branches below match only this view's
        // own buttons.
        super.onClick(v);
        if (v == registerButton) {
            RegisterView view = new RegisterView(getHost(), closable);
            view.setListener(this);
            getHost().showStep(view);
        } else if (v == updatePasswordButton) {
            UpdatePasswordView view = new UpdatePasswordView(getHost(), closable);
            view.setListener(this);
            getHost().showStep(view);
        } else if (v == loginButton) {
            String username = usernameInput.getText().toString();
            String password = passwordInput.getText().toString();
            // Only input that is blank after trimming is rejected; the untrimmed username and
            // password are what get sent.
            if (StringUtil.isEmpty(username.trim())) {
                showToast(R.string.wa_sdk_mobile_is_empty);
            } else if (StringUtil.isEmpty(password.trim())) {
                showToast(R.string.wa_sdk_password_is_empty);
            } else {
                showLoading(getString(R.string.wa_sdk_logining), false, false, null);
                // The username is handed to LoginCallback so that it is stored only on success;
                // the loading indicator stays until that callback dismisses it.
                loginPresenter.signIn(username, password, closable, new LoginCallback(this, username));
            }
        }
    }

    @Override
    public void onResult(BaseUserView sender, WALoginResult result) {
        // Pops itself before notifying, so a result from register, password change or the bind
        // alert returns control past this step to LoginMethodView.
        getHost().popStep(this);
        if (listener != null) {
            listener.onResult(this, result);
        }
    }
}
