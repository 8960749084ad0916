/*
 * Wraps a NotificationCompat.Builder in a chainable object. The static create overloads fill in
 * the icon, title, text, big-text style, ticker and auto-cancel on the default channel. The
 * setters change the builder and return this. show posts the built notification through the system
 * NotificationManager and records it in NotificationRegistry. show also remembers the tag and id
 * it used, so cancel(), update() and toJson() later refer to that same notification. Every context
 * and resource lookup goes through the MdmApplication singleton, so that singleton must exist
 * before any call.
 */
package com.misalia.relution.util;

import app.res.AppResources;

import app.policy.NotificationRegistry;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.MdmApplication;

public final class Notifications {
    /**
     * create always starts a notification on CHANNEL_DEFAULT; setChannelId moves it to one of the
     * other ids.
     */
    public static final String CHANNEL_DEFAULT = "Relution-notification-channel-default";
    public static final String CHANNEL_MDM = "Relution-notification-channel-mdm";
    public static final String CHANNEL_MDM_LOW = "Relution-notification-channel-mdm-low";
    public static final String CHANNEL_VIOLATIONS = "Relution-notification-channel-violations";
    public static final String CHANNEL_STORE = "Relution-notification-channel-store";

    /**
     * Every setter changes this one builder, so later calls override earlier ones. Because it is
     * transient, Gson leaves it out of toJson.
     */
    private final transient NotificationCompat.Builder mBuilder;
    /**
     * mId and mTag hold the values from the last show(tag, id). Before any show they are 0 and
     * null, so cancel() or update() would then target id 0 with no tag.
     */
    @SerializedName( "id" )
    @Expose
    private int mId;
    @SerializedName( "tag" )
    private String mTag;

    private Notifications( NotificationCompat.Builder builder ) {
        mBuilder = builder;
    }

    private Notifications addAction( int iconRes, CharSequence actionTitle, PendingIntent pendingIntent ) {
        mBuilder.addAction( iconRes, actionTitle, pendingIntent );
        return this;
    }

    public Notifications addAction( int iconRes, int actionTitleRes, PendingIntent pendingIntent ) {
        // Resolves the string resource first, then delegates to the private CharSequence variant.
        return addAction( iconRes, context().getText( actionTitleRes ), pendingIntent );
    }

    private static Context context() {
        return MdmApplication.getInstance();
    }

    public static void cancel( int id ) {
        cancel( null, id );
    }

    /**
     * If the notification service is unavailable, this returns before touching the registry. The
     * tag may be null, which matches notifications posted with show(id).
     */
    public static void cancel( String tag, int id ) {
        NotificationManager notificationManager = (NotificationManager)context().getSystemService( Context.NOTIFICATION_SERVICE );
        if ( notificationManager == null ) return;
        notificationManager.cancel( tag, id );
        NotificationRegistry.getInstance().remove( id, tag );
    }

    public static Notifications create( int smallIconRes, CharSequence contentTitle, CharSequence contentText ) {
        // The small icon resource is also decoded as the large icon. For a resource that
        // BitmapFactory cannot decode, such as a vector drawable, the bitmap is null.
        Bitmap largeIcon = BitmapFactory.decodeResource( resources(), smallIconRes );

        NotificationCompat.Builder builder = new NotificationCompat.Builder( context(), CHANNEL_DEFAULT );
        // The timestamp is the current time, auto-cancel removes the notification when it is
        // tapped, and the ticker repeats the content text.
        builder.setSmallIcon( smallIconRes )
                .setWhen( System.currentTimeMillis() )
                .setLargeIcon( largeIcon )
                .setContentText( contentText )
                .setContentTitle( contentTitle )
                .setAutoCancel( true )
                .setTicker( contentText );

        // The big-text style lets the expanded notification show the whole content text instead of
        // one line.
        builder.setStyle( new NotificationCompat.BigTextStyle()
                .bigText( contentText ) );

        return new Notifications( builder );
    }

    /**
     * An id of 0 means no title or text. For example, create(icon, 0, textRes) gives a null title
     * with the resolved text.
     */
    public static Notifications create( int smallIconRes, int contentTitleRes, int contentTextRes ) {
        return create( smallIconRes,
                ( contentTitleRes != 0 ) ? context().getText( contentTitleRes ) : null,
                ( contentTextRes != 0 ) ? context().getText( contentTextRes ) : null );
    }

    public static Notifications create( int smallIconRes, int contentTitleRes, CharSequence contentText ) {
        return create( smallIconRes, ( contentTitleRes != 0 ) ? context().getText( contentTitleRes ) : null, contentText );
    }

    /**
     * The overloads without an icon argument use AppResources.notificationIcon.
     */
    public static Notifications create( CharSequence contentTitle, CharSequence contentText ) {
        return create( AppResources.notificationIcon, contentTitle, contentText );
    }

    public static Notifications create( int contentTitleRes, CharSequence contentText ) {
        return create( AppResources.notificationIcon, contentTitleRes, contentText );
    }

    public static Notifications create( int contentTitleRes, int contentTextRes ) {
        return create( AppResources.notificationIcon, contentTitleRes,
                ( contentTextRes != 0 ) ? context().getText( contentTextRes ) : null );
    }

    public static Notifications create( CharSequence contentTitle, int contentTextRes ) {
        return create( AppResources.notificationIcon, contentTitle,
                ( contentTextRes != 0 ) ? context().getText( contentTextRes ) : null );
    }

    private Notifications setLargeIcon( Bitmap icon ) {
        mBuilder.setLargeIcon( icon );
        return this;
    }

    public Notifications setLargeIcon( Drawable icon ) {
        return setLargeIcon( getBitmap( icon ) );
    }

    /**
     * Shared by show(tag, id) and update(). Each call builds a fresh Notification from the
     * builder, posts it, and records it under the same id and tag so that cancel can remove both.
     */
    private static void show( NotificationCompat.Builder builder, String tag, int id ) {
        NotificationManager notificationManager = (NotificationManager)context().getSystemService( Context.NOTIFICATION_SERVICE );
        if ( notificationManager == null ) return;
        Notification notification = builder.build();
        notificationManager.notify( tag, id, notification );
        NotificationRegistry.getInstance().add( id, tag, notification );
    }

    /**
     * A BitmapDrawable gives its own bitmap, and a ColorDrawable is painted into one pixel. Any
     * other drawable is drawn at its intrinsic size. Bitmap.createBitmap throws when that size is
     * 0 or negative, as it is for drawables without one.
     */
    private static Bitmap getBitmap( Drawable d ) {
        Bitmap bitmap = null;
        if ( d instanceof BitmapDrawable ) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable)d;
            bitmap = bitmapDrawable.getBitmap();
        }
        // A ColorDrawable has no intrinsic size, so a 1x1 bitmap holding its colour stands in for
        // it.
        if ( d instanceof ColorDrawable ) {
            bitmap = Bitmap.createBitmap( 1, 1, Bitmap.Config.ARGB_8888 );
            Canvas canvas = new Canvas( bitmap );
            d.setBounds( 0, 0, canvas.getWidth(), canvas.getHeight() );
            d.draw( canvas );
        }

        // Reached for every other drawable type, and also for a BitmapDrawable whose bitmap is
        // null.
        if ( null == bitmap ) {
            bitmap = Bitmap.createBitmap( d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888 );
            Canvas canvas = new Canvas( bitmap );
            d.setBounds( 0, 0, canvas.getWidth(), canvas.getHeight() );
            d.draw( canvas );
        }

        return bitmap;
    }

    private static Resources resources() {
        return MdmApplication.getInstance().getResources();
    }

    public void cancel() {
        cancel( mTag, mId );
    }

    /**
     * The notification is posted before the tag and id are stored. If the manager is unavailable
     * nothing is posted, but the tag and id are still kept.
     */
    public void show( String tag, int id ) {
        show( mBuilder, tag, id );
        mTag = tag;
        mId = id;
    }

    public void show( int id ) {
        show( null, id );
    }

    /**
     * Builds without posting or registering anything, so cancel() and update() know nothing of the
     * result.
     */
    public Notification build() {
        return mBuilder.build();
    }

    public int getId() {
        return mId;
    }

    public String getTag() {
        return mTag;
    }

    public Notifications setAutoCancel( boolean autoCancel ) {
        mBuilder.setAutoCancel( autoCancel );
        return this;
    }

    public Notifications setChannelId( String id ) {
        mBuilder.setChannelId( id );
        return this;
    }

    /**
     * Takes a color resource id, not an ARGB value, and also marks the notification as colorized.
     */
    public Notifications setColor( int colorResource ) {
        int color = ContextCompat.getColor( context(), colorResource );
        mBuilder.setColorized( true );
        mBuilder.setColor( color );
        return this;
    }

    public Notifications setContentIntent( Intent intent ) {
        // Falls back to FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT, with request code 0 for every PendingIntent made here.
        return setContentIntent( intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT );
    }

    /**
     * A null intent leaves any earlier content intent in place. With FLAG_UPDATE_CURRENT, a later
     * call with an Intent that matches by action, data and component reuses the same PendingIntent
     * and replaces its extras.
     */
    public Notifications setContentIntent( Intent intent, int flags ) {
        if ( intent != null ) {
            PendingIntent contentIntent = PendingIntent.getActivity( context(), 0, intent, flags );
            mBuilder.setContentIntent( contentIntent );
        }
        return this;
    }

    public Notifications setContentText( int contentTextRes, Object... formatArgs ) {
        // formatArgs are applied through getString; an id of 0 clears the text to null.
        return setContentText( ( contentTextRes != 0 ) ? context().getString( contentTextRes, formatArgs ) : null );
    }

    public Notifications setContentText( CharSequence contentText ) {
        mBuilder.setContentText( contentText );
        return this;
    }

    public Notifications setContentTitle( int contentTitleRes, Object... formatArgs ) {
        return setContentTitle( ( contentTitleRes != 0 ) ? context().getString( contentTitleRes, formatArgs ) : null );
    }

    public Notifications setContentTitle( CharSequence contentTitle ) {
        mBuilder.setContentTitle( contentTitle );
        return this;
    }

    public Notifications setDefaults( int defaults ) {
        mBuilder.setDefaults( defaults );
        return this;
    }

    public Notifications setDeleteIntent( Intent intent ) {
        // Delete intents are sent as broadcasts and lack FLAG_UPDATE_CURRENT, so a matching
        // PendingIntent that already exists keeps its old extras.
        return setDeleteIntent( intent, PendingIntent.FLAG_IMMUTABLE );
    }

    public Notifications setDeleteIntent( Intent intent, int flags ) {
        if ( intent != null ) {
            PendingIntent deleteIntent = PendingIntent.getBroadcast( context(), 0, intent, flags );
            mBuilder.setDeleteIntent( deleteIntent );
        }
        return this;
    }

    public Notifications setOngoing( boolean ongoing ) {
        mBuilder.setOngoing( ongoing );
        return this;
    }

    public Notifications setPriority( int priority ) {
        mBuilder.setPriority( priority );
        return this;
    }

    public Notifications setProgress( int max, int progress, boolean indeterminate ) {
        mBuilder.setProgress( max, progress, indeterminate );
        return this;
    }

    public Notifications setStyle( NotificationCompat.Style style ) {
        // Binds the style to this builder before it is set.
        style.setBuilder( mBuilder );
        mBuilder.setStyle( style );
        return this;
    }

    public Notifications setTicker( int tickerRes, Object... formatArgs ) {
        return setTicker( ( tickerRes != 0 ) ? context().getString( tickerRes, formatArgs ) : null );
    }

    public Notifications setTicker( CharSequence ticker ) {
        mBuilder.setTicker( ticker );
        return this;
    }

    /**
     * A call with only an id resolves here, not to the varargs overload. This one passes 0
     * straight to getText instead of mapping it to null.
     */
    public Notifications setTicker( int tickerRes ) {
        return setTicker( context().getText( tickerRes ) );
    }

    public Notifications setUsesChronometer( boolean b ) {
        mBuilder.setUsesChronometer( b );
        return this;
    }

    public Notifications setWhen( long when ) {
        mBuilder.setWhen( when );
        return this;
    }

    public String toJson() {
        return MdmApplication.getInstance().getGson().toJson( this );
    }

    /**
     * Reposts the current builder state under the stored tag and id, which replaces the visible
     * notification. Without an earlier show, it posts under id 0 with no tag.
     */
    public void update() {
        show( mBuilder, mTag, mId );
    }
}
