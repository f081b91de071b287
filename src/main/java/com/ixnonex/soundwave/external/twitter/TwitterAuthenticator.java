/*
 * Contract for linking or unlinking a Twitter account, with activity results passed back through
 * onActivityResult.
 */
package com.ixnonex.soundwave.external.twitter;

import android.content.Intent;
import android.support.v4.app.Fragment;

public interface TwitterAuthenticator {

    public void link(Fragment fragment);

    public void unlink();

    public boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
