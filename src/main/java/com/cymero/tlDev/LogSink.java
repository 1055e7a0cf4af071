/*
 * Three output methods, each taking a module tag and a log message.
 */
package com.cymero.tlDev;

public interface LogSink {
	
	public void i(String module, String s);
	public void d(String module, String s);
	public void e(String module, String s);
}
