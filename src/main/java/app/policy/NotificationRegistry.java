package app.policy;

import android.app.Notification;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the notifications the app currently shows, keyed by tag and id, so that the app's own
 * notification views can list them. Listeners are told about changes on the main thread.
 */
public final class NotificationRegistry {

    private static final NotificationRegistry instance = new NotificationRegistry();

    private final Map<Key, Notification> notifications = new LinkedHashMap<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private NotificationRegistry() {
    }

    public static NotificationRegistry getInstance() {
        return instance;
    }

    /**
     * Records a shown notification; one with the same tag and id is replaced.
     */
    public void add(int id, String tag, Notification notification) {
        Key key = new Key(id, tag);
        Notification previous;
        synchronized (notifications) {
            previous = notifications.put(key, notification);
        }
        for (Listener listener : listeners) {
            if (previous == null) {
                mainHandler.post(() -> listener.onNotificationAdded(key, notification));
            } else {
                mainHandler.post(() -> listener.onNotificationUpdated(key, notification));
            }
        }
    }

    /**
     * Forgets a cancelled notification; unknown keys are ignored.
     */
    public void remove(int id, String tag) {
        Key key = new Key(id, tag);
        Notification previous;
        synchronized (notifications) {
            previous = notifications.remove(key);
        }
        if (previous != null) {
            for (Listener listener : listeners) {
                mainHandler.post(() -> listener.onNotificationRemoved(key));
            }
        }
    }

    /**
     * A copy of the current notifications, oldest first.
     */
    public Set<Map.Entry<Key, Notification>> getNotifications() {
        synchronized (notifications) {
            return new LinkedHashMap<>(notifications).entrySet();
        }
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Identifies a notification as the NotificationManager does: by tag (may be null) and id.
     */
    public static final class Key {
        public final int id;
        public final String tag;

        public Key(int id, String tag) {
            this.id = id;
            this.tag = tag;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Key)) {
                return false;
            }
            Key other = (Key) o;
            return id == other.id && Objects.equals(tag, other.tag);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, tag);
        }

        @Override
        public String toString() {
            return tag + "#" + id;
        }
    }

    public interface Listener {
        void onNotificationAdded(Key key, Notification notification);

        void onNotificationRemoved(Key key);

        void onNotificationUpdated(Key key, Notification notification);
    }
}
