/*
 * Provides a process-wide singleton that sets up a crash reporter, sends crash logs and user
 * feedback to a server as JSON, and checks for, downloads and installs app updates. Construction
 * validates the context, the INTERNET permission and the key. initsdk then compares the stored
 * version code and key with the current ones to decide whether initConfig calls the init endpoint
 * in the background or reuses the stored key. pellerenSecretKey is the shared gate: while it is
 * empty, the feedback dialog and the update check refuse to start and new crashes go to the
 * offline file. Unsent crashes accumulate in the private file pelleren.trace, and submitCrashes
 * uploads that file on a later start and deletes it once the server answers.
 */
package com.pelleren;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.pelleren.interfaces.PellerenCallback;
import com.pelleren.interfaces.PellerenListener;
import com.pelleren.utils.PellerenCrashReporter;
import com.pelleren.utils.PellerenError;
import com.pelleren.utils.PellerenId;
import com.pelleren.utils.PellerenNetworkUtils;
import com.pelleren.utils.PellerenUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background tasks, UI-thread callbacks and the crash callback all read and write these fields, so
 * a change to one flow can affect state that another flow relies on.
 */
public class PellerenSDK {

	/**
	 * Ordinals match the feedback spinner positions: fromInt turns a selected position into a
	 * constant, and getOriginalCategory turns a constant into the tag string sent with feedback.
	 */
	public enum PellerenFeedbackCategory {
		FEEDBACK, BUG, FEATURE_REQUEST, OTHER
	}

	/**
	 * DEFAULT hands a crash on to the previous handler after reporting it; KILL ends the process.
	 */
	public enum CrashReportingMode {
		DEFAULT, KILL
	}

	/**
	 * Created by the first getPellerenSDKInstance call and returned unchanged by every later call.
	 */
	private static PellerenSDK sInstance;
	final static String SDK_VERSION = "PellerenAndroidSDK 1.0";
	final static String SDK_VERSION_CODE = "1.0";
	/**
	 * Preference key holding the app version code of the last successful init; when it differs
	 * from the running app's code, initsdk starts a fresh init.
	 */
	final static String PELLEREN_VERSION_CODE = "version_code";
	/**
	 * Preference key for the stored secret key, and also the JSON field name under which the key
	 * is sent in the init request.
	 */
	final static String PELLEREN_APP_ID = "secret_key";
	final static String INVALID_INPUT_DESC = "Please enter valid feedback";
	final static String NETWORK_ERROR = "Error occured, please check network connection";
	final static String DEVICEINFO = "device_info";
	final static String NETWORKINFO = "network_state";
	Context context;
	/**
	 * pellerenSecretKey stays null or empty until init succeeds or a stored key is reused;
	 * meta_data is added as devuuid to requests whenever it is non-empty.
	 */
	String pellerenSecretKey, meta_data = "";
	PellerenCrashReporter exceptionHandler;
	private boolean enableCrash = true;
	/**
	 * -1 means the screen size has not been read yet; initWindow fills both values once, and
	 * openDefaultDialog falls back to full width while either is still -1.
	 */
	private int screenWidth = -1, screenHeight = -1;
	PellerenFeedbackCategory defaultfeedbackCategory = PellerenFeedbackCategory.FEEDBACK;
	/**
	 * Preference key for the persisted device id, also used as the JSON field name for that id in
	 * init, crash and feedback payloads.
	 */
	String PELLEREN_DEVICE_ID = "uuid";
	CrashReportingMode defaultReportingMode = CrashReportingMode.DEFAULT;
	/**
	 * dialog holds the update prompt and updateTask the running update check, so
	 * unRegisterUpdateReceiver can dismiss and cancel them; downloadTask lets startdDownload
	 * cancel an unfinished earlier download.
	 */
	AlertDialog dialog = null;
	AsyncTask<Void, Void, JSONObject> updateTask = null;
	AsyncTask<Void, Integer, Boolean> downloadTask = null;
	Activity receiverActivity;

	/**
	 * Handed to the crash reporter in enableCrashReporting; for each uncaught exception it
	 * forwards the previous handler, thread and throwable to reportLogs.
	 */
	PellerenCallback callback = new PellerenCallback() {

		@Override
		public void submitLogs(
				java.lang.Thread.UncaughtExceptionHandler previousExceptionhandler,
				Thread thread, Throwable exception) {

			reportLogs(previousExceptionhandler, thread, exception);
		}
	};

	/**
	 * On a null context, a missing INTERNET permission or an empty key, the constructor logs and
	 * returns early with no key set, and getPellerenSDKInstance still caches this unconfigured
	 * object for later calls.
	 */
	PellerenSDK(Context context, String secretKey) {
		if (context == null) {
			PellerenUtils
					.writelog("invalid parameters,  failed to get PellerenSDK instance");
			return;
		}
		this.context = context;
		if (!PellerenUtils.permissionLookup(this.context,
				android.Manifest.permission.INTERNET)) {
			PellerenUtils
					.writelog("please add "
							+ android.Manifest.permission.INTERNET
							+ " in manifest file, failed to get PellerenSDK instance");
			return;
		}
		if (TextUtils.isEmpty(secretKey)) {
			PellerenUtils
					.writelog("invalid secret_key, failed to get PellerenSDK instance");
			return;
		}
		PellerenUtils.writelog("initializing " + SDK_VERSION);
		initsdk(secretKey);
	}

	/**
	 * Applies the same checks as the two-argument constructor, and an empty meta_data also aborts
	 * setup before anything is stored or initialized.
	 */
	PellerenSDK(Context context, String secretKey, String meta_data) {
		if (context == null) {
			PellerenUtils
					.writelog("invalid parameters, failed to get PellerenSDK instance");
			return;
		}
		this.context = context;
		if (!PellerenUtils.permissionLookup(this.context,
				android.Manifest.permission.INTERNET)) {
			PellerenUtils
					.writelog("please add "
							+ android.Manifest.permission.INTERNET
							+ " in manifest file, failed to get PellerenSDK instance");
			return;
		}
		if (TextUtils.isEmpty(secretKey)) {
			PellerenUtils
					.writelog("invalid secret_key,failed to get PellerenSDK instance");
			return;
		}
		if (TextUtils.isEmpty(meta_data)) {
			PellerenUtils
					.writelog("invalid developer data,failed to get PellerenSDK instance");
			return;
		}
		this.meta_data = meta_data;
		PellerenUtils.writelog("initializing " + SDK_VERSION);
		initsdk(secretKey);
	}

	/**
	 * Static 'instance' method.
	 * 
	 * This method also initializes the SDK and registers crash reporter.
	 * 
	 * @param context
	 *            application/activity context
	 * @param secretKey
	 *            unique key string used to identify and authenticate your
	 *            application in Pelleren
	 */
	public synchronized static PellerenSDK getPellerenSDKInstance(
			Context context, String secretKey) {
		// Only the first call builds the instance, so a later call with a different key or
		// meta_data does not change the existing one.
		if (sInstance == null) {
			sInstance = new PellerenSDK(context, secretKey);
		}
		return sInstance;
	}

	/**
	 * Static 'instance' method.
	 * 
	 * This method also initializes the SDK and registers crash reporter.
	 * 
	 * @param context
	 *            application/activity context
	 * @param secretKey
	 *            unique key string used to identify and authenticate your
	 *            application in Pelleren
	 * @param meta_data
	 *            Developer assigned identifier sent along with crash reports
	 *            and feedback.
	 */
	public synchronized static PellerenSDK getPellerenSDKInstance(
			Context context, String secretKey, String meta_data) {
		if (sInstance == null) {
			sInstance = new PellerenSDK(context, secretKey, meta_data);
		}
		return sInstance;
	}

	/**
	 * Reads the persisted device id and only when none is stored generates one with PellerenId,
	 * saving it if non-empty, so later launches and requests reuse the same id.
	 */
	final void initDeviceId() {

		String deviceId = PellerenUtils.readPreference(context,
				PELLEREN_DEVICE_ID);
		if (TextUtils.isEmpty(deviceId)) {
			PellerenId deviceUniqueId = new PellerenId(context);
			if (deviceUniqueId != null) {
				deviceId = deviceUniqueId.get();
				if (!TextUtils.isEmpty(deviceId)) {
					PellerenUtils.writePreference(context, PELLEREN_DEVICE_ID,
							deviceId);
				}
			}
		}
	}

	/**
	 * Used to initialize SDK and register crash reporters
	 */
	private void initsdk(String secretKey) {

		if (context == null || TextUtils.isEmpty(secretKey)) {
			PellerenUtils.writelog("invalid parameters, failed to confiure sdk");
			return;
		}
		// The running app's version code is required for the comparison below; without it nothing
		// is configured and pellerenSecretKey stays unset.
		String appVersionCode = PellerenUtils.getAppVersionCode(context);
		if (TextUtils.isEmpty(appVersionCode)) {
			PellerenUtils.writelog("invalid versionCode, failed to confiure sdk.");
			return;
		}

		// No stored version code or a different one leads to a network init with newInstall true.
		// The same version but a different key clears the stored key and also re-inits. The same
		// version and the same key, compared ignoring case, skip the network call. Example: stored
		// 5 and app 6 give initConfig(true, true, "6", key).
		String versionCode = PellerenUtils.readPreference(context,
				PELLEREN_VERSION_CODE);
		if (TextUtils.isEmpty(versionCode)
				|| !versionCode.equalsIgnoreCase(appVersionCode)) {
			initConfig(true, true, appVersionCode, secretKey);
		} else {
			String oldSecretKey = PellerenUtils.readPreference(context,
					PELLEREN_APP_ID);
			if (!oldSecretKey.equalsIgnoreCase(secretKey)) {
				PellerenUtils.clearPreference(context, PELLEREN_APP_ID);
				initConfig(true, true, appVersionCode, secretKey);
			} else {
				initConfig(false, false, appVersionCode, oldSecretKey);
			}
		}

	}

	/**
	 * Reads the default display's pixel size once; later calls keep the cached values because
	 * neither is -1 any more.
	 */
	final void initWindow() {
		if (screenWidth == -1 || screenHeight == -1) {
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(metrics);
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
		}
	}

	/**
	 * Common envelope for device-level requests: SDK version, request type, current time in
	 * milliseconds, current key, app version, version code and package. Callers nest their own
	 * payload under a request-specific key, and initConfig overwrites secret_key with the key
	 * being registered because the field may not hold it yet.
	 */
	final JSONObject getDevicePostData(String requestType) throws JSONException {
		JSONObject postData = new JSONObject();
		postData.put("pelleren_sdk", SDK_VERSION_CODE);
		postData.put("request_type", requestType);
		postData.put("date", System.currentTimeMillis());
		postData.put("secret_key", pellerenSecretKey);
		postData.put("app_version", PellerenUtils.getAppVersion(context));
		postData.put("app_version_code", PellerenUtils.getAppVersionCode(context));
		if (context != null)
			postData.put("app_package", context.getPackageName());
		return postData;
	}

	/**
	 * Small parameter block sent next to each payload to identify the SDK and the key.
	 */
	final JSONObject getParameters() throws JSONException {
		JSONObject postData = new JSONObject();
		postData.put("secret_key", pellerenSecretKey);
		postData.put("pelleren_sdk", SDK_VERSION_CODE);
		return postData;
	}

	/**
	 * Device info sized by the cached screen dimensions plus network state when available;
	 * initWindow must have run first or both sizes are still -1.
	 */
	final JSONObject getDeviceState() throws JSONException {
		JSONObject deviceState = new JSONObject();
		deviceState.put(DEVICEINFO,
				PellerenUtils.getDeviceInfo(screenWidth, screenHeight));
		JSONObject networkInfo = PellerenUtils.haveInternet(context);
		if (networkInfo != null)
			deviceState.put(NETWORKINFO, networkInfo);
		return deviceState;
	}

	/**
	 * This method can be used to enable/disable crash reporting feature.
	 * 
	 * @param enable
	 *            set the value as 'true' to enable and 'false' to disable the
	 *            crash reporting
	 */
	public void enableCrashReporting(boolean enable) {
		// Only has an effect if called before enableCrashReporting runs in the init or
		// offline-crash background task; this method itself does not touch a handler that is
		// already registered.
		enableCrash = enable;
	}

	/**
	 * This method used to initialize and register crash reporters
	 */
	final void enableCrashReporting() {
		// Registers the callback with the crash reporter singleton when enabled; it is called from
		// background tasks during setup, never on the caller's thread.
		if (enableCrash) {
			PellerenUtils.writelog("configuring crash reporting");
			exceptionHandler = PellerenCrashReporter.getInstance();
			exceptionHandler.init(context, callback);
		}
	}

	/**
	 * Used when no init request is needed: runs the same setup steps as init off the main thread,
	 * then uploads any stored crash file.
	 */
	private synchronized void sendOfflineCrash() {
		if (context != null) {
			AsyncTask<String, Void, String> initTask = new AsyncTask<String, Void, String>() {

				@Override
				protected String doInBackground(String... params) {
					enableCrashReporting();
					initDeviceId();
					initWindow();
					return submitCrashes();
				}

			};
			initTask.execute();
		} else {
			PellerenUtils.writelog("crashreport:"
					+ PellerenSDK.NETWORK_ERROR);
		}
	}

	/**
	 * Sends the whole content of pelleren.trace as one request and deletes the file only when a
	 * response comes back, so after a network or JSON error the file stays for the next start. The
	 * return value is always an empty string.
	 */
	protected String submitCrashes() {
		try {

			String crashLogs = null;
			crashLogs = checkOfflineCrash(context);
			// An empty read means there is nothing stored, so no request is made.
			if (!TextUtils.isEmpty(crashLogs)) {
				JSONObject response = PellerenNetworkUtils.submitLogs(
						getParameters().toString(), crashLogs);
				clearCrashReports(response);
				PellerenUtils
						.writelog("crashreport:offline crash report submitted successfully");
			}
		} catch (PellerenError networkEx) {
			PellerenUtils.writelog("crashreport:" + networkEx.getMessage());
		} catch (JSONException jsonEx) {
			PellerenUtils
					.writelog("crashreport:" + "JSONException");
		}
		return "";
	}

	/**
	 * Any non-null response counts as delivered; the file name must stay the same as in
	 * writeToOfflineCrash and checkOfflineCrash.
	 */
	private void clearCrashReports(JSONObject response) {
		if (response != null && context != null)
			context.deleteFile("pelleren.trace");
	}

	/*
	 * getting settings from backgroud task, so that user can use SDK
	 * seamlesslly
	 */
	private synchronized void initConfig(final boolean callInitApi,
			final boolean newInstall, final String versionCode,
			final String secretKey) {
		if (context == null) {
			return;
		}

		// Network path: the device id, screen size and crash handler are set up first because the
		// request body reads the id and the device state.
		if (callInitApi) {
			AsyncTask<String, Void, String> initTask = new AsyncTask<String, Void, String>() {

				@Override
				protected String doInBackground(String... params) {
					try {
						initDeviceId();
						initWindow();
						enableCrashReporting();

						JSONObject paramsPostData = getDevicePostData("init");
						paramsPostData.put(PELLEREN_APP_ID, secretKey);
						paramsPostData.put("new_install", newInstall);
						paramsPostData.put("app_version_code", versionCode);

						// Nested init payload: device state, default locale, persisted device id
						// and, if set, meta_data as devuuid.
						JSONObject innerPostData = new JSONObject();
						innerPostData.put("device_state", getDeviceState());
						innerPostData.put("locale", Locale.getDefault());
						innerPostData.put(PELLEREN_DEVICE_ID,
								PellerenUtils.readPreference(context,
										PELLEREN_DEVICE_ID));
						if (!TextUtils.isEmpty(meta_data))
							innerPostData.put("devuuid", meta_data);
						paramsPostData.put("init", innerPostData);
						JSONObject parameters = getParameters();
						parameters.put(PELLEREN_APP_ID, secretKey);
						JSONObject response = PellerenNetworkUtils.initConfig(
								parameters.toString(),
								paramsPostData.toString());
						// Shows or logs any server message; with a null activity parseResult only
						// logs it.
						parseResult(null, response);
						// The key becomes active and is persisted together with the version code
						// only after the request succeeded, so when a new version fails to init,
						// the old version code stays stored and the next start runs init again.
						pellerenSecretKey = secretKey;
						PellerenUtils.writePreference(context, PELLEREN_APP_ID,
								pellerenSecretKey);
						PellerenUtils.writePreference(context,
								PELLEREN_VERSION_CODE, versionCode);
						PellerenUtils.writelog("confiured " + SDK_VERSION
								+ " successfully");
						// Uploads crashes that were saved to the offline file while no key was
						// active.
						submitCrashes();
					} catch (PellerenError networkEx) {
						// On failure the key is blanked, so the feedback dialog and update check
						// stay disabled and new crashes go to the offline file; an init flag of
						// false is also saved.
						pellerenSecretKey = "";
						PellerenUtils.writePreference(context, "init", false);
						PellerenUtils.writelog("failed to configure "
								+ SDK_VERSION + " " + networkEx.getMessage());
					} catch (JSONException jsonEx) {
						pellerenSecretKey = "";
						PellerenUtils.writePreference(context, "init", false);
						PellerenUtils.writelog("failed to configure "
								+ SDK_VERSION + " " + jsonEx.getMessage());
					}
					return "";
				}
			};

			initTask.execute();
		} else {
			// No network call: the stored key becomes active at once and the offline crash upload
			// is scheduled.
			pellerenSecretKey = secretKey;
			PellerenUtils.writelog("confiured " + SDK_VERSION
					+ " successfully");
			sendOfflineCrash();
		}
	}

	/**
	 * Method used to report crash logs to pelleren, also executed during new
	 * problems.
	 * 
	 * @param previousExceptionhandler
	 *            UncaughtExceptionHandler that will be used to pass unhandled
	 *            exception to java runtime; unless the crash reporting mode is
	 *            DEFAULT, the exception is not passed on and the process is
	 *            killed instead.
	 * @param thread
	 *            faulty thread
	 * @param exception
	 *            unhandled exception
	 */

	synchronized void reportLogs(
			final java.lang.Thread.UncaughtExceptionHandler previousExceptionhandler,
			final Thread thread, final Throwable exception) {
		// The report runs in a background task; the top stack frame supplies file, class, method
		// and line, which stay unknown and 0 when there is no frame.
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {

				String fullException = null;
				String file = "unknown", clazz = "unknown", method = "unknown";
				int line = 0;

				Throwable cause = exception;
				if (cause != null) {
					StackTraceElement[] trace = cause.getStackTrace();
					if (trace != null && trace.length > 0) {
						StackTraceElement source = trace[0];
						if (source != null) {
							clazz = source.getClassName();
							file = source.getFileName();
							line = source.getLineNumber();
							method = source.getMethodName();
						}
					}
				}

				// The printed trace, including any causes printStackTrace writes, becomes the
				// full_exception field and the text saved offline.
				StringWriter stringWriter = new StringWriter();
				PrintWriter printWriter = new PrintWriter(stringWriter);
				exception.printStackTrace(printWriter);
				fullException = stringWriter.toString();
				printWriter.close();

				// raw trace until the JSON report has been built
				String report = fullException;
				try {
					PellerenUtils.writelog("crashreport:found new problem");
					// With a key the JSON report is sent right away; without one only the raw
					// trace is saved. After a failed send the saved text is the JSON report when
					// it was already built, and the raw trace otherwise.
					if (!TextUtils.isEmpty(pellerenSecretKey)) {
						JSONObject parameters = getParameters();
						report = getCrashReportJSON(fullException, file,
								clazz, method, line);
						JSONObject response = PellerenNetworkUtils.submitLogs(
								parameters.toString(), report);
						parseResult(null, response);
						PellerenUtils
								.writelog("crashreport:crash report submitted successfully");
					} else {
						writeToOfflineCrash(fullException);
					}
				} catch (PellerenError networkEx) {
					writeToOfflineCrash(report);
					PellerenUtils.writelog("crashreport:"
							+ networkEx.getMessage());
				} catch (JSONException jsonEx) {
					writeToOfflineCrash(report);
					PellerenUtils
							.writelog("crashreport:" + jsonEx.getMessage());
				}

				// Runs after the upload attempt in both modes: DEFAULT passes the exception to the
				// previous handler, and any other mode logs the trace, kills the process and exits
				// with status 10.
				if (defaultReportingMode == CrashReportingMode.DEFAULT) {
					previousExceptionhandler.uncaughtException(thread,
							exception);
				} else {
					PellerenUtils.writelog("Error occured : " + fullException);
					Process.killProcess(Process.myPid());
					System.exit(10);
				}
				return true;
			}

		}.execute();
	}

	/**
	 * Compares the new report with the whole stored text ignoring case and writes nothing when
	 * they are equal. Otherwise the new report is appended after the existing text and followed by
	 * a line separator, or written alone when the file is empty. Example: stored text A and report
	 * B give A, then B, then a separator. A null context or an empty report only logs.
	 */
	synchronized void writeToOfflineCrash(String report) {
		if (context == null || TextUtils.isEmpty(report))
			PellerenUtils.writelog("crashreport:failed to analyse new problem");
		else {
			try {
				StringBuilder stringBuilder = new StringBuilder();
				String offline_logs = checkOfflineCrash(context);
				PellerenUtils.writelog("crashreport:analysing new problem");
				if (!TextUtils.isEmpty(offline_logs)
						&& offline_logs.equalsIgnoreCase(report)) {
					PellerenUtils
							.writelog("crashreport:analysed as old problem");
				} else {
					if (!TextUtils.isEmpty(offline_logs)
							&& !offline_logs.equalsIgnoreCase(report)) {
						String lineSeparator = System
								.getProperty("line.separator");
						stringBuilder.append(offline_logs).append(report)
								.append(lineSeparator);
						report = stringBuilder.toString();
						PellerenUtils
								.writelog("crashreport:analysed as new problem");
					}
					// MODE_PRIVATE truncates the file, so each write replaces it with the combined
					// text built above.
					FileOutputStream trace = context.openFileOutput(
							"pelleren.trace", Context.MODE_PRIVATE);
					trace.write(report.getBytes());
					trace.close();
				}

			} catch (IOException e) {
				PellerenUtils.writelog("crashreport:failed to save new problem");
			}
		}
	}

	/**
	 * Reads pelleren.trace line by line and adds the system line separator after every line, so a
	 * non-empty result always ends with a separator. The result is empty for a null context or a
	 * missing file; on a read error it holds whatever was read before the error.
	 */
	public static String checkOfflineCrash(Context context) {
		String buffer = "";
		if (context != null) {
			StringBuffer fileData = new StringBuffer();
			BufferedReader reader = null;
			try {
				String lineSeparator = System.getProperty("line.separator");
				reader = new BufferedReader(new InputStreamReader(
						context.openFileInput("pelleren.trace")));
				String readString = "";
				while ((readString = reader.readLine()) != null) {
					fileData.append(readString);
					fileData.append(lineSeparator);
				}
			} catch (FileNotFoundException e) {
				PellerenUtils
						.writelog("crashreport:not found any crash");
			} catch (IOException e) {
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
					}
				}
			}
			buffer = fileData.toString();
		}
		return buffer;
	}

	/**
	 * Builds the crash request: the device envelope with request type crash, plus a nested crash
	 * object holding trace, source location, log and memory snapshots, line number as a string,
	 * device state and device id.
	 */
	final String getCrashReportJSON(String fullError, String file,
			String clazz, String method, int line) throws JSONException {
		JSONObject paramsPostData = getDevicePostData("crash");
		JSONObject innerPostData = new JSONObject();
		innerPostData.put("full_exception", fullError);
		innerPostData.put("file", file);
		innerPostData.put("class", clazz);
		innerPostData.put("method", method);
		innerPostData.put("logcat", PellerenUtils.getLogSnapshot(context, ""));
		innerPostData.put("memdump", PellerenUtils.getMemSnapShot());
		innerPostData.put("lineno", Integer.toString(line));
		innerPostData.put("device_state", getDeviceState());
		innerPostData.put(PELLEREN_DEVICE_ID,
				PellerenUtils.readPreference(context, PELLEREN_DEVICE_ID));
		paramsPostData.put("crash", innerPostData);
		// innerPostData is already stored inside paramsPostData as the same object, so devuuid
		// added here still appears in the returned string.
		if (!TextUtils.isEmpty(meta_data))
			innerPostData.put("devuuid", meta_data);
		return paramsPostData.toString();
	}

	/**
	 * Method used to open pelleren feedback dialog.
	 * 
	 * 
	 * @param listner
	 *            if set then PellerenError/PellerenAction success are reported
	 *            to calling activity.
	 * 
	 */
	public void openFeedbackDialog(final Activity activity,
			final PellerenListener listner) {

		// This overload requires a configured key and also a non-null listener; otherwise it only
		// logs.
		if (activity == null || TextUtils.isEmpty(pellerenSecretKey)
				|| listner == null) {
			PellerenUtils
					.writelog("feedback:failed to open feedback dialog , sdk not configured properly");
			return;
		}
		openDefaultDialog(activity, listner);
	}

	/**
	 * Method used to open pelleren feedback dialog.
	 */
	public void openFeedbackDialog(final Activity activity) {

		// Same key check as the listener overload, but the dialog runs without a listener, so
		// results only show as toasts.
		if (activity == null || TextUtils.isEmpty(pellerenSecretKey)) {
			PellerenUtils
					.writelog("feedback:failed to open feedback dialog , sdk not configured properly");
			return;
		}
		openDefaultDialog(activity, null);
	}

	private void openDefaultDialog(final Activity activity,
			final PellerenListener listner) {

		// PellerenView supplies the form; widgets are found by tag, and a missing button simply
		// leaves its click handler out.
		LinearLayout view = new PellerenView(activity);
		if (view != null) {

			final Dialog dialog = new Dialog(activity,
					android.R.style.Theme_Translucent_NoTitleBar);

			final EditText feedbackText = (EditText) view
					.findViewWithTag("pelleren_feedback");
			final EditText emailText = (EditText) view
					.findViewWithTag("pelleren_email");
			final Spinner spinner = (Spinner) view
					.findViewWithTag("pelleren_feedback_category");
			final CheckBox checkbox = (CheckBox) view
					.findViewWithTag("pelleren_addinfo_checkbox");
			Button button = (Button) view
					.findViewWithTag("pelleren_send");
			if (button != null) {
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// All four input widgets must have been found, or the send click does
						// nothing.
						if (feedbackText != null && emailText != null
								&& checkbox != null && spinner != null) {
							String message = feedbackText.getText().toString();
							String email = emailText.getText().toString();
							// An invalid email only sets an error hint on the field and does not
							// stop the submission below.
							if (!TextUtils.isEmpty(email)
									&& !validateEmail(email)) {
								emailText.setError("Please enter valid email.");
							}
							// Spinner position maps to a category by enum ordinal, for example
							// position 1 gives BUG, and any position without a constant gives
							// OTHER.
							int pos = spinner.getSelectedItemPosition();
							defaultfeedbackCategory = fromInt(pos);
							// Empty text keeps the dialog open and reports the error to the
							// listener when one is set; non-empty text closes the dialog before
							// submitting.
							if (TextUtils.isEmpty(message)) {
								feedbackText
										.setError("Please enter valid feedback.");
								reportErrorBack(listner, new PellerenError(
										"Please enter valid feedback."));
							} else {
								if (dialog.isShowing())
									dialog.dismiss();
								PellerenUtils
										.writelog("feedback:submitting feedback");
								showToastMessage(activity,
										"Please wait, submitting feedback.");
								submitFeedback(activity, listner, email, message,
										defaultfeedbackCategory,
										checkbox.isChecked());
							}
						}
					}
				});
			}

			Button cancel = (Button) view
					.findViewWithTag("pelleren_cancel");
			if (cancel != null) {
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}

			// Width uses the smaller screen side, for example 1080 for a 1080x1920 screen; before
			// initWindow has run, the value is -1 and the dialog fills the parent width.
			int maxPixel = Math.min(screenWidth, screenHeight);
			if (maxPixel <= 0) {
				maxPixel = LayoutParams.MATCH_PARENT;
			}
			// requestWindowFeature has to be called before setContentView, which is why the title
			// is removed first.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setLayout(maxPixel, LayoutParams.MATCH_PARENT);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialog.setContentView(view);
			dialog.show();
		}
	}

	protected boolean validateEmail(String email) {
		Pattern pattern = Pattern
				.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * Method used to submit feedback to Pelleren.
	 * 
	 * @param listner
	 *            if set then PellerenError/PellerenAction success are reported
	 *            to calling activity callback.
	 * @param email
	 *            valid email address
	 * @param message
	 *            user feedback message for bug/issue, new features etc ...
	 * @param fbCategory
	 *            category tag of feedback
	 * @param extraData
	 *            includes the current device state in the feedback.
	 */
	public void submitFeedback(final PellerenListener listner,
			final String email, final String message,
			PellerenFeedbackCategory fbCategory, boolean extraData) {
		// Without an activity no toasts are shown, but the listener still receives success or the
		// error.
		submitFeedback(null, listner, email, message, fbCategory, extraData);
	}

	/**
	 * Method used to submit feedback to Pelleren.
	 * 
	 * @param email
	 *            valid email address
	 * @param message
	 *            user feedback message for bug/issue, new features etc ...
	 * @param fbCategory
	 *            category tag of feedback
	 * @param extraData
	 *            includes the current device state in the feedback.
	 */
	public void submitFeedback(final String email, final String message,
			PellerenFeedbackCategory fbCategory, boolean extraData) {
		// No activity and no listener, so the outcome is only logged.
		submitFeedback(null, null, email, message, fbCategory, extraData);
	}

	final void submitFeedback(final Activity activity,
			final PellerenListener listner, final String email,
			final String message, final PellerenFeedbackCategory fbCategory,
			final boolean extraData) {

		// Only the context is checked here; unlike the dialog path, an empty key does not block
		// the request.
		if (context == null) {
			PellerenUtils
					.writelog("feedback:SDK not configured properly");
			return;
		}

		AsyncTask<Void, Void, Boolean> feedbackTask = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					// Empty text returns false without a request, and onPostExecute then reports
					// invalid feedback rather than a network error.
					if (TextUtils.isEmpty(message)) {
						return false;
					}
					// The body is the device envelope with request type feedback and a nested
					// feedback object; a missing email is sent as unknown, and device state is
					// sent only when extraData is set.
					JSONObject postData = getParameters();
					JSONObject innerPostData = getDevicePostData("feedback");
					JSONObject feedback = new JSONObject();
					feedback.put("text", message);
					if (TextUtils.isEmpty(email))
						feedback.put("email", "unknown");
					else
						feedback.put("email", email);
					feedback.put(PELLEREN_DEVICE_ID,
							PellerenUtils.readPreference(context,
									PELLEREN_DEVICE_ID));
					feedback.put("tag", getOriginalCategory(fbCategory));
					if (extraData) {
						feedback.put("device_state", getDeviceState());
					}
					if (!TextUtils.isEmpty(meta_data))
						feedback.put("devuuid", meta_data);
					innerPostData.put("feedback", feedback);

					JSONObject response = PellerenNetworkUtils.submitFeedback(
							postData.toString(), innerPostData.toString());
					// Any response counts as success, even one without a message; only JSON and
					// network errors lead to false.
					parseResult(activity, response);
					return true;
				} catch (JSONException jsonEx) {
					PellerenUtils.writelog("feedback-JSONException");
				} catch (PellerenError networkEx) {
					PellerenUtils.writelog(networkEx.getMessage());
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {

				// Runs on the main thread after the background work, so listener callbacks reach
				// the caller there.
				if (result) {
					PellerenUtils
							.writelog("Feedback submitted successfully");
					showToastMessage(activity,
							"Feedback submitted successfully");
					reportSuccessBack(listner);
				} else {
					if (TextUtils.isEmpty(message)) {
						showToastMessage(activity, "Please enter valid feedback");
						reportErrorBack(listner, new PellerenError(
								"Please enter valid feedback"));
					} else {
						showToastMessage(activity, NETWORK_ERROR);
						reportErrorBack(listner, new PellerenError(NETWORK_ERROR));
					}
				}

				super.onPostExecute(result);
			}

			@Override
			protected void onPreExecute() {

				super.onPreExecute();
			}

		};

		feedbackTask.execute();

	}

	/**
	 * Shows body.message from a server response as a toast when an activity is given and logs it;
	 * responses without it and malformed bodies are ignored.
	 */
	protected void parseResult(Activity activity, JSONObject response) {

		String message = null;
		if (response != null && response.has("body")) {
			JSONObject body = null;
			try {
				body = response.getJSONObject("body");
				if (body != null && body.has("message")) {
					message = body.getString("message");
					showToastMessage(activity, message);
					PellerenUtils.writelog(message);
				}
			} catch (JSONException jsonEx) {
			}
		}
	}

	/**
	 * Listener callbacks are optional; a null listener, or a null error below, is skipped.
	 */
	protected void reportSuccessBack(final PellerenListener listner) {
		if (listner != null)
			listner.onPellerenActionCompleted();
	}

	protected void reportErrorBack(final PellerenListener listner,
			final PellerenError error) {
		if (listner != null && error != null) {
			listner.onPellerenError(error);
		}
	}

	/**
	 * Posts to the UI thread because callers include background tasks; a null activity or empty
	 * text shows nothing.
	 */
	final void showToastMessage(final Activity activity, final String message) {
		if (activity != null && !TextUtils.isEmpty(message)) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (!TextUtils.isEmpty(message)) {
						Toast.makeText(activity, message, Toast.LENGTH_LONG)
								.show();
					}
				}
			});
		}
	}

	/**
	 * Method used to add user/developer data sent along with reports and
	 * feedback. Life time of this value is not persistent and needs to be set
	 * again (optional) on application restarts.
	 * 
	 * @param identifier
	 *            currently logged in user unique id, it can be any like
	 *            firstname, userid or email etc..
	 */
	public void addMetaData(final String identifier) {
		// Empty identifiers are rejected and the previous value is kept; only requests built after
		// this call carry the new value.
		if (!TextUtils.isEmpty(identifier))
			meta_data = identifier;
		else {
			PellerenUtils.writelog("Invalid identifier");
		}
	}

	/**
	 * Sets the crash reporting mode.
	 * 
	 * 
	 * @param reportingMode
	 *            Use {@link com.pelleren.PellerenSDK.CrashReportingMode#DEFAULT} to log the
	 *            crashes and continue with starting default exception handler;
	 *            any other mode logs the crashes and kills the process instead.
	 */
	public void setCrashReportingMode(CrashReportingMode reportingMode) {
		// Null is ignored, so the mode stays at its last value, which is DEFAULT at first.
		if (reportingMode != null) {
			defaultReportingMode = reportingMode;
		}
	}

	public void unRegisterUpdateReceiver() {
		// Only acts when a key is set: it dismisses the update prompt, cancels a check still
		// running, and clears the activity so a late result shows nothing.
		if (!TextUtils.isEmpty(pellerenSecretKey)) {
			PellerenUtils.writelog("unregistred update receiver");

			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			if (updateTask != null
					&& updateTask.getStatus() != AsyncTask.Status.FINISHED) {
				updateTask.cancel(true);
				updateTask = null;
			}
			receiverActivity = null;
		}
	}

	/**
	 * Checks for a new app version and shows an update dialog on the given
	 * activity.
	 * 
	 * */
	public void registerUpdateReceiver(final Activity activity) {
		// The activity is stored even without a key, but the check starts only when a key is set;
		// a check still in flight is cancelled so only the newest result can show a prompt.
		receiverActivity = activity;
		if (receiverActivity != null
				&& !TextUtils.isEmpty(pellerenSecretKey)) {
			if (updateTask != null
					&& updateTask.getStatus() != AsyncTask.Status.FINISHED) {
				updateTask.cancel(true);
				updateTask = null;
			}
			updateTask = new AsyncTask<Void, Void, JSONObject>() {
				@Override
				protected void onCancelled() {
					PellerenUtils.writelog("canceling updates");
				}

				@Override
				protected JSONObject doInBackground(Void... params) {
					JSONObject response = null;
					try {
						PellerenUtils.writelog("checking updates");
						// A network or JSON failure leaves the response null, which onPostExecute
						// treats as no update.
						response = PellerenNetworkUtils.config(getDevicePostData(
								"config").toString());
					} catch (PellerenError networkEx) {
						PellerenUtils.writelog(networkEx.getMessage());
					} catch (JSONException jsonEx) {
						PellerenUtils
								.writelog("JSONException");
					}
					return response;
				}

				@Override
				protected void onPostExecute(final JSONObject response) {
					try {
						// Needs show_update true and an update_msg object; getJSONObject throws
						// when that object is absent, and the catch below swallows it.
						if (receiverActivity != null && response != null
								&& response.optBoolean("show_update", false) == true) {
							final JSONObject updateMsg = response
									.getJSONObject("update_msg");
							if (updateMsg != null) {
								PellerenUtils.writelog("New update available");
								final String title = updateMsg
										.optString("message_title", "");
								final String message = updateMsg
										.optString("message", "");
								final String targetUrl = updateMsg.optString(
										"target_url", "");
								final boolean force_market_open = updateMsg
										.optBoolean("force_market_open",
												false);
								final boolean update_from_server = updateMsg
										.optBoolean("update_from_server",
												false);
								final String button1_title = updateMsg.optString(
										"button1_title", "Update");
								final String button2_title = updateMsg.optString(
										"button2_title", "Dismiss");
								// The prompt is shown only once, as recorded in the
								// is_update_shown preference, unless force_market_open requires it
								// on every check.
								if (PellerenUtils
										.readPreference(context,
												"is_update_shown",
												false)
										&& !force_market_open) {
									return;
								}
								// Title, message and target URL are all required; if any of them
								// is empty, no dialog is shown.
								if (!TextUtils.isEmpty(title)
										&& !TextUtils.isEmpty(message)
										&& !TextUtils.isEmpty(targetUrl)) {

									receiverActivity
											.runOnUiThread(new Runnable() {
												@Override
												public void run() {

													// Built on the UI thread and stored in the field so
													// unRegisterUpdateReceiver can dismiss it.
													dialog = new AlertDialog.Builder(
															activity)
															.create();
													dialog.setIcon(android.R.drawable.ic_dialog_alert);
													dialog.setTitle(title);
													dialog.setMessage(message);
													dialog.setButton(
															AlertDialog.BUTTON_POSITIVE,
															button1_title,
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {

																	// update_from_server downloads and installs the
																	// package inside the app; otherwise the URL is
																	// launched, and a forced update also finishes the
																	// activity.
																	if (update_from_server) {
																		startdDownload(
																				activity,
																				force_market_open,
																				targetUrl);
																	} else {
																		PellerenUtils
																				.launchUrl(
																						activity,
																						targetUrl);
																		if (force_market_open && activity != null) {
																			activity.finish();
																		}
																	}
																}
															});
													// A forced update gets no dismiss button and cannot
													// be cancelled, so the only way out of the dialog is
													// the update button.
													if (!force_market_open) {
														dialog.setButton(
																AlertDialog.BUTTON_NEGATIVE,
																button2_title,
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		if (!force_market_open && activity != null) {
																			if (dialog != null) {
																				dialog.dismiss();
																			}
																		} else {
																			if (activity != null) {
																				activity.finish();
																			}
																		}
																	}
																});
													}
													dialog.setCancelable(!force_market_open);
													dialog.show();
													// The flag is saved as soon as the dialog is shown,
													// before the user responds to it.
													PellerenUtils
															.writePreference(
																	context,
																	"is_update_shown",
																	true);
												}
											});
								}
							}
						} else {
							PellerenUtils.writelog("no update available");
						}
					} catch (JSONException jsonEx) {
					}
					super.onPostExecute(response);
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}
			};
			updateTask.execute();
		}
	}

	/**
	 * Linear search by ordinal; for example, 2 returns FEATURE_REQUEST, and -1 or 9 return OTHER.
	 */
	static PellerenFeedbackCategory fromInt(int value) {
		for (PellerenFeedbackCategory v : PellerenFeedbackCategory.values()) {
			if (v.ordinal() == value)
				return v;
		}
		return PellerenFeedbackCategory.OTHER;
	}

	/**
	 * Maps each constant to the tag string sent with feedback; null and OTHER both give other.
	 */
	static String getOriginalCategory(PellerenFeedbackCategory pos) {
		String original = "other";
		if (PellerenFeedbackCategory.BUG == pos) {
			original = "bug";
		} else if (PellerenFeedbackCategory.FEATURE_REQUEST == pos) {
			original = "feature";
		} else if (PellerenFeedbackCategory.FEEDBACK == pos) {
			original = "feedback";
		}
		return original;
	}

	/**
	 * Replaces any unfinished download with a new task that shows a horizontal progress dialog,
	 * streams the URL into a file named after the app name plus the current time, and hands the
	 * file to InstallFile.
	 */
	final void startdDownload(final Activity activity,
			final boolean force_market_open, final String targetUrl) {
		if (downloadTask != null
				&& downloadTask.getStatus() != AsyncTask.Status.FINISHED) {
			downloadTask.cancel(true);
			downloadTask = null;
		}

		downloadTask = new AsyncTask<Void, Integer, Boolean>() {

			private ProgressDialog mProgressDialog;
			// Base name from the app name followed by an underscore; the timestamp and the .apk
			// suffix are added once the connection is open.
			private String outFileName = PellerenUtils.getAppName(activity)
					+ "_";
			boolean downloadToSDCard = false;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mProgressDialog = new ProgressDialog(activity);
				mProgressDialog.setMessage("Downloading new version...");
				mProgressDialog.setIndeterminate(false);
				mProgressDialog.setCancelable(false);
				mProgressDialog.setMax(100);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mProgressDialog.show();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean downloaded = true;
				OutputStream outputStream = null;
				InputStream inputStream = null;
				HttpURLConnection connection = null;
				try {
					// External storage is used only with write permission and mounted media,
					// otherwise app-private storage; InstallFile rebuilds the path from the same
					// flag, so both places must change together.
					if (PellerenUtils.permissionLookup(context,
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
							&& Environment.MEDIA_MOUNTED
									.equals(Environment.getExternalStorageState())) {
						downloadToSDCard = true;
					}
					URL url = new URL(targetUrl);
					connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("GET");
					connection.setDoOutput(false);
					connection.connect();
					int fileLength = connection.getContentLength();
					if (TextUtils.isEmpty(outFileName)) {
						outFileName = "new_";
					}
					outFileName = outFileName
							+ System.currentTimeMillis()
							+ ".apk";

					if (downloadToSDCard) {
						File folder = new File(
								Environment.getExternalStorageDirectory()
										+ "/Pelleren");
						if (!folder.exists()) {
							folder.mkdir();
						}
						outputStream = new FileOutputStream(folder + "/"
								+ outFileName);
					} else {
						outputStream = context.openFileOutput(outFileName,
								Context.MODE_WORLD_READABLE);
					}

					inputStream = connection.getInputStream();
					byte[] buffer = new byte[1024];
					int bufferLength;
					long total = 0;
					int progress = 0;
					while ((bufferLength = inputStream.read(buffer)) > 0) {
						total += bufferLength;
						// Progress is published only when the whole percentage changes; for
						// example, 1024 of 4096 bytes gives 25, so the dialog is not updated for
						// every buffer.
						int currentProgress = (int) (total * 100 / fileLength);
						if (currentProgress != progress) {
							progress = currentProgress;
							publishProgress((int) (total * 100 / fileLength));
						}
						outputStream.write(buffer, 0, bufferLength);
					}
					outputStream.flush();
					outputStream.close();
					inputStream.close();
					PellerenUtils.writelog("Downloaded latest version: "
							+ outFileName + " | Size: " + total);
				} catch (Exception ex) {
					downloaded = false;
				} finally {
					// Streams are closed again here to cover the error path; closing one that is
					// already closed is tolerated, and close errors are ignored.
					if (outputStream != null) {
						try {
							outputStream.close();
						} catch (IOException e) {
						}
					}
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
						}
					}
					if (connection != null) {
						connection.disconnect();
					}
				}
				return downloaded;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				// Both failure paths, a failed download or a refused install, fall back to
				// launching the URL; a forced update finishes the activity in every case.
				if (!result) {
					showToastMessage(activity,
							"Failed to auto download latest version, Launching in browser");
					PellerenUtils.launchUrl(activity, targetUrl);
				} else {
					if (!InstallFile(activity, downloadToSDCard, outFileName)) {
						showToastMessage(activity,
								"Failed to download, launching browser");
						PellerenUtils.launchUrl(activity, targetUrl);
					}
				}
				if (force_market_open && activity != null) {
					activity.finish();
				}
			}

			@Override
			protected void onProgressUpdate(Integer... progress) {
				if (mProgressDialog != null) {
					mProgressDialog.setProgress(progress[0]);
				}
			}

		};
		downloadTask.execute();
	}

	/**
	 * Rebuilds the file path from the same flag and folder as the download, and launches the
	 * installer only when the archive's package name and signatures match the running app; any
	 * exception returns false.
	 */
	final boolean InstallFile(Activity activity, boolean downloadToSDCard,
			String fileName) {
		boolean result = false;
		try {
			File outputFile = null;
			if (downloadToSDCard) {
				outputFile = new File(
						Environment.getExternalStorageDirectory() + "/Pelleren/"
								+ fileName);
			} else {
				outputFile = new File(activity.getFilesDir(), fileName);
			}
			if (!matchesAppSignature(activity, outputFile)) {
				PellerenUtils.writelog("downloaded package does not match app signature");
				return false;
			}
			// ACTION_VIEW with the package archive MIME type hands the file to the system
			// installer.
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(Uri.fromFile(outputFile),
					"application/vnd.android.package-archive");
			activity.startActivity(installIntent);
			result = true;
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Requires the archive to parse and to carry the running app's package name, and both
	 * signature arrays to be non-null, non-empty and equal; Arrays.equals compares Signature
	 * objects element by element, so count and order must match.
	 */
	private boolean matchesAppSignature(Context ctx, File apkFile)
			throws PackageManager.NameNotFoundException {
		PackageManager pm = ctx.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(
				apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || !ctx.getPackageName().equals(archive.packageName)) {
			return false;
		}
		PackageInfo installed = pm.getPackageInfo(ctx.getPackageName(),
				PackageManager.GET_SIGNATURES);
		Signature[] archiveSigs = archive.signatures;
		Signature[] installedSigs = installed.signatures;
		return archiveSigs != null && installedSigs != null
				&& archiveSigs.length > 0
				&& Arrays.equals(archiveSigs, installedSigs);
	}
}
