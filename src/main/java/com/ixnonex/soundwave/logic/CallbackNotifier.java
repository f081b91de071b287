/*
 * Delivers a success value or an error to a Callback on the UI thread, skipping null or disabled
 * callbacks. The disabled check happens when the task is posted, not when the posted task runs.
 */
package com.ixnonex.soundwave.logic;

import com.ixnonex.soundwave.util.ThreadUtil;

public class CallbackNotifier {

    public void success(final Callback callback, final Object object) {
        if ((callback != null) && (!callback.isDisabled()))
            ThreadUtil.runOnUiThread(new Runnable() {
                public void run() {
                    callback.onSuccess(object);
                }
            });
    }

    public void error(final Callback callback, final Callback.Error error) {
        if ((callback != null) && (!callback.isDisabled()))
            ThreadUtil.runOnUiThread(new Runnable() {
                public void run() {
                    callback.onError(error);
                }
            });
    }

}
