package app.policy.service;

import android.content.Context;

import app.sse.PlayServicesChecker;

import javax.inject.Inject;

/**
 * Tells whether Google Play services can be used (push messages then come through them).
 */
public class GoogleApiService {

    private final Context context;

    @Inject
    public GoogleApiService(Context context) {
        this.context = context;
    }

    public boolean isAvailable() {
        return new PlayServicesChecker(context).isPlayServicesAvailable();
    }
}
