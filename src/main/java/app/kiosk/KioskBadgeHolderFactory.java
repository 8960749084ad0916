/*
 * Injection provider that builds a new KioskBadgeHolder on each get call, so each call loads the
 * stored badges again into a separate map.
 */
package app.kiosk;

import android.content.Context;

import com.google.gson.Gson;

@SuppressWarnings("unused")
public final class KioskBadgeHolderFactory implements javax.inject.Provider
{
    private final inject.Provider contextProvider;
    private final inject.Provider gsonProvider;

    public KioskBadgeHolderFactory(inject.Provider contextProvider, inject.Provider gson) {
        this.contextProvider = contextProvider;
        this.gsonProvider = gson;
    }

    public static KioskBadgeHolderFactory create(inject.Provider contextProvider, inject.Provider gsonProvider) {
        return new KioskBadgeHolderFactory(contextProvider, gsonProvider);
    }

    public static KioskBadgeHolder createHolder(Context context, Gson gson) {
        return new KioskBadgeHolder(context, gson);
    }

    @Override
    public KioskBadgeHolder get() {
        // Both raw provider values are cast; a value that is not a Context or not a Gson fails
        // with ClassCastException.
        return createHolder((Context)contextProvider.get(), (Gson)gsonProvider.get());
    }
}
