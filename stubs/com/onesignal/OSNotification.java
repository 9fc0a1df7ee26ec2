// Stand-in for OneSignal's notification (see OneSignal).
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload = new OSNotificationPayload();
}
