/*
 * Callback through which a page hands itself and a login result to whatever opened it.
 */
package com.wa.sdk.wa.user.account.view;

import com.wa.sdk.user.model.WALoginResult;

public interface ViewResultListener {

	void onResult(BaseUserView userView, WALoginResult loginResult);

}
