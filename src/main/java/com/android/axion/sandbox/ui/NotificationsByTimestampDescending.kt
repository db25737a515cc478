/*
 * Compares hidden notifications only by postTime; equal times return 0.
 */
package com.android.axion.sandbox.ui

// Sort newest → oldest ---------------------------------------------
private class NotificationsByTimestampDescending: Comparator<HiddenNotification> {
    override fun compare(o1: HiddenNotification, o2: HiddenNotification): Int {
        // Passing o2 first reverses compareValues, so a post time of 200 sorts before 100.
        return compareValues(/* a = */ o2.postTime, /* b = */ o1.postTime)
    }
}
