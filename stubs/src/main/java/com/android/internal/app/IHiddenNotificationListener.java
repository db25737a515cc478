/*
 * Stub here is empty and adds nothing to the callbacks.
 */
package com.android.internal.app;

/**
 * Stand-in for the phone OS's listener interface of the sandbox service: the stand-in
 * {@link android.app.AxSandboxManager} calls it directly (in-process) when a hidden notification is
 * posted or removed.
 */
public interface IHiddenNotificationListener {
    void onHiddenNotificationPosted(HiddenNotificationInfo info);

    void onHiddenNotificationRemoved(String key);

    /** Base class the app's listeners extend, as with the OS's generated interface. */
    abstract class Stub implements IHiddenNotificationListener {
    }
}
