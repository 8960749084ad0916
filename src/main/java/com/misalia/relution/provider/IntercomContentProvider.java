/*
 * Serves another app a one-row, read-only cursor for the intercom session URI. The row holds the
 * session's server, device, token and user fields, plus the stored username and password. A caller
 * can read it only after IntercomBroadcastReceiver has granted it read access to that URI. The
 * query revokes that grant in a finally block, so each grant covers one query. A null or blocked
 * calling package, or any other URI, gets null, and the write methods always throw.
 */
package com.misalia.relution.provider;

import app.auth.CredentialsStore;
import app.auth.Credentials;
import app.auth.SecurityStorage;

import base.BaseProvider;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import app.sse.IntercomMessenger;

import com.misalia.relution.model.security.Session;

import logging.Logger2;

import java.util.Objects;

import javax.inject.Inject;

public class IntercomContentProvider extends BaseProvider {

    /**
     * settingsSource supplies the Session, enrollmentSource the Credentials, and packageChecker
     * decides whether a calling package is refused; IntercomProviderInjector assigns all three.
     */
    @Inject SecurityStorage settingsSource;
    @Inject CredentialsStore enrollmentSource;
    @Inject IntercomMessenger packageChecker;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new IllegalArgumentException("Delete operation is not supported");
    }

    @Override
    public String getType(Uri uri) {

        // Returns this one item type whatever the URI, because the provider only ever serves the
        // single session row.
        return "vnd.android.cursor.item/com.misalia.relution.heinekingmedia.intercom.session";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new IllegalArgumentException("Delete operation is not supported");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Context context = getContext();
        // getCallingPackage can return null when the caller's identity is not known, and that case
        // is rejected below.
        String packageName = getCallingPackage();

        Logger2.debug("query(%s, %s, %s, %s, %s) from %s", uri, projection, selection, selectionArgs, sortOrder,
            packageName);

        // Exact string match, so a URI with a trailing slash, query string or other path falls
        // through to the unexpected-URI branch and returns null.
        if (context != null && Objects.equals(uri.toString(),
                "content://com.misalia.relution.heinekingmedia.intercom/session")) {
            if (packageName == null || packageChecker.isBlocked(packageName)) {
                Logger2.warning("Package name %s is unauthorized", packageName);
                return null;
            }

            // The column order must match the order of the values passed to addRow below.
            String[] columns = new String[] {"serverUrl", "deviceUuid", "enrollmentUuid", "deviceToken", "deviceTokenId", "userUuid", "username", "password"};

            MatrixCursor cursor = new MatrixCursor(columns);
            try {
                Session session = settingsSource.loadCredentials();
                Credentials credentials = enrollmentSource.load();
                // The row is always exactly one; any exception from the loaders or getters
                // propagates to the caller after the finally block has revoked the grant.
                cursor.addRow(new String[] {
                        session.getServerUrl(),
                        session.getDeviceUuid(),
                        session.getEnrollmentUuid(),
                        session.getDeviceToken(),
                        session.getDeviceTokenId(),
                        session.getUserUuid(),
                        credentials.getUsername(),
                        credentials.getPassword()
                });

                Logger2.warning("Credentials exposed to %s", packageName);
                return cursor;
                
            } finally {
                // Runs on success and on exception, so the package must send a new request to
                // IntercomBroadcastReceiver before it can query again.
                revokePermission(context, packageName);
            }
        }

        Logger2.warning("Unexpected uri %s from package name %s", uri, packageName);

        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new IllegalArgumentException("Delete operation is not supported");
    }

    /**
     * Removes only the read flag for this exact session URI from the named package.
     */
    private void revokePermission(Context context, String packageName) {
        context.revokeUriPermission(packageName,
                Uri.parse("content://com.misalia.relution.heinekingmedia.intercom/session"),
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
