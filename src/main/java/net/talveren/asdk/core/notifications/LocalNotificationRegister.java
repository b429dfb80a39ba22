package net.talveren.asdk.core.notifications;

/**
 * The local notifications the application has scheduled.
 */
public final class LocalNotificationRegister {

    private LocalNotificationRegister() {
    }

    public static void notified(int notifyId) {
    }
}
