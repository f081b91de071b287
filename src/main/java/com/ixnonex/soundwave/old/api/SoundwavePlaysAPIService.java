/*
 * Retrofit interface for the plays API host; its single call is asynchronous and delivers a
 * ChromeCode.
 */
package com.ixnonex.soundwave.old.api;

import com.ixnonex.soundwave.old.model.ChromeCode;

import retrofit.Callback;
import retrofit.http.POST;

public interface SoundwavePlaysAPIService {

    @POST("/auth/permission/play/request")
    void generateChromeCode(final Callback<ChromeCode> callback);

}
