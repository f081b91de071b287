/*
 * Holds the notification count as received. A missing value comes back as null rather than being
 * defaulted to 0.
 */
package me.soundwave.soundwave.model.transport;

public class NotificationCount {

    private Integer numberOfNotifications;

    public Integer getNumberOfNotifications() {
        return numberOfNotifications;
    }

    public void setNumberOfNotifications(Integer numberOfNotifications) {
        this.numberOfNotifications = numberOfNotifications;
    }
}
