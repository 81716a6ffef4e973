/*
 * Forms the first step of the login dialog: it lists the available sign-in methods as buttons and
 * starts the one chosen. onShow loads the method list either from a static cache or through
 * UserMethodService with MethodsLoadCallback, and renderMethods rebuilds the button column. Clicks
 * dispatch on each button's tag. Account login and registration push further steps; guest login
 * goes through UserDao with GuestLoginCallback, and WeChat through the platform user component
 * with ThirdPartyLoginCallback. Results from child steps and from callbacks all end up at this
 * view's listener.
 */
package com.wa.sdk.wa.user.account.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wa.sdk.WAConstants;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.user.WAIUser;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.R;
import com.wa.sdk.wa.user.UserMethodService;
import com.wa.sdk.wa.user.bean.LoginMethod;
import com.wa.sdk.wa.user.login.LoginDialog;
import com.wa.sdk.wa.user.login.UserDao;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class LoginMethodView extends BaseUserView implements ViewResultListener {

    /**
     * Shared by all instances. A null or empty list makes the next onShow fetch again, while a
     * non-empty list is reused without refetching.
     */
    static Collection<LoginMethod> cachedMethods = null;

    private String accountName = null;
    private Button accountButton = null;
    private Button registerButton = null;
    private Button guestButton = null;
    private Button wechatButton = null;

    /**
     * Used for guest sign-in, and by the callbacks to clear the stored last username.
     */
    UserDao guestPresenter;

    public LoginMethodView(LoginDialog host, String accountName, boolean closable) {
        super(host, R.layout.wa_sdk_layout_user_manager, closable);
        this.accountName = accountName;
        guestPresenter = new UserDao();
        guestPresenter.setContext(host.getActivity());
    }

    @Override
    public void initViews() {
        super.initViews();
        backButton.setVisibility(View.VISIBLE);
        titleView.setText(R.string.wa_sdk_login_method);
        logoView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
    }

    @Override
    public void onShow() {
        loadLoginMethods();
    }

    void renderMethods(Collection<LoginMethod> methods) {
        // A null collection leaves the existing content untouched.
        if (methods != null) {
            LinearLayout layout = (LinearLayout) getHost().findViewById(R.id.ll_content);
            // Earlier buttons are removed so that repeated shows do not duplicate entries.
            layout.removeAllViews();
            // Labels keyed by method type; the same type is set as each button's tag, which
            // onClick matches on.
            Map<String, String> methodNames = new HashMap<String, String>();
            methodNames.put(WAConstants.CHANNEL_WA, getString(R.string.wa_sdk_login));
            methodNames.put("GUEST", getString(R.string.wa_sdk_visitor_login));
            methodNames.put(WAConstants.CHANNEL_WECHAT, getString(R.string.wa_sdk_visitor_wx));

            LayoutInflater inflater = LayoutInflater.from(getHost().getActivity());
            for (LoginMethod method : methods) {
                // The type ACCOUNT is rewritten to the WA channel in place, so cached entries
                // already carry the new type on later renders.
                if ("ACCOUNT".equals(method.getType())) {
                    method.setType(WAConstants.CHANNEL_WA);
                }

                // Guest login is always offered; other methods only when their component is available
                if ("GUEST".equals(method.getType()) || WASdkProperties.getInstance().isComponentSupported(method.getType(), WAConstants.MODULE_USER)) {
                    // Inflated with a null root, so the button has no LinearLayout params until
                    // addView gives it default ones.
                    Button btn = (Button) inflater.inflate(R.layout.wa_sdk_layout_user_manager_item, null);
                    btn.setTag(method.getType());
                    btn.setText(methodNames.get(method.getType()));
                    btn.setOnClickListener(this);
                    // addView must run before the cast below, because it is what assigns the
                    // LinearLayout params whose bottom margin of 20 spaces the buttons apart.
                    layout.addView(btn);
                    ((LinearLayout.LayoutParams)btn.getLayoutParams()).setMargins(0, 0, 0, 20);
                }
            }
        }
    }

    private void loadLoginMethods() {
        // Shown before the cache check so that both paths end by dismissing it: directly here, or
        // in MethodsLoadCallback after a fetch.
        showLoading(getString(R.string.wa_sdk_load_login_method), false, false, null);
        if (cachedMethods == null || cachedMethods.isEmpty()) {
            UserMethodService.getInstance().fetchLoginMethods(new MethodsLoadCallback(this));
        } else {
            dismissLoading();
            renderMethods(cachedMethods);
        }
    }

    @Override
    public void onClick(View v) {
        // The back button closes the whole dialog rather than popping a step.
        if (v == backButton) {
            getHost().dismiss();
        } else if (v == accountButton || WAConstants.CHANNEL_WA.equals(v.getTag())) {
            // The account name given to this view is passed on to the login form.
            LoginView view = new LoginView(getHost(), accountName, closable);
            view.setListener(this);
            getHost().showStep(view);
        } else if (v == registerButton) {
            RegisterView view = new RegisterView(getHost(), closable);
            view.setListener(this);
            getHost().showStep(view);
        } else if (v == guestButton || "GUEST".equals(v.getTag())) {
            showLoading(getString(R.string.wa_sdk_logining), false, false, null);
            // Guest sign-in passes the fixed type GUEST; GuestLoginCallback hides the loading
            // indicator and routes the result.
            guestPresenter.guestSignIn("GUEST", "", "", new GuestLoginCallback(this), "");
        } else if (v == wechatButton || WAConstants.CHANNEL_WECHAT.equals(v.getTag())) {
            showLoading(getString(R.string.wa_sdk_logining), false, false, null);
            // When the factory returns no component, the attempt ends at once with a result of
            // code -102 sent to the listener.
            WAIUser wechat = (WAIUser) WAComponentFactory.createComponent(WAConstants.CHANNEL_WECHAT, WAConstants.MODULE_USER);
            if (wechat == null) {
                dismissLoading();
                WALoginResult ret = new WALoginResult();
                ret.setCode(-102);
                ret.setMessage("Login not supported by platform: WECHAT");
                if (listener != null) {
                    listener.onResult(this, ret);
                }
            } else {
                // ThirdPartyLoginCallback handles success, cancel and error, and each of them
                // dismisses the loading shown above.
                wechat.login(getHost().getActivity(), false, new ThirdPartyLoginCallback(this), accountName);
            }
        }
    }

    @Override
    public void onResult(BaseUserView sender, WALoginResult result) {
        if (listener != null) {
            listener.onResult(this, result);
        }
    }
}
