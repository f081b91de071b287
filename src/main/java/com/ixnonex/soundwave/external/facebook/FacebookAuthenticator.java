package com.ixnonex.soundwave.external.facebook;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Results arrive only after the host forwards onActivityResult. They are posted as
 * Events.FacebookLink through the Broadcaster.
 */
public interface FacebookAuthenticator {
    public void getAccessToken(Fragment fragment);

    public void link(Fragment fragment);

    public void unlink();

    public boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
