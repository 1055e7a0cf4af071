/*
 * Defines the pluggable debug, info and error sink that TLLogger forwards to when one is set.
 */
package com.cymero.sdk.entity;

public interface MyLog {

	public void d(String TAG, String debug);
	public void i(String TAG, String info);
	public void e(String TAG, String error);

}
