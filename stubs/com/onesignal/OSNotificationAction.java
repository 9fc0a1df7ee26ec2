// Stand-in for what the user did with a OneSignal notification (see OneSignal).
package com.onesignal;

public class OSNotificationAction {
    public ActionType type = ActionType.Opened;
    /** The id of the button pressed, when type is ActionTaken. */
    public String actionID;

    public enum ActionType {
        Opened, ActionTaken
    }
}
