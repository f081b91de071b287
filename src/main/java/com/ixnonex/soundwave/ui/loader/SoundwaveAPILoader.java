/*
 * Base for the app's loaders: subclasses supply getData, which runs on the AsyncTaskLoader worker
 * thread, and this class caches the last result and replays it on each start. Construction injects
 * the ApiClient, the UserSession and any subclass @Inject fields through RoboGuice, so those
 * fields are ready before the first load.
 */
package com.ixnonex.soundwave.ui.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.google.inject.Inject;
import com.ixnonex.soundwave.api.ApiClient;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.old.api.exception.NetworkException;

import retrofit.RetrofitError;

import roboguice.RoboGuice;
import roboguice.util.Ln;

public abstract class SoundwaveAPILoader<T> extends AsyncTaskLoader<T> {

    @Inject
    protected ApiClient apiClient;

    @Inject
    protected UserSession userSession;

    protected T data;

    public SoundwaveAPILoader(Context context) {
        super(context);
        RoboGuice.injectMembers(context, this);
    }

    protected abstract T getData();

    @Override
    public T loadInBackground() {
        // Every failure is logged and ends as a null result, so callers see the same null for a
        // failed call as for a getData that returns null.
        T result = null;
        try {
            result = getData();
        } catch (NetworkException e) {
            Ln.e(this, "API call failed: ", e);
        } catch (RetrofitError e) {
            Ln.e(e, "API call failed: Retrofit");
        } catch (Exception e) {
            Ln.e(e, "API call failed: Unknown");
        }
        return result;
    }

    @Override
    public void deliverResult(T newData) {
        // After a reset the result is dropped; while stopped it is cached but not delivered until
        // the next start replays it.
        if (!isReset()) {
            T oldData = this.data;
            this.data = newData;
            if (isStarted()) {
                super.deliverResult(newData);
            }
        }
    }

    @Override
    protected void onStartLoading() {
        // A cached result is delivered at once; a null cache, for example after a failed load,
        // always triggers a fresh load, and so does a pending content change.
        if (data != null) {
            deliverResult(data);
        }

        if (takeContentChanged() || data == null) {
            forceLoad();
        }
    }

    @Override
    protected void onReset() {
        // A reset also cancels any running load and empties the cache, so the next start loads
        // anew.
        onStopLoading();
        if (data != null) {
            data = null;
        }
    }

    @Override
    protected void onStopLoading() {
        // Stopping cancels any running load, and the result of that load then goes to onCanceled
        // instead of deliverResult.
        cancelLoad();
    }

    /**
     * A restart that cancels a load which has finished but not yet been delivered leaves the
     * restarted loader waiting for this cancellation, which the support loader does not report.
     */
    @Override
    public void onCanceled(T data) {
        deliverCancellation();
    }

}
