/*
 * Public mutable fields; the constructor only assigns them, without any checks.
 */
package com.android.internal.app;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;

/**
 * Stand-in for the phone OS's class of the same name: a notification that the OS's sandbox service
 * held back for a hidden app. Plain data, kept in memory by {@link android.app.AxSandboxManager}.
 */
public class HiddenNotificationInfo {
    public String key;
    public String packageName;
    public CharSequence title;
    public CharSequence text;
    public long postTime;
    public Icon appIcon;
    public PendingIntent contentIntent;

    public HiddenNotificationInfo(String key, String packageName, CharSequence title, CharSequence text,
            long postTime, Icon appIcon, PendingIntent contentIntent) {
        this.key = key;
        this.packageName = packageName;
        this.title = title;
        this.text = text;
        this.postTime = postTime;
        this.appIcon = appIcon;
        this.contentIntent = contentIntent;
    }
}
