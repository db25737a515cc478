/*
 * Per-package flags are kept as set membership, spoof settings as "package/key" entries, and gids
 * as cloned arrays. An empty or null gid array removes the entry. Listener callbacks run on the
 * caller's thread, after the lock is released.
 */
package android.app;

import com.android.internal.app.HiddenNotificationInfo;
import com.android.internal.app.IHiddenNotificationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the phone OS's sandbox system service (obtained with
 * {@code context.getSystemService(AxSandboxManager.class)}). The state is kept in memory in this
 * instance; listeners are really called on post and removal. Only the members the app and its host
 * call are here.
 */
public class AxSandboxManager {
    /** Storage-related gids: sdcard_rw, media_rw, ext_data_rw, ext_obb_rw. */
    public static final int[] STORAGE_GIDS = {1015, 1023, 1078, 1079};

    private final Map<String, HiddenNotificationInfo> notifications = new LinkedHashMap<>();
    private final List<IHiddenNotificationListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, int[]> restrictedGids = new HashMap<>();
    private final Set<String> spoofSettings = new HashSet<>();
    private final Set<String> dataIsolated = new HashSet<>();
    private final Set<String> hidden = new HashSet<>();
    private final Set<String> launcherHidden = new HashSet<>();
    private final Set<String> locked = new HashSet<>();
    private final Set<String> sandboxed = new HashSet<>();

    public AxSandboxManager() {
    }

    public synchronized List<HiddenNotificationInfo> getHiddenNotifications() {
        return new ArrayList<>(notifications.values());
    }

    public void registerHiddenNotificationListener(IHiddenNotificationListener listener) {
        listeners.add(listener);
    }

    public void unregisterHiddenNotificationListener(IHiddenNotificationListener listener) {
        listeners.remove(listener);
    }

    /** OS side: holds back a notification (replacing one with the same key) and tells the listeners. */
    public void postHiddenNotification(HiddenNotificationInfo info) {
        synchronized (this) {
            notifications.put(info.key, info);
        }
        for (IHiddenNotificationListener l : listeners) l.onHiddenNotificationPosted(info);
    }

    /** OS side: drops a held-back notification and tells the listeners. */
    public void removeHiddenNotification(String key) {
        synchronized (this) {
            notifications.remove(key);
        }
        for (IHiddenNotificationListener l : listeners) l.onHiddenNotificationRemoved(key);
    }

    public synchronized int[] getRestrictedGids(String packageName) {
        int[] gids = restrictedGids.get(packageName);
        return gids == null ? null : gids.clone();
    }

    public synchronized void setRestrictedGids(String packageName, int[] gids) {
        if (gids == null || gids.length == 0) restrictedGids.remove(packageName);
        else restrictedGids.put(packageName, gids.clone());
    }

    public void setSpoofSettingEnabled(String packageName, String key, boolean enabled) {
        set(spoofSettings, packageName + "/" + key, enabled);
    }

    public synchronized boolean isSpoofSettingEnabled(String packageName, String key) {
        return spoofSettings.contains(packageName + "/" + key);
    }

    public void setSandboxDataIsolationEnabled(String packageName, boolean enabled) {
        set(dataIsolated, packageName, enabled);
    }

    public synchronized boolean isSandboxDataIsolationEnabled(String packageName) {
        return dataIsolated.contains(packageName);
    }

    public void setAppHidden(String packageName, boolean value) {
        set(hidden, packageName, value);
    }

    public synchronized boolean isAppHidden(String packageName) {
        return hidden.contains(packageName);
    }

    public void setAppLauncherHidden(String packageName, boolean value) {
        set(launcherHidden, packageName, value);
    }

    public synchronized boolean isAppLauncherHidden(String packageName) {
        return launcherHidden.contains(packageName);
    }

    public void setAppLocked(String packageName, boolean value) {
        set(locked, packageName, value);
    }

    public synchronized boolean isAppLocked(String packageName) {
        return locked.contains(packageName);
    }

    public void setAppSandboxed(String packageName, boolean value) {
        set(sandboxed, packageName, value);
    }

    public synchronized boolean isAppSandboxed(String packageName) {
        return sandboxed.contains(packageName);
    }

    private synchronized void set(Set<String> set, String entry, boolean value) {
        if (value) set.add(entry);
        else set.remove(entry);
    }
}
