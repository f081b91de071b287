/*
 * Base class for loaders that call the Soundwave API on a background thread and cache the last
 * result they deliver. loadInBackground runs the subclass's getData and sends a hide-message
 * broadcast on success. On failure it logs the exception, turns API and network errors into local
 * broadcasts, and returns null. The cached data field drives onStartLoading: a cached value is
 * delivered again at once, and a new load starts when content changed or nothing is cached. A 403
 * response logs the user out and broadcasts a forced logout.
 */
package me.soundwave.soundwave.loader;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIServiceBuilder;
import me.soundwave.soundwave.api.SoundwaveAPIService;
import me.soundwave.soundwave.api.exception.NetworkException;
import me.soundwave.soundwave.api.exception.SoundwaveAPIException;
import me.soundwave.soundwave.log.Lg;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.model.transport.ErrorMessage;

import retrofit.RetrofitError;

import roboguice.RoboGuice;

public abstract class SoundwaveAPILoader<T> extends AsyncTaskLoader<T> {

    @Inject
    protected APIServiceBuilder apiServiceBuilder;

    @Inject
    protected LoginManager loginManager;

    protected SoundwaveAPIService apiService;
    protected T data;

    public SoundwaveAPILoader(Context context) {
        super(context);
        // Injection has to run before the next line, because it fills in apiServiceBuilder, which
        // that line reads to build apiService.
        RoboGuice.injectMembers(context, this);
        apiService = apiServiceBuilder.getSoundwaveAPIService();
    }

    protected abstract T getData();

    @Override
    public T loadInBackground() {
        T data = null;
        try {
            data = getData();

            // Reached only when getData returns without throwing, so the hide broadcast follows
            // successful calls only.
            sendHideMessageBroadcast();

        } catch (SoundwaveAPIException e) {
            Lg.e(this, "API call failed: ", e);

            handleSoundwaveAPIException(e);
        } catch (NetworkException e) {
            Lg.e(this, "API call failed: ", e);

            handleNetworkException(e);
        } catch (RetrofitError e) {
            Lg.e(this, "API call failed: Retrofit", e);
        } catch (Exception e) {
            Lg.e(this, "API call failed: Unknown", e);
        }
        return data;
    }

    private void sendHideMessageBroadcast() {
        Intent broadcastIntent = new Intent("me.soundwave.soundwave.HIDE_INFO_MESSAGE");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(broadcastIntent);
    }

    @Override
    public void deliverResult(T data) {
        // After a reset the result is dropped without being cached, so a reset loader holds no
        // data.
        if (isReset()) return;

        T oldData = this.data;
        this.data = data;
        // A stopped loader still caches the result, and onStartLoading delivers it again later.
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (data != null) {
            deliverResult(data);
        }

        // Every failed load returns null, which leaves data null, so the next start loads again.
        if (takeContentChanged() || data == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        if (data != null) {
            data = null;
        }
    }

    protected void handleSoundwaveAPIException(SoundwaveAPIException e) {
        if (e == null) return;

        switch (e.getStatus()) {
            // Status 429 sends no broadcast at all.
            case 429: {
                break;
            }
            case 403: {
                handleForbiddenException(e);
                break;
            }
            case 503: {
                sendRequestFailureBroadcast(e.getBody(),
                        R.string.network_error_reload_failure_title,
                        R.string.network_error_reload_failure_text);
                break;
            }
            case 418: {
                sendRequestFailureBroadcast(e.getBody(),
                        R.string.webserver_error_request_failure_title,
                        R.string.webserver_error_text);
                break;
            }
            default: {
                sendRequestFailureBroadcast(e.getBody(),
                        R.string.default_request_failure_title,
                        R.string.default_request_failure_text);
                break;
            }
        }
    }

    protected void handleForbiddenException(SoundwaveAPIException e) {
        loginManager.logout();

        Intent intent = new Intent("me.soundwave.soundwave.ACTION_FORCED_LOGOUT");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    protected void handleNetworkException(NetworkException exception) {
        Lg.e(this, "Handling network exception", exception);

        // A null body is passed in, and the title and text depend on whether a connected active
        // network exists: the generic failure texts if it does, the connection-lost texts if not.
        if (isNetworkConnected()) {
            sendRequestFailureBroadcast(null,
                    R.string.default_request_failure_title,
                    R.string.default_request_failure_text);
        } else {
            sendRequestFailureBroadcast(null,
                    R.string.title_notification_connection_lost,
                    R.string.text_notification_connection_lost);
        }
    }

    private void sendRequestFailureBroadcast(String exceptionBody, int titleResId, int textResId) {
        Intent intent = new Intent("me.soundwave.soundwave.LOADING_REQUEST_FAILURE");
        try {
            // When the body parses to an ErrorMessage, the title extra is the resolved string and
            // the text extra is the server's message. Any exception here, such as a body that
            // yields no ErrorMessage, falls back to putting the two resource ids themselves in as
            // int extras.
            String message = new Gson().fromJson(exceptionBody, ErrorMessage.class).getMessage();
            intent.putExtra("title", getContext().getString(titleResId));
            intent.putExtra("text", message);
        } catch (Exception e) {
            intent.putExtra("title", titleResId);
            intent.putExtra("text", textResId);
        }
        Lg.d(this, "Sending failure broadcast");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    private boolean isNetworkConnected() {
        try {
            ConnectivityManager connManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
            // Any exception while querying the ConnectivityManager, or the lack of a connected
            // active network, counts as not connected.
            if (activeNetwork != null && activeNetwork.isConnected()) {
                return true;
            }
        } catch (Exception ex) {
            return false;
        }
       return false;
    }
}
