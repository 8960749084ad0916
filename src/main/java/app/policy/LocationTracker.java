/*
 * Tracks device location for callers by registering itself as an Android LocationListener and
 * caching the latest fix. Construction already subscribes to passive updates. start stores a
 * callback and requests active updates from the best enabled provider, and stop removes the
 * registrations of this listener and drops the callback. getLocation prefers the cached fix and
 * otherwise falls back to the system's last known location or a placeholder at 0,0. The methods
 * that register, remove or read locations first check ACCESS_FINE_LOCATION and skip the request
 * when it is not granted.
 */
package app.policy;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import logging.Logger2;

import com.misalia.relution.MdmApplication;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class LocationTracker implements LocationListener {
    private Context context;
    private LocationCallback callback;
    private Location lastLocation;
    private final LocationManager locationManager;
    /**
     * True while an active request is in place or being set up. start uses it to avoid registering
     * twice, and startUpdates clears it again when permission or a usable provider is missing.
     */
    private boolean updating;

    public interface LocationCallback {
        void onLocationChanged(Location location);

        void onLocationUnavailable(String provider);
    }

    public LocationTracker(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService("location");
        requestPassiveUpdates();
    }

    /**
     * Placeholder fix with provider name passive, the current time, and latitude, longitude and
     * altitude all 0. It is returned when permission is missing or no provider has a last known
     * fix.
     */
    private Location createPassiveLocation() {
        Location location = new Location("passive");
        location.setTime(System.currentTimeMillis());
        location.setLatitude(0.0d);
        location.setLongitude(0.0d);
        location.setAltitude(0.0d);
        return location;
    }

    private Location fetchLastKnownLocation() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(MdmApplication.getInstance(), "android.permission.ACCESS_FINE_LOCATION") != 0) {
            return createPassiveLocation();
        }
        // Declared outside the try so the catch can return whatever was found before a
        // NullPointerException, which may be null.
        Location lastKnownLocation = null;
        try {
            // Providers are tried in the order GPS, network, passive, and the first fix that is
            // not null wins.
            lastKnownLocation = this.locationManager.getLastKnownLocation("gps");
            if (lastKnownLocation == null) {
                lastKnownLocation = this.locationManager.getLastKnownLocation("network");
            }
            if (lastKnownLocation == null) {
                lastKnownLocation = this.locationManager.getLastKnownLocation("passive");
            }
            return lastKnownLocation == null ? createPassiveLocation() : lastKnownLocation;
        } catch (NullPointerException e) {
            Logger2.log(e);
            return lastKnownLocation;
        }
    }

    private void notifyUnavailable(String str) {
        LocationCallback locationCallback = this.callback;
        if (locationCallback != null) {
            locationCallback.onLocationUnavailable(str);
        }
    }

    private void requestPassiveUpdates() {
        if (this.context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0) {
            return;
        }
        // The minimum interval is 60000 ms and the minimum distance 100 m. Callbacks arrive on the
        // main looper, so onLocationChanged runs on the main thread.
        this.locationManager.requestLocationUpdates("passive", TimeUnit.MINUTES.toMillis(1L), 100.0f, this, Looper.getMainLooper());
    }

    private void startUpdates() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(MdmApplication.getInstance(), "android.permission.ACCESS_FINE_LOCATION") != 0) {
            notifyUnavailable("network");
            this.updating = false;
            return;
        }
        Criteria criteria = new Criteria();
        // 2 is Criteria.ACCURACY_COARSE and the horizontal accuracy of 1 is ACCURACY_LOW; the zero
        // values mean no requirement.
        criteria.setAccuracy(2);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setBearingAccuracy(0);
        criteria.setCostAllowed(true);
        criteria.setHorizontalAccuracy(1);
        criteria.setPowerRequirement(0);
        criteria.setSpeedRequired(false);
        criteria.setSpeedAccuracy(0);
        criteria.setVerticalAccuracy(0);
        // With enabledOnly set to true, getBestProvider returns only an enabled provider. If the
        // best one is passive, the callback hears that network is unavailable and the tracker
        // marks itself inactive.
        if (Objects.equals(this.locationManager.getBestProvider(criteria, true), "passive")) {
            notifyUnavailable("network");
            this.updating = false;
            return;
        }
        this.updating = true;
        // Active requests use a one-minute interval and a minimum distance of zero, so a fix can
        // be delivered without the device moving.
        this.locationManager.requestLocationUpdates(TimeUnit.MINUTES.toMillis(1L), 0.0f, criteria, this, Looper.getMainLooper());
    }

    private void stopUpdates() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(MdmApplication.getInstance(), "android.permission.ACCESS_FINE_LOCATION") == 0) {
            // removeUpdates drops every registration of this listener, including the passive one
            // made in the constructor, and start does not register it again.
            this.locationManager.removeUpdates(this);
        }
        this.updating = false;
    }

    public Location getLocation() {
        Location location = this.lastLocation;
        return location == null ? fetchLastKnownLocation() : location;
    }

    public boolean hasGpsHardware() {
        return MdmApplication.getInstance().getPackageManager().hasSystemFeature("android.hardware.location");
    }

    public boolean isActive() {
        return this.updating;
    }

    public boolean isGpsEnabled() {
        return this.locationManager.isProviderEnabled("gps");
    }

    public boolean isNetworkEnabled() {
        return this.locationManager.isProviderEnabled("network");
    }

    @Override
    public void onLocationChanged(Location location) {
        this.lastLocation = location;
        LocationCallback locationCallback = this.callback;
        if (locationCallback != null) {
            locationCallback.onLocationChanged(location);
        }
    }

    @Override
    public void onProviderDisabled(String str) {
        notifyUnavailable(str);
    }

    @Override
    public void onProviderEnabled(String str) {
    }

    @Override
    public void onStatusChanged(String str, int status, Bundle bundle) {
    }

    public void start(LocationCallback locationCallback) {
        this.callback = locationCallback;
        if (this.updating) {
            return;
        }
        this.updating = true;
        startUpdates();
    }

    public void stop() {
        stopUpdates();
        this.callback = null;
    }
}
