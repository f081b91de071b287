package com.ixnonex.soundwave.old.loader;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.inject.Inject;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.api.SoundwaveAPIService;
import com.ixnonex.soundwave.old.api.exception.NetworkException;
import com.ixnonex.soundwave.old.api.exception.SoundwaveAPIException;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.model.transport.ErrorMessage;

import me.soundwave.soundwave.R;

import retrofit.RetrofitError;

import roboguice.RoboGuice;

/**
 * An abstract base class for loading Soundwave API data in an AsyncTaskLoader.
 *
 */
public abstract class SoundwaveAPILoader<T> extends AsyncTaskLoader<T>  {
	
	@Inject
	protected APIServiceBuilder apiServiceBuilder;
	@Inject
	protected UserSession userSession;
	protected SoundwaveAPIService apiService;
	protected T data;

	public SoundwaveAPILoader(Context context) {
		super(context);
		// The injected fields stay null until this call, so it must run before apiServiceBuilder
		// is read on the next line.
		RoboGuice.injectMembers(context, this);
		apiService = apiServiceBuilder.getSoundwaveAPIService();
	}

	/**
	 * Call the getData() method to get all the data.
	 * In the event of an exception, it is handled and null is returned.
	 */
	@Override
	public T loadInBackground() {
		// Every failure leaves result null and is caught here. The hide-message broadcast goes out
		// only when getData returns without throwing.
		T result = null;
		try {
			
			// Perform the data load
			result = getData();
			
			// Data is successfully loaded, so hide loading message
			sendHideMessageBroadcast();
			
		} catch (SoundwaveAPIException e) {
			// The specific exception types must stay ahead of the catch for Exception. Java
			// rejects a subtype caught after its supertype.
			Lg.e(this, "API call failed: ", e);
			handleSoundwaveAPIException(e);
		} catch (NetworkException e) {
			Lg.e(this, "API call failed: ", e);
			handleNetworkException(e);
		} catch (RetrofitError re) {
			// Retrofit errors are only logged. No failure broadcast is sent, so the UI gets a null
			// result with no message.
			Lg.e(this, "API call failed: Retrofit", re);
		} catch (Exception e) {
			Lg.e(this, "API call failed: Unknown", e);
		}
		return result;
	}
	
	/**
	 * Broadcast to hide the info message
	 */
	private void sendHideMessageBroadcast() {
		Intent intent = new Intent("me.soundwave.soundwave.HIDE_INFO_MESSAGE");
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
	}
	
    @Override
    public void deliverResult(T data) {
        if (isReset()) {
            // An async query came in while the loader is reset
            return;
        }
        T oldData = this.data;
        // The result is cached so onStartLoading can deliver it again without a new request.
        this.data = data;

        // While stopped, the result is only cached, and it is delivered on the next start.
        if (isStarted()) {
            super.deliverResult(data);
        }
    }
    
    /**
     * Starts an asynchronous load of the data. When the result is ready the callbacks
     * will be called on the UI thread. If a previous load has been completed and is still valid
     * the result may be passed to the callbacks immediately.
     *
     * Must be called from the UI thread
     */
    @Override
    protected void onStartLoading() {
        // A cached result is delivered at once. A new load runs only if content changed or nothing
        // is cached, so a null result is fetched again on every start.
        if (data != null) {
            deliverResult(data);
        }

        if (takeContentChanged() || data == null) {
            forceLoad();
        }
    }

    /**
     * Must be called from the UI thread
     */
    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    @Override
    protected void onReset() {
        // Ensure the loader is stopped
        onStopLoading();

        // Release the loaded data
        if (data != null) {
            // Clearing the cache makes the next start run a fresh load.
            data = null;
        }
    }

    /**
     * Subclasses should implement this method and call the appropriate API service method(s) and
     * return the results. This method will be called on a background thread, not the UI thread.
     */
    protected abstract T getData();
    
	/**
	 * Maps HTTP status to a UI reaction. 403 forces logout and 429 sends nothing. 418 and 503 get
	 * their own messages, and every other status gets the cannot-find-server message. A null
	 * exception does nothing.
	 */
	protected void handleSoundwaveAPIException(SoundwaveAPIException sae) {
		if (sae != null) {
			switch(sae.getStatus()) {
				case 403:
					handleForbiddenException(sae);
					break;
				case 418: 
					sendRequestFailureBroadcast(sae.getBody(), R.string.teapot_error_title, R.string.teapot_error_text);
					break;
				case 503:
					sendRequestFailureBroadcast(sae.getBody(), R.string.service_unavailable_title, R.string.service_unavailable_text);
					break;
				case 429:
					break;
				default:
					sendRequestFailureBroadcast(sae.getBody(), R.string.cannot_find_server_title, R.string.cannot_find_server_text);
			}
		}
	}
	
	/**
	 * Sends a forced logout broadcast.
	 * 
	 * @param sae
	 */
	protected void handleForbiddenException(SoundwaveAPIException sae) {
		Intent logout = new Intent("me.soundwave.soundwave.ACTION_FORCED_LOGOUT");
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(logout);
		
	}
	
	/**
	 * If we can't connect to the Soundwave server, let's make sure the device
	 * is actually connected to the network
	 * 
	 * @param ne
	 */
	protected void handleNetworkException(NetworkException ne) {
		// Tells an unreachable server apart from a device with no connection, so the user sees the
		// matching message.
		Lg.e(this, "Handling network exception", ne);
		if (isNetworkConnected()) {
			sendRequestFailureBroadcast(null, R.string.cannot_find_server_title, R.string.cannot_find_server_text);
		} else {
			sendRequestFailureBroadcast(null, R.string.no_connection_title, R.string.no_connection_text);
		}
	}
	
	/**
	 * Broadcast for activities/fragments to pick up. Activity/Fragment will decide whether to show
	 * alert dialog, etc.
	 * 
	 * @param body
	 * @param title
	 * @param text
	 */
	private void sendRequestFailureBroadcast(final String body, final int title, final int text) {
		// The server's JSON message is used as text when it parses. Gson returns null for a null
		// body, so getMessage throws and the fallback runs. In the fallback, the title and text
		// extras hold the string resource ids as ints, not resolved text. A parsed body with no
		// message puts a null text.
		Intent intent = new Intent("me.soundwave.soundwave.LOADING_REQUEST_FAILURE");
		try {
			ErrorMessage error = new Gson().fromJson(body, ErrorMessage.class);
			String message = error.getMessage();
			intent.putExtra("title", getContext().getString(title));
			intent.putExtra("text", message);
		} catch (Exception e) {
			intent.putExtra("title", title);
			intent.putExtra("text", text);
		}
		
		Lg.d(this, "Sending failure broadcast");
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
	}
	
	/**
	 * Check if device is truly connected to network
	 */
	private boolean isNetworkConnected() {
		// Any failure while reading connectivity state counts as not connected.
		boolean connected = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo ni = cm.getActiveNetworkInfo();
	        if (ni != null && ni.isConnected()) {
	            connected = true;
	        }
		} catch (Exception e) {
			// connected will be false here
		}
        return connected;
	}
}
