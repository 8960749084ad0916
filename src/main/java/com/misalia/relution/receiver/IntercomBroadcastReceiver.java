/*
 * Handles another app's request for read access to the session URI that IntercomContentProvider
 * serves. The requester names itself in the packageName extra. It gets a read grant only if it is
 * not blocked and the device has an enrollment. Every request that carries a package name is
 * answered with a broadcast, sent to that package alone, that carries a granted flag. The provider
 * revokes the grant after the next query.
 */
package com.misalia.relution.receiver;

import app.auth.SecurityStorage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import base.BaseReceiver;

import com.misalia.relution.model.security.Session;

import app.sse.IntercomMessenger;

import logging.Logger2;

import util.IntentUtils;

import javax.inject.Inject;

public class IntercomBroadcastReceiver extends BaseReceiver {

    @Inject SecurityStorage settingsSource;
    @Inject IntercomMessenger packageChecker;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        if (!IntentUtils.isAction(intent, "com.misalia.relution.heinekingmedia.intercom.requestUriPermission")) {
            Logger2.warning("Unexpected intent %s", intent);
            return;
        }

        String packageName = intent.getStringExtra("packageName");
        // Without a name there is no one to reply to, so the request is dropped without a result
        // broadcast.
        if (packageName == null) {
            Logger2.warning("Calling package is null");
            return;
        }

        Logger2.debug("Query permission requested from package name %s", packageName);

        if (packageChecker.isBlocked(packageName)) {
            Logger2.warning("Calling package %s is unauthorized", packageName);
            sendPermissionResult(context, packageName, false);
            return;
        }

        // The enrollment check comes after the block check, so a blocked package is refused even
        // on an unenrolled device.
        Session session = settingsSource.loadCredentials();
        if (!session.hasEnrollment()) {
            Logger2.warning("Calling package %s authorized, but we are not enrolled", packageName);
            sendPermissionResult(context, packageName, false);
            return;
        }

        Logger2.debug("Grant read permission to %s", packageName);

        // Grant temporary read permission
        Uri uri = Uri.parse("content://com.misalia.relution.heinekingmedia.intercom/session");
        // The grant is made before the result is sent, so a requester that receives granted=true
        // can query immediately.
        context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendPermissionResult(context, packageName, true);
    }

    private void sendPermissionResult(Context context, String packageName, boolean result) {
        Intent intent = new Intent("com.misalia.relution.heinekingmedia.intercom.grantUriPermission");
        intent.putExtra("granted", result);
        // setPackage limits delivery of the result to the requesting package.
        intent.setPackage(packageName);
        Logger2.debug("Send permission granted = %s broadcast to %s", result, packageName);
        context.sendBroadcast(intent);
    }
}
