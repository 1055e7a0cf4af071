/*
 * Sends a JSON request over a one-shot TCP exchange and returns the parsed JSON reply. The
 * constructor encodes the form with MessageConnection.encode and starts a TcpRequestThread at
 * once. That thread reports to the inner ResultHandler, which decodes the body and forwards the
 * result to the caller's callback on the request thread.
 */
package com.cymero.sdk.entity;

import android.content.Context;

import com.cymero.sdk.Controller;
import com.cymero.sdk.MessageConnection;
import com.cymero.sdk.SignalReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest {

	private Controller.EventCallback callback = null;

	public JsonRequest (Context context, String host, int port, JSONObject jsonForm, Controller.EventCallback callback) {
		this.callback = callback;
		new TcpRequestThread(
				context,
				host,
				port,
				MessageConnection.encode(jsonForm),
				new ResultHandler()).start();
	}

	public class ResultHandler implements Controller.EventCallback {

		@Override
		public void handleEvent(int eventID, Object msg) {

			JSONObject json = null;

			// Only a successful event carries body bytes. Other event codes reach the callback
			// unchanged, with a null JSON object.
			if (eventID == Constant.SUCCESSFUL) {

				byte[] pkgData = (byte[]) msg;

				try {
					json = new JSONObject(SignalReceiver.inflate(pkgData));
				} catch (JSONException e) {
					// An inflated body that is not valid JSON is reported the same way as a
					// network failure, with json left null.
					eventID = Constant.ACCOUNT_RESULT_ERR_NETWORK;
				}
			}

			callback.handleEvent(eventID, json);
		}

	}

}
