package com.pelleren.interfaces;

import com.pelleren.utils.PellerenError;

/**
 * Told whether a feedback submission succeeded.
 */
public interface PellerenListener {
    void onPellerenActionCompleted();

    void onPellerenError(PellerenError error);
}
