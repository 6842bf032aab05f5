package com.special.popup.feature;

/** How a popup's notification is posted: its id and its style. */
public class NotificationSetting {
    public int notifyId;
    public int style;
}
