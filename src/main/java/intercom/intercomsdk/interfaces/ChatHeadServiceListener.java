/*
 * Lets a caller read a window's layout parameters and apply new ones.
 */
package intercom.intercomsdk.interfaces;

import android.view.WindowManager;

public interface ChatHeadServiceListener {

    void updateWindow(WindowManager.LayoutParams params);
    WindowManager.LayoutParams getWindowParams();
}
