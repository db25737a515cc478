/*
 * A plain value record for one notification; the title, text, icon and tap intent may each be
 * absent.
 */
package com.android.axion.sandbox.ui

import android.app.PendingIntent
import android.graphics.drawable.Drawable

data class HiddenNotification(
    val key: String,
    val packageName: String,
    val title: String?,
    val text: String?,
    val postTime: Long,
    val icon: Drawable?,
    val contentIntent: PendingIntent?,
)
