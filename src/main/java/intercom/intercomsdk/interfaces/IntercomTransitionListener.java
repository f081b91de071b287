/*
 * Event listener whose onComplete reports that a transition has finished.
 */
package intercom.intercomsdk.interfaces;

import java.util.EventListener;

public interface IntercomTransitionListener extends EventListener {
    void onComplete();

}
