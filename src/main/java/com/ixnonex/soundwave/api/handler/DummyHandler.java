package com.ixnonex.soundwave.api.handler;

import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback that ignores both the response and any error.
 */

public class DummyHandler extends ResponseCallback {

    @Override
    public void success(Response response) {

    }

    @Override
    public void failure(RetrofitError error) {

    }
}
