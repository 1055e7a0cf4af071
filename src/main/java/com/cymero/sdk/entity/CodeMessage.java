/*
 * Pairs a numeric code with a message; the constructor copies the text, so a null message throws
 * NullPointerException.
 */
package com.cymero.sdk.entity;

public class CodeMessage {

	public int code = 0;
	public String message = null;

	public CodeMessage (int code, String message) {
		this.code = code;
		this.message = new String(message);
	}

}
