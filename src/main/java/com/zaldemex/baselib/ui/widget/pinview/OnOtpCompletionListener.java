/*
 * Single-method callback interface whose method receives a code as a string.
 */
package com.zaldemex.baselib.ui.widget.pinview;

public interface OnOtpCompletionListener
{
	void onOtpCompleted(String otp);
}
