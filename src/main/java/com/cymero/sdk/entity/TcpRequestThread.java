/*
 * Performs one blocking request-response exchange over a fresh TCP socket on its own thread. run
 * checks for an active network, connects, and writes the request. It then reads a 4-byte header
 * whose payload length comes from SignalReceiver.readPayloadLength, followed by that many body
 * bytes. It closes the socket and reports the body, or ACCOUNT_RESULT_ERR_NETWORK on any failure.
 * The callback is invoked once per run, except when host or request data is null.
 */
package com.cymero.sdk.entity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cymero.sdk.Controller;
import com.cymero.sdk.SignalReceiver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TcpRequestThread extends Thread {

	private Context context = null;
	private Controller.EventCallback callback = null;
	private String host = null;
	private int port = 0;
	private byte[] requestData = null;
	private Socket socket = null;
	private OutputStream outputStream = null;
	private InputStream inputStream = null;

	public TcpRequestThread (Context context, String host, int port, byte[] requestData, Controller.EventCallback callback) {
		this.context = context;
		this.callback = callback;
		this.host = host;
		this.port = port;
		this.requestData = requestData;
	}

	/**
	 * Returns len once the buffer is filled. If read returns 0 or -1 partway, that value is
	 * returned in place of the partial count, so the caller's exact-length check fails.
	 */
	private int readFully(int len, byte[] buf) throws IOException {

		int total = 0;
		while (total < len && null != inputStream) {
			int tl = inputStream.read(buf, total, len - total);
			if (tl <= 0) {
				return tl;
			}
			total += tl;
		}
		return total;
	}

	private byte[] readBody(int len) throws IOException {

		// Caps the initial buffer and the read chunk at 8192 bytes. At end of stream it returns
		// whatever arrived, which can be shorter than len; the caller compares lengths.
		ByteArrayOutputStream body = new ByteArrayOutputStream(Math.min(len, 8192));
		byte[] chunk = new byte[8192];
		int total = 0;
		while (total < len && null != inputStream) {
			int tl = inputStream.read(chunk, 0, Math.min(chunk.length, len - total));
			if (tl <= 0) {
				break;
			}
			body.write(chunk, 0, tl);
			total += tl;
		}
		return body.toByteArray();
	}

	/**
	 * The flag argument is not used; every caller gets the same network-error event.
	 */
	private void closeWithError(int flag)
	{
		try {
			outputStream.close();
			inputStream.close();
			socket.close();
		} catch (IOException e) {
		}

		callback.handleEvent(Constant.ACCOUNT_RESULT_ERR_NETWORK, null);
	}

	/**
	 * 这里检测当前是否有网络可用
	 */
	private boolean isNetworkAvailable()  {
		boolean netWorkWifi = false;
		boolean netWorkMov = false;

		// The context must be a Controller, or this cast throws ClassCastException.
		ConnectivityManager mConnectivityManager = (ConnectivityManager)((Controller) context).getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

		// Only connected Wi-Fi or mobile networks count; any other connection type is treated as
		// unavailable.
		if (mNetworkInfo != null && mNetworkInfo.isAvailable() && mNetworkInfo.isConnected()) {
			if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				netWorkWifi = true;
			}
			else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				netWorkMov = true;
			}
		}

		if (netWorkWifi != false || netWorkMov != false) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void run() {

		// Returns without invoking the callback, so the caller receives no event in this case.
		if (host == null || requestData == null) {
			return;
		}

		if (!isNetworkAvailable()) {
			callback.handleEvent(Constant.ACCOUNT_RESULT_ERR_NETWORK, null);
			return;
		}

		TLLogger.Log().i("bin.request", "new socket, connect " + host + ":" + port);
		socket = new Socket();

		try {
			// Waits at most 8000 ms for the connection.
			socket.connect(new InetSocketAddress(host, port), 8000);
			outputStream = socket.getOutputStream();
			inputStream = socket.getInputStream();
		} catch (IOException e) {
			TLLogger.Log().d("bin.request", "socket timeout error when connecting first-server.");
			callback.handleEvent(Constant.ACCOUNT_RESULT_ERR_NETWORK, null);
			return;
		}

		/**
		 * write request
		 */
		if (outputStream != null) {
			try
			{
				outputStream.write(requestData);
			}
			catch (IOException e)
			{
				closeWithError(0);
				return;
			}
		}

		/**
		 * read header
		 */
		int len;

		byte[] header = new byte[4];
		byte[] data = null;
		try {
			// The header gets an 8-second read timeout, and the body later gets 10 seconds. A
			// timeout raises an IOException handled below.
			socket.setSoTimeout(8000);
			len = readFully(header.length, header);
			// A header shorter than 4 bytes, or an end of stream, aborts with a network error.
			if (4 != len) {
				TLLogger.Log().i("bin.request", "tcp read header get len: " + len);
				closeWithError(1);
				return;
			}

			int pkgLen = SignalReceiver.readPayloadLength(header, 0);
			TLLogger.Log().i("bin.request", "get msg header. pkglen:" + pkgLen);

			// A negative payload length is rejected before any body read.
			if (pkgLen < 0) {
				closeWithError(2);
				return;
			}

			socket.setSoTimeout(10000);
			data = readBody(pkgLen);
			int dl = data.length;
			TLLogger.Log().i("bin.request", "get msg body, len:" + dl);

			// A body cut short by end of stream is rejected even though some bytes arrived.
			if (pkgLen != dl) {
				closeWithError(2);
				return;
			}

		} catch (IOException e) {
			closeWithError(3);
			return;
		}

		/**
		 * close socket
		 */
		try {
			outputStream.close();
			inputStream.close();
			socket.close();
		} catch (IOException e) { }

		// Success delivers the raw body bytes, which JsonRequest then inflates and parses.
		callback.handleEvent(Constant.SUCCESSFUL, data);

	}

}
