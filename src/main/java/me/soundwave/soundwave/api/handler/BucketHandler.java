/*
 * Closes the screen that made a request by popping its fragment back stack once the request ends,
 * whether it succeeded, returned an error or failed outright; the background callback does no
 * work.
 */
package me.soundwave.soundwave.api.handler;

import android.support.v4.app.Fragment;

import me.soundwave.soundwave.api.APIRequest;
import me.soundwave.soundwave.api.APIResponse;

public class BucketHandler implements IAPIHandler {
    private Fragment fragment;

    public BucketHandler(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponseReturnedBackground(APIResponse response) {

    }

    @Override
    public void onResponseSuccess(APIResponse response) {
        fragment.getFragmentManager().popBackStack();
    }

    @Override
    public void onResponseError(APIResponse response) {
        fragment.getFragmentManager().popBackStack();
    }

    @Override
    public void onRequestFailed(APIRequest request) {
        fragment.getFragmentManager().popBackStack();
    }
}
