/*
 * Input filter that rejects any inserted text whose default-charset byte length differs from its
 * char count. Android's default charset is UTF-8, so any non-ASCII character drops the whole
 * insertion.
 */
package com.wa.sdk.wa.user.account.view;

import android.text.InputFilter;
import android.text.Spanned;

class PasswordInputFilter implements InputFilter {

	final BaseUserView owner;

	PasswordInputFilter(BaseUserView view) {
		owner = view;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String text = source.toString();
		byte[] bytes = text.getBytes();
		if (text.length() != bytes.length) {
			return "";
		}
		return null;
	}
}
