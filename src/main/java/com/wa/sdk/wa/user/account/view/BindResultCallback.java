/*
 * Handles the bind reply. Code 200 pops the bind page and reports the login result that page was
 * opened with; any other code shows a generic bind-failed toast.
 */
package com.wa.sdk.wa.user.account.view;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.wa.R;
import com.wa.sdk.wa.user.login.ResultCallback;

/**
 * 绑定结果 回调
 */
class BindResultCallback implements ResultCallback {

	final BindMobileView view;

	BindResultCallback(BindMobileView bindMobileView) {
		view = bindMobileView;
	}

	@Override
	public void onResult(WAResult waResult) {

		if(waResult.getCode() == 200) {
			view.getHost().popStep(view);
			if(view.listener != null) {
				view.listener.onResult(view,view.loginResult);
			}

		}  else {
			view.showToast(R.string.wa_sdk_bind_faild);
		}

	}

}
