/*
 * Declares a single asynchronous Retrofit POST whose ChromeCode result arrives through the
 * supplied callback.
 */
package me.soundwave.soundwave.api;

import me.soundwave.soundwave.model.ChromeCode;

import retrofit.Callback;
import retrofit.http.POST;

public interface SoundwavePlaysAPIService {

    @POST("/auth/permission/play/request")
    void generateChromeCode(Callback<ChromeCode> callback);
}
