/*
 * Supplies shared collaborators: system services taken from a Context, named task queues, two Gson
 * setups, and Firebase and WorkManager handles. Factory classes in this package call some of these
 * methods and pass the results on, some through a not-null check. The only mutable state is the
 * lazily built Gson, guarded by lock. Four getters return null when their lookup throws, so
 * consumers of those must cope with a missing service.
 */
package app.di2;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.util.Log;

import app.action.ActionTypeAdapter;
import app.action.ViolationDetailsAdapter;
import app.action3.Action3;
import app.adapter.ExposeAdapterFactory;
import app.adapter.NullSafeAdapterFactory;
import app.binary.Bytes;
import app.codec.BytesTypeAdapter;
import app.codec.LocalDateAdapter;
import app.codec.LocalDateTimeAdapter;
import app.codec.OffsetDateTimeAdapter;
import app.codec.RelutionApiErrorAdapter;
import org.greenrobot.eventbus.EventBus;
import queue.TaskQueue;
import app.executors.TaskExecutors;
import logging.Logger2;
import app.policy.DevicePolicyHelper;
import app.policy.NetworkManager;
import app.sse.DeviceStatusState;
import androidx.work.WorkManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.misalia.relution.model.entities.mdm.ViolationDetails;
import com.misalia.relution.net.RelutionApiError;
import com.misalia.threading.QueuedTaskExecutor;
import com.misalia.threading.TaskScheduler;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.util.concurrent.Executor;

public class AppProviderModule {

  /**
   * Guards the first build of gson so concurrent callers of provideGson share one instance.
   */
  private final Object lock = new Object();

  /**
   * Null until provideGson first runs, and never reassigned after that.
   */
  private Gson gson;

  public Executor getDefaultExecutor() {
    return TaskExecutors.defaultExecutor();
  }

  /**
   * getSystemService returns Object, hence the cast; the Wi-Fi lookup below follows the same
   * pattern.
   */
  ConnectivityManager getConnectivityManager(Context context) {
    return (ConnectivityManager)
        context.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  /**
   * Wraps the given executor in a new queue labelled for downloads on every call; createIoQueue
   * does the same with its own label.
   */
  TaskScheduler createDownloadQueue(Executor executor) {
    return new QueuedTaskExecutor(executor, "queue-download");
  }

  /**
   * Returns the process-wide default EventBus, so every call yields the same bus.
   */
  public EventBus getDeviceSettings() {
    return EventBus.getDefault();
  }

  /** Returns a shared gson instance, created on first use. */
  public Gson provideGson() {
    synchronized (lock) {
      if (gson == null) {
        // Built only once: with excludeFieldsWithoutExposeAnnotation, fields lacking @Expose are
        // skipped when reading and writing, for every later caller.
        gson = new GsonBuilder()
            .registerTypeAdapter(ViolationDetails.class, new ViolationDetailsAdapter())
            .registerTypeAdapterFactory(new NullSafeAdapterFactory())
            .registerTypeAdapterFactory(new ExposeAdapterFactory())
            // Exclude by default all fields without the @Expose annotation
            .excludeFieldsWithoutExposeAnnotation()
            .create();
      }
      return gson;
    }
  }

  /** Returns a new gson instance with the date, bytes, error and action adapters. */
  public Gson createApiGson() {
    // Unlike provideGson, this builds a fresh instance per call with no @Expose filtering;
    // enableComplexMapKeySerialization writes maps with non-primitive keys as arrays of key-value
    // pairs.
    return new GsonBuilder().enableComplexMapKeySerialization()
        .registerTypeAdapter(OffsetDateTime.class, new OffsetDateTimeAdapter())
        .registerTypeAdapter(LocalDateTime.class, new LocalDateTimeAdapter())
        .registerTypeAdapter(LocalDate.class, new LocalDateAdapter())
        .registerTypeAdapter(Bytes.class, new BytesTypeAdapter())
        .registerTypeAdapter(RelutionApiError.class, new RelutionApiErrorAdapter())
        .registerTypeAdapter(Action3.class, new ActionTypeAdapter())
        .create();
  }

  TaskScheduler createIoQueue(Executor executor) {
    return new QueuedTaskExecutor(executor, "queue-io");
  }

  /**
   * Always runs on the default executor rather than an injected one; createPolicyQueue is
   * identical except for its queue name.
   */
  public TaskScheduler createMdmQueue(Context context,
      DeviceStatusState deviceStatusState) {
    return new TaskQueue(context, TaskExecutors.defaultExecutor(),
        deviceStatusState, "MdmQueue");
  }

  NetworkManager createNetworkMonitor(PackageManager packageManager,
      ConnectivityManager connectivityManager, WifiManager wifiManager) {
    return new NetworkManager(packageManager, connectivityManager, wifiManager);
  }

  PackageInstaller getPackageInstaller2(Context context) {
    return context.getPackageManager().getPackageInstaller();
  }

  PackageManager getPackageManager(Context context) {
    return context.getPackageManager();
  }

  TaskScheduler createPolicyQueue(Context context,
      DeviceStatusState deviceStatusState) {
    return new TaskQueue(context, TaskExecutors.defaultExecutor(),
        deviceStatusState, "PolicyQueue");
  }

  DevicePolicyHelper createPreferenceHelper(Context context) {
    return new DevicePolicyHelper(context);
  }

  SharedPreferences getSharedPreferences(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context);
  }
  WifiManager getWifiManager(Context context) {
    return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
  }

  /**
   * Logs and returns null when the Firebase instance cannot be obtained, so callers must check
   * before use.
   */
  FirebaseCrashlytics getCrashlytics() {
    try {
      return FirebaseCrashlytics.getInstance();
    } catch (Exception e) {
      Logger2.error(e);
    }
    return null;
  }

  FirebaseMessaging getFirebaseMessaging() {
    try {
      return FirebaseMessaging.getInstance();
    } catch (Exception e) {
      Logger2.error(e);
    }
    return null;
  }

  /**
   * Only NoClassDefFoundError is caught here; other failures propagate, and the null return is not
   * logged.
   */
  UsageStatsManager getUsageStatsManager(Context context) {
    try {
      return (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }

  /**
   * Logs under the WorkManager tag and returns null when getInstance throws.
   */
  WorkManager getWorkManager(Context context) {
    try {
      return WorkManager.getInstance(context);
    } catch (Exception e) {
      Log.e("WorkManager", e.getMessage(), e);
    }
    return null;
  }

}
