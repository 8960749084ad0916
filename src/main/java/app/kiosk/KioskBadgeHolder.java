/*
 * Keeps the current badge per component in a KioskBadgeMap and writes the whole map to a "kiosk"
 * preference store after every change, and the constructor fills the map from what was stored
 * under the same key. updateBadge removes reset badges and posts a task-finished event, and stores
 * any other badge and posts a task-started event.
 */
package app.kiosk;

import app.events.AppEvent;
import logging.Logger2;
import storage.KeyValueStore;
import storage.PreferenceStore;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

/** Hält alle Badges und speichert sie bei jeder Änderung im Kiosk-Store
 * */

public class KioskBadgeHolder {
    private static final String KEY = "com.misalia.relution.model.kiosk.KioskBadges";

    private final KioskBadgeMap badges = new KioskBadgeMap();
    private final KeyValueStore store;

    public KioskBadgeHolder(Context context, Gson gson) {
        store = new PreferenceStore(context, gson, "kiosk");

        store.load(KEY, KioskBadgeMap.class, (obj) -> {
            KioskBadgeMap data = (KioskBadgeMap)obj;
            if (data != null)
                badges.replaceWith(data);

            AppEvent.postLogout();
        });
    }

    /**
     * If the badge has no component, putBadge ignores it, yet the map is still saved and
     * updateBadge still posts its started event.
     */
    private void addBadge(@NonNull KioskBadge badge)
    {
        Logger2.d("KioskBadgeHolder.addBadge(%s)", badge);
        badges.putBadge(badge);
        store.save(KEY, badges);
    }

    private void removeBadge(@NonNull KioskBadge badge)
    {
        Logger2.d("KioskBadgeHolder.removeBadge(%s)", badge);
        badges.removeBadge(badge);
        store.save(KEY, badges);
    }

    public KioskBadgeMap getBadges() {
        return badges;
    }

    public void updateBadge(@NonNull KioskBadge badge)
    {
        if (badge.isReset()) {
            removeBadge(badge);
            AppEvent.postTaskFinished(badge);
        } else {
            addBadge(badge);
            AppEvent.postTaskStarted(badge);
        }
    }

}
