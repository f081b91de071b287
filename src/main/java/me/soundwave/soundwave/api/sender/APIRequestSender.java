/*
 * Runs one API request as a background task and routes its outcome to the UI and to an optional
 * handler. onPreExecute shows the progress dialog. call() then runs the HTTP request with
 * 20-second timeouts, wraps the result in an APIResponse and runs the handler's background hook on
 * the worker thread. After that, onSuccess or onException on the calling side dismisses the
 * dialog, broadcasts a show or hide info message, picks one handler callback and reports
 * completion to the APIClient. The cancellation flag is shared by every step and also serves as
 * the lock between cancel() and showing the dialog.
 */
package me.soundwave.soundwave.api.sender;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;

import java.util.concurrent.atomic.AtomicBoolean;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIClient;
import me.soundwave.soundwave.api.APIRequest;
import me.soundwave.soundwave.api.APIResponse;
import me.soundwave.soundwave.api.JSONMapper;
import me.soundwave.soundwave.api.handler.IAPIHandler;
import com.ixnonex.soundwave.old.model.card.Card;
import me.soundwave.soundwave.ui.MessageDispatcher;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import roboguice.util.RoboAsyncTask;

public class APIRequestSender extends RoboAsyncTask<APIResponse> {
	/**
	 * In milliseconds; used for both the connection timeout and the socket read timeout.
	 */
	private static final int REQUEST_TIMEOUT = 20000;

	private final APIClient apiClient;
	private final APIRequest request;
	private final IAPIHandler handler;
	private final Class<? extends Card> cardClass;
	private final ProgressDialog progressDialog;

	/**
	 * Set only by cancel(); read before and after the network call and before any result handling,
	 * and used as the monitor that keeps cancel() and onPreExecute from interleaving.
	 */
	private AtomicBoolean cancelled;

	public APIRequestSender(Context context, APIClient apiClient, APIRequest request, IAPIHandler handler,
			Class<? extends Card> cardClass, ProgressDialog progressDialog) {
		super(context);
		this.apiClient = apiClient;
		this.request = request;
		this.handler = handler;
		this.cardClass = cardClass;
		this.progressDialog = progressDialog;
		cancelled = new AtomicBoolean();
	}

	public APIRequest getAPIRequest() {
		return request;
	}

	/**
	 * execute() runs onPreExecute first, then call() on a background thread.
	 */
	public void sendRequest() {
		execute();
	}

	/**
	 * The flag is never reset, and completion is still reported to apiClient from onSuccess or
	 * onException.
	 */
	public void cancel() {
		// cancel execution synchronized, to prevent to cancel after execution / on execution
		synchronized (cancelled) {
			cancelled.set(true);
			dismissProgressDialog();
		}
	}

	@Override
	protected void onPreExecute() {
		// show progress Dialog synchronized, to prevent to cancel / show on execution
		synchronized (cancelled) {
			if (!cancelled.get() && progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}

	/**
	 * The flag is checked twice. The first check keeps a cancelled request off the network. The
	 * second means a response that arrives after cancel skips building the APIResponse and the
	 * background hook. Either throw lands in onException, where the flag suppresses all handling.
	 */
	@Override
	public APIResponse call() throws Exception {
		if (cancelled.get()) {
			throw new InterruptedException();
		}

		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, REQUEST_TIMEOUT);

		// A new client per call; the finally block shuts its connection manager down even when
		// execute or APIResponse throws.
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		try {
			HttpResponse httpResponse = httpClient.execute(request.getRequest());

			if (cancelled.get()) {
				throw new InterruptedException();
			}

			APIResponse response = new APIResponse(getContext(), httpResponse, cardClass);
			if (handler != null) {
				// Runs on the worker thread before onSuccess, so the handler can do blocking work
				// here.
				handler.onResponseReturnedBackground(response);
			}

			return response;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	@Override
	protected void onSuccess(APIResponse response) {
		if (!cancelled.get()) {
			handleResponse(response);
		}

		// Reached whether or not the request was cancelled, so the client always learns the sender
		// is finished.
		if (apiClient != null) {
			apiClient.markRequestComplete(this);
		}
	}

	@Override
	protected void onException(Exception e) {
		if (!cancelled.get()) {
			handleResponse(null);
		}

		if (apiClient != null) {
			apiClient.markRequestComplete(this);
		}
	}

	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			}
			catch (Exception e) {
				MessageDispatcher.logException("Failed to dismiss progress dialog", e);
			}
		}
	}

	/**
	 * Dismisses the dialog first, then shows the global message, then runs the handler callback.
	 */
	private void handleResponse(APIResponse response) {
		dismissProgressDialog();
		globalHandleResponse(response);
		invokeHandler(response);
	}

	private void globalHandleResponse(APIResponse response) {
		if (response == null) {
			// Request failed (no connection, socket error)
			int errorTitle = R.string.title_str_error;
			int errorText = R.string.text_err_failed_to_load_data;

			// With no connected active network, the no-connection title and text replace the
			// generic load-error strings.
			if (!isNetworkConnected()) {
				errorTitle = R.string.title_str_no_connection;
				errorText = R.string.text_str_no_connection;
			}

			sendShowMessageBroadcast(null, errorTitle, errorText);
		} else {
			// A successful response hides any info message shown by an earlier failure.
			if (response.isSuccess()) {
				sendHideMessageBroadcast();
			} else {
				showErrorMessage(response);
			}
		}
	}

	private void showErrorMessage(APIResponse response) {
		// Only 503 and 418 produce visible output here; other error statuses leave the global UI
		// unchanged and rely on the handler's onResponseError.
		switch (response.getStatus()) {
			case HttpStatus.SC_SERVICE_UNAVAILABLE:
				// Service unavailable (503)
				sendShowMessageBroadcast(response.getContent(), 2131034581, 2131034582);
				break;
			case 418:
				// I'm a teapot (HTTP 418)
				MessageDispatcher.displayLongToast(getContext(), "Error! I'm a teapot!");
				break;
		}
	}

	private void sendShowMessageBroadcast(String content, int title, int text) {
		Intent intent = new Intent("me.soundwave.soundwave.SHOW_INFO_MESSAGE");
		try {
			// Normally the title is resolved to a string and the text comes from the JSON error
			// message. If either step throws, the raw resource ids are put as int extras instead.
			String errorMessage = JSONMapper.getErrorMessage(content);
			intent.putExtra("title", getContext().getString(title));
			intent.putExtra("text", errorMessage);
		} catch (Exception e) {
			intent.putExtra("title", title);
			intent.putExtra("text", text);
		}
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
	}

	private void sendHideMessageBroadcast() {
		Intent intent = new Intent("me.soundwave.soundwave.HIDE_INFO_MESSAGE");
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
	}

	/**
	 * Any failure, including a missing service, returns false, which selects the no-connection
	 * message.
	 */
	private boolean isNetworkConnected() {
		boolean isNetworkConnected = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(
					Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null && ni.isConnected()) {
				isNetworkConnected = true;
			}
		}
		catch (Exception e) {
			// keep false result
		}
		return isNetworkConnected;
	}

	/**
	 * Exactly one callback runs: null means request failure, a non-success response means error,
	 * and otherwise success.
	 */
	private void invokeHandler(APIResponse response) {
		if (handler != null) {
			if (response == null) {
				handler.onRequestFailed(request);
			} else if (!response.isSuccess()) {
				handler.onResponseError(response);
			} else {
				handler.onResponseSuccess(response);
			}
		}
	}
}
