/*
 * Callbacks a request owner implements to react to a response, on success or error, and to a
 * failed request.
 */
package me.soundwave.soundwave.api.handler;

import me.soundwave.soundwave.api.APIRequest;
import me.soundwave.soundwave.api.APIResponse;

public interface IAPIHandler {
    void onResponseReturnedBackground(APIResponse response);
    void onResponseSuccess(APIResponse response);
    void onResponseError(APIResponse response);
    void onRequestFailed(APIRequest request);
}
