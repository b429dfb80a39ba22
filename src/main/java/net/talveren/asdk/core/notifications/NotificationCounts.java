package net.talveren.asdk.core.notifications;

/**
 * The user's counts of unread notifications, as the platform gives them.
 */
public class NotificationCounts {

    public void updateCounts() {
    }

    public int getBadgeValues() {
        return 0;
    }
}
