/*
 * Base class for events on the default EventBus, holding only an integer type code, plus static
 * helpers that each build one concrete event with a fixed code and publish it. Codes mean
 * something only within one subclass: 0 is sync started for StatusEvent but connected for
 * SimpleEvent, so subscribers match on class first, then eventType. EventBus keeps one sticky
 * event per class, so a later sticky post of the same class replaces the earlier one for
 * subscribers that register afterwards. The app version helpers also record the event on the model
 * before posting it.
 */
package app.events;

import android.content.pm.PackageInfo;

import app.kiosk.KioskBadge;

import com.misalia.net.NetworkError2;
import com.misalia.relution.model.entities.app.AppVersionModel;
import com.misalia.relution.model.entities.mdm.ActionModel;
import com.misalia.relution.model.security.Session;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public abstract class AppEvent
{
  public final int eventType;

  protected AppEvent(int eventType)
  {
    this.eventType = eventType;
  }

  public static void postSyncStarted()
  {
    // StatusEvent codes used here: 0 sync started, 1 cancelled, 2 login completed, 3 login failed.
    StatusEvent e = new StatusEvent( 0 );
    // Post helpers publish either through post or through postSticky on EventBus.getDefault(); keep each event on its
    // existing channel.
    EventBus.getDefault( ).post( e );
  }

  public static void postProgress( int value )
  {
    // The value is passed on without any range check; ProgressEvent and CountEvent always use type
    // 0.
    ProgressEvent e = new ProgressEvent( 0, value );
    EventBus.getDefault( ).post( e );
  }

  public static void postCount( int value )
  {
    CountEvent e = new CountEvent( 0, value );
    EventBus.getDefault( ).post( e );
  }

  public static void postAppUninstalled( AppVersionModel model )
  {
    // AppVersionEvent codes: 1 failed, 2 updated, 3 installed, 5 uninstalled.
    AppVersionEvent e = new AppVersionEvent( 5, model, null );
    // Stored before posting so a subscriber that reads the model sees this event; a null model
    // throws here and nothing is posted.
    model.setLastEvent( e );
    EventBus.getDefault( ).post( e );
  }

  public static void postAppFailed( AppVersionModel model, NetworkError2 error )
  {
    // Only this helper passes a non-null error; the other version helpers pass null.
    AppVersionEvent e = new AppVersionEvent( 1, model, error );
    model.setLastEvent( e );
    EventBus.getDefault( ).post( e );
  }

  public static void postAppInstalled( AppVersionModel model )
  {
    AppVersionEvent e = new AppVersionEvent( 3, model, null );
    model.setLastEvent( e );
    EventBus.getDefault( ).post( e );
  }

  public static void postAppUpdated( AppVersionModel model )
  {
    AppVersionEvent e = new AppVersionEvent( 2, model, null );
    model.setLastEvent( e );
    EventBus.getDefault( ).post( e );
  }

  public static void postAction( ActionModel action )
  {
    ActionEvent e = new ActionEvent( 0, action );
    EventBus.getDefault( ).post( e );
  }

  public static void postConnected()
  {
    // SimpleEvent codes: 0 connected, 1 disconnected.
    SimpleEvent e = new SimpleEvent( 0 );
    EventBus.getDefault( ).post( e );
  }

  public static void postDisconnected()
  {
    SimpleEvent e = new SimpleEvent( 1 );
    EventBus.getDefault( ).post( e );
  }

  public static void postMessage( String message )
  {
    // MessageEvent codes: 0 message, 1 error, 2 warning; all three share one sticky slot, so a
    // later warning replaces an earlier error for late subscribers.
    MessageEvent e = new MessageEvent( 0, message );
    EventBus.getDefault( ).postSticky( e );
  }

  public static void postWarning( String message )
  {
    MessageEvent e = new MessageEvent( 2, message );
    EventBus.getDefault( ).postSticky( e );
  }

  public static void postError( String message )
  {
    MessageEvent e = new MessageEvent( 1, message );
    EventBus.getDefault( ).postSticky( e );
  }

  public static void postCancelled()
  {
    StatusEvent e = new StatusEvent( 1 );
    EventBus.getDefault( ).post( e );
  }

  public static void postException( Throwable ex )
  {
    // Exceptions use type -1, while postEmptyException uses 0 with a null throwable, so
    // subscribers must handle getThrowable returning null.
    ThrowableEvent e = new ThrowableEvent( -1, ex );
    EventBus.getDefault( ).post( e );
  }

  public static void postEmptyException()
  {
    ThrowableEvent e = new ThrowableEvent( 0, null );
    EventBus.getDefault( ).post( e );
  }

  public static void postRefresh()
  {
    // RefreshEvent codes: 0 refresh, 1 resume; both are sticky, so a resume replaces a pending
    // refresh.
    RefreshEvent e = new RefreshEvent( 0 );
    EventBus.getDefault( ).postSticky( e );
  }

  public static void postResume()
  {
    RefreshEvent e = new RefreshEvent( 1 );
    EventBus.getDefault( ).postSticky( e );
  }

  public static void postApkInstalled( File apkFile, PackageInfo packageInfo )
  {
    ApkEvent e = new ApkEvent( 0, apkFile, packageInfo );
    EventBus.getDefault( ).postSticky( e );
  }

  public static void postPackageRemoved( String packageName )
  {
    // A removal carries no extra value.
    PackageEvent e = new PackageEvent( 0, packageName, null );
    EventBus.getDefault( ).postSticky( e );
  }

  /**
   * Posts a task-started event
   *
   * @param task The task which was started
   */
  public static void postTaskStarted( KioskBadge task )
  {
    // TaskEvent codes: 1 logout, 2 started, 3 finished.
    TaskEvent e = new TaskEvent( 2, task );
    EventBus.getDefault( ).postSticky( e );
  }

  /**
   * Posts a task-finished event
   *
   * @param task The task which finished
   */
  public static void postTaskFinished( KioskBadge task )
  {
    TaskEvent e = new TaskEvent( 3, task );
    EventBus.getDefault( ).postSticky( e );
  }

  /**
   * Posts a logout event
   */
  public static void postLogout()
  {
    // A plain post with a null task reaches current subscribers only and leaves the stored sticky
    // task event in place.
    TaskEvent e = new TaskEvent( 1, null );
    EventBus.getDefault( ).post( e );
  }

  /**
   * Posts an event requesting a passcode
   */
  public static void postPasscodeRequest()
  {
    // PasscodeEvent codes: 0 request with no session, 1 result carrying the session.
    PasscodeEvent e = new PasscodeEvent( 0, null );
    EventBus.getDefault( ).post( e );
  }

  /**
   * Posts an event carrying the current session
   *
   * @param ps The current session
   */
  public static void postPasscodeResult(Session ps)
  {
    PasscodeEvent e = new PasscodeEvent( 1, ps );
    EventBus.getDefault( ).post( e );
  }

  public static void postLoginCompleted()
  {
    StatusEvent e = new StatusEvent( 2 );
    EventBus.getDefault( ).post( e );
  }

  public static void postLoginFailed()
  {
    StatusEvent e = new StatusEvent( 3 );
    EventBus.getDefault( ).post( e );
  }

  public static void postNotice( String message )
  {
    // NameEvent codes: 0 notice, 1 info, 2 alert, 3 debug; unlike MessageEvent, these are not
    // sticky.
    NameEvent e = new NameEvent( 0, message );
    EventBus.getDefault( ).post( e );
  }

  public static void postAlert( String message )
  {
    NameEvent e = new NameEvent( 2, message );
    EventBus.getDefault( ).post( e );
  }

  public static void postInfo( String message )
  {
    NameEvent e = new NameEvent( 1, message );
    EventBus.getDefault( ).post( e );
  }

  public static void postDebug( String message )
  {
    NameEvent e = new NameEvent( 3, message );
    EventBus.getDefault( ).post( e );
  }

  public static void postStop()
  {
    // ControlEvent codes: 0 start, 1 stop.
    ControlEvent e = new ControlEvent( 1 );
    EventBus.getDefault( ).post( e );
  }

  public static void postStart()
  {
    ControlEvent e = new ControlEvent( 0 );
    EventBus.getDefault( ).post( e );
  }
}
