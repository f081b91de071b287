package me.soundwave.soundwave.api.handler;

import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Dummy handler for empty calls to the api.
 */
public class DummyHandler extends ResponseCallback {

    /**
     * Both outcomes are ignored, for requests whose result nothing depends on.
     */
    @Override public void success(Response notUsed) {}

    @Override public void failure(RetrofitError retrofitError) {}
}
