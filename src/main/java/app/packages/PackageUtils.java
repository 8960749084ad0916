/*
 * Static helpers over the application-wide PackageManager, taken from MdmApplication's singleton,
 * that read labels, icons, launch intents and install state for installed packages and for package
 * archive files on disk, and that start or silently perform uninstalls. Label lookups fall back to
 * the package or class name, while icon lookups fall back to null. Archive helpers come in pairs:
 * one parses the file, and the other takes an already parsed PackageInfo and points its source
 * paths at the file before loading resources. showOngoingNotification combines a label, an icon
 * and AppInstallService's content intent into a persistent notification.
 */
package app.packages;

import app.action3.AppIdentifier;
import app.policy.AppInstallService;
import app.res.IdRes;
import app.res.ResourceIds;
import app.util.SetUtils;
import com.misalia.relution.MdmApplication;
import logging.Logger2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.misalia.relution.model.entities.mdm.ManagedApp;
import com.misalia.relution.util.Notifications;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class PackageUtils
{
	/**
	 * Flag mask used by the label, activity-lookup and full-listing queries so that disabled
	 * components still match; the version, signature, install-check and user-package queries pass
	 * 0 instead.
	 */
	private static final int queryFlags;

	static
	{
		queryFlags = PackageManager.MATCH_DISABLED_COMPONENTS;
	}

	public static void startUninstallIntent(Context context, String packageName)
	{
		// ACTION_DELETE identifies the target app by a package: URI, and the system asks the user
		// to confirm before removing it.
		final Uri packageUri = Uri.fromParts("package", packageName, null);
		final Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
		// NEW_TASK is needed because the given context may not be an Activity, and starting an
		// activity from a non-activity context without this flag throws.
		uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(uninstallIntent);
	}

	/**
	 * Returns the resolved label, which is the package name itself when the package is not
	 * installed, so the caller does not need a second lookup.
	 */
	public static String showOngoingNotification(String packageName)
	{
		final Intent installingIntent = AppInstallService.createContentIntent(packageName);
		final String label = getPackageLabel(packageName);
		final Drawable icon = getPackageIcon(packageName);
		final Notifications notifications = Notifications.create(ResourceIds.ongoingNotificationTitle,
				ResourceIds.ongoingNotificationChannel);
		notifications.setContentTitle(ResourceIds.ongoingNotificationTitle, label);
		notifications.setTicker(ResourceIds.ongoingNotificationTicker, label);
		notifications.setContentIntent(installingIntent);
		// With auto-cancel off and ongoing on, the notification stays posted after it is tapped
		// and cannot be swiped away.
		notifications.setAutoCancel(false);
		notifications.setOngoing(true);
		// The icon is null when the package cannot be found, because getPackageIcon catches
		// NameNotFoundException; in that case the large icon is simply left unset.
		if(icon != null)
			notifications.setLargeIcon(icon);
		notifications.show(packageName, IdRes.ongoingNotificationId);
		return label;
	}

	/**
	 * MATCH_UNINSTALLED_PACKAGES also lists packages that were uninstalled but kept their data,
	 * unlike getInstalledPackageNames, which passes 0.
	 */
	public static Set<String> getAllPackageNames()
	{
		final PackageManager packageManager = MdmApplication.getInstance()
				.getPackageManager();
		final List<PackageInfo> packages = packageManager
				.getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES | queryFlags);
		final Set<String> packageNames = SetUtils.newHashSetWithCapacity(packages.size());
		for(PackageInfo packageInfo : packages)
		{
			packageNames.add(packageInfo.packageName);
		}
		return packageNames;
	}

	/**
	 * Uses the activity label when the identifier names a class and the application label
	 * otherwise; both paths fall back to the given name instead of returning null.
	 */
	public static String getComponentLabel(AppIdentifier id)
	{
		if(id.hasClassName())
		{
			return getActivityLabel(id.getPackageName(), id.getClassName());
		}
		else
		{
			return getPackageLabel(id.getPackageName());
		}
	}

	public static String getAppLabel(PackageInfo packageInfo)
	{
		final PackageManager packageManager = MdmApplication.getInstance()
				.getPackageManager();
		final CharSequence label = packageManager
				.getApplicationLabel(packageInfo.applicationInfo);
		// An empty label falls back to the package name, so callers never get an empty string for
		// a package that has a name.
		if(TextUtils.isEmpty(label))
			return packageInfo.packageName;
		else
			return label.toString();
	}

	public static String getArchiveLabel(File packageFile)
	{
		final PackageInfo packageInfo = getArchivePackageInfo(packageFile);
		return getArchiveLabelFromInfo(packageFile, packageInfo);
	}

	/**
	 * Returns null when the archive could not be parsed. Both source paths are set to the file so
	 * that loadLabel reads resources from that file. The passed PackageInfo is changed in place.
	 */
	public static String getArchiveLabelFromInfo(File packageFile, PackageInfo archivePackageInfo)
	{
		if(archivePackageInfo == null || archivePackageInfo.applicationInfo == null)
			return null;
		archivePackageInfo.applicationInfo.publicSourceDir = packageFile.getAbsolutePath();
		archivePackageInfo.applicationInfo.sourceDir = packageFile.getAbsolutePath();
		final PackageManager packageManager = MdmApplication.getInstance()
				.getPackageManager();
		final CharSequence label = archivePackageInfo.applicationInfo
				.loadLabel(packageManager);
		if(TextUtils.isEmpty(label))
			return archivePackageInfo.packageName;
		else
			return label.toString();
	}

	/**
	 * Starts from the package name, so an unknown package yields its own name; queryFlags lets a
	 * disabled app still resolve.
	 */
	public static String getPackageLabel(String packageName)
	{
		String label = packageName;
		try
		{
			final PackageManager packageManager = MdmApplication.getInstance()
					.getPackageManager();
			final PackageInfo packageInfo = packageManager.getPackageInfo(packageName, queryFlags);
			label = getAppLabel(packageInfo);
		}
		catch(PackageManager.NameNotFoundException ignored)
		{
		}
		return label;
	}

	/**
	 * Falls back to the class name. If no such activity exists, resolveActivity returns null and
	 * the chained loadLabel throws, and the catch-all then keeps the fallback.
	 */
	public static String getActivityLabel(String packageName, String className)
	{
		String label = className;
		try
		{
			PackageManager pm = MdmApplication.getInstance().getPackageManager();
			ComponentName n = new ComponentName(packageName, className);
			Intent intent = new Intent();
			intent.setComponent(n);
			CharSequence cs = pm.resolveActivity(intent, queryFlags)
					.loadLabel(pm);
			if(!TextUtils.isEmpty(cs))
			{
				label = cs.toString();
			}
		}
		catch (Exception e) {}
		return label;
	}

	/**
	 * Same dispatch as getComponentLabel, but the result is null when the package or activity
	 * cannot be found.
	 */
	public static Drawable getComponentIcon(AppIdentifier id)
	{
		if(id.hasClassName())
		{
			return getActivityIcon(id.getPackageName(), id.getClassName());
		}
		else
		{
			return getPackageIcon(id.getPackageName());
		}
	}

	public static Drawable getArchiveIcon(File packageFile)
	{
		final PackageInfo packageInfo = getArchivePackageInfo(packageFile);
		return getArchiveIconFromInfo(packageFile, packageInfo);
	}

	/**
	 * Same path fix-up as getArchiveLabelFromInfo, here for loadIcon. It returns null for an
	 * archive that could not be parsed and also changes the given PackageInfo.
	 */
	public static Drawable getArchiveIconFromInfo(File packageFile, PackageInfo archivePackageInfo)
	{
		if(archivePackageInfo == null || archivePackageInfo.applicationInfo == null)
			return null;
		archivePackageInfo.applicationInfo.publicSourceDir = packageFile.getAbsolutePath();
		archivePackageInfo.applicationInfo.sourceDir = packageFile.getAbsolutePath();
		final PackageManager packageManager = MdmApplication.getInstance()
				.getPackageManager();
		return archivePackageInfo.applicationInfo.loadIcon(packageManager);
	}

	public static Drawable getPackageIcon(String packageName)
	{
		try{
			PackageManager pm = MdmApplication.getInstance().getPackageManager();
			return pm.getApplicationIcon(packageName);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return null;
		}
	}

	/**
	 * A missing activity makes resolveActivity return null, so the chained loadIcon throws and the
	 * catch returns null.
	 */
	public static Drawable getActivityIcon(String packageName, String className)
	{
		try
		{
			PackageManager pm = MdmApplication.getInstance().getPackageManager();
			ComponentName n = new ComponentName(packageName, className);
			Intent intent = new Intent();
			intent.setComponent(n);
			return pm.resolveActivity(intent, queryFlags)
					.loadIcon(pm);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Flags 0, so packages that were uninstalled but kept their data are left out, unlike
	 * getAllPackageNames.
	 */
	public static Set<String> getInstalledPackageNames()
	{
		final PackageManager packageManager = MdmApplication.getInstance()
				.getPackageManager();
		final List<PackageInfo> packages = packageManager
				.getInstalledPackages(0);
		final Set<String> packageNames = SetUtils
				.newHashSetWithCapacity(packages.size());
		for(PackageInfo packageInfo : packages)
		{
			packageNames.add(packageInfo.packageName);
		}
		return packageNames;
	}

	/**
	 * Without a class name, the package's default launch intent is returned, which is null if the
	 * package has none. With a class name, the explicit component is resolved first, so a missing
	 * activity yields null rather than an intent that cannot start.
	 */
	public static Intent getLaunchIntent(AppIdentifier appId){
		final PackageManager pm = MdmApplication.getInstance().getPackageManager();
		if(!appId.hasClassName())
		{
			return pm.getLaunchIntentForPackage(appId.getPackageName());
		}
		final ComponentName componentName = new ComponentName(appId.getPackageName(), appId.getClassName());
		final Intent intent = new Intent();
		intent.setComponent(componentName);
		final ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
		if(resolveInfo == null)
			return null;
		// targetActivity is non-null only when the component is an activity-alias; such launches
		// get NEW_TASK added.
		if(resolveInfo.activityInfo.targetActivity != null)
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static PackageInfo getArchivePackageInfo(File packageFile)
	{
		final String packagePath = packageFile.getAbsolutePath();
		final PackageManager packageManager = MdmApplication.getInstance()
				.getPackageManager();
		// Parses the file without installing it; the result is null when the file is not a
		// readable package.
		return packageManager.getPackageArchiveInfo(packagePath, 0);
	}

	/**
	 * Turns the not-installed exception into a null result, which callers must check for.
	 */
	public static PackageInfo getPackageInfoOrNull(String packageName)
	{
		try
		{
			final PackageManager packageManager = MdmApplication.getInstance()
					.getPackageManager();
			return packageManager.getPackageInfo(packageName, 0);
		}
		catch(PackageManager.NameNotFoundException ignored)
		{
		}
		return null;
	}

	public static Set<String> getUserPackageNames()
	{
		final List<PackageInfo> packages = getUserPackages();
		final Set<String> packageNames = SetUtils
				.newHashSetWithCapacity(packages.size());
		for(PackageInfo packageInfo : packages)
		{
			packageNames.add(packageInfo.packageName);
		}
		return packageNames;
	}

	/**
	 * Keeps only packages without FLAG_SYSTEM. Preinstalled apps are excluded, and so are their
	 * updates, since updated system apps keep that flag.
	 */
	public static List<PackageInfo> getUserPackages()
	{
		final PackageManager packageManager = MdmApplication.getInstance()
				.getPackageManager();
		final List<PackageInfo> packages = packageManager
				.getInstalledPackages(0);
		final List<PackageInfo> userPackages = new ArrayList<>(packages.size());
		for(PackageInfo packageInfo : packages)
		{
			if((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
			{
				userPackages.add(packageInfo);
			}
		}
		return userPackages;
	}

	public static boolean isPackageInstalled(String packageName)
	{
		try
		{
			final PackageManager packageManager = MdmApplication.getInstance()
					.getPackageManager();
			packageManager.getPackageInfo(packageName, 0);
			return true;
		}
		catch(PackageManager.NameNotFoundException ignored)
		{
		}
		return false;
	}

	/**
	 * Exact match on the int versionCode. For example, expecting 12 returns false when 11 or 13 is
	 * installed, and also when the package is missing.
	 */
	public static boolean isVersionInstalled(String packageName, int versionCode)
	{
		try{
			final PackageManager packageManager = MdmApplication.getInstance().getPackageManager();
			final PackageInfo installedPackage = packageManager.getPackageInfo(packageName, 0);
			return installedPackage.versionCode == versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	/**
	 * A package that is not installed counts as not a system package and returns false.
	 */
	public static boolean isSystemPackage(String packageName)
	{
		try
		{
			final PackageManager packageManager = MdmApplication.getInstance()
					.getPackageManager();
			final PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
			return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
		}
		catch(PackageManager.NameNotFoundException ignored)
		{
		}
		return false;
	}

	// True when this app is signed with the same key as the "android" system package.
	public static boolean isPlatformSigned(Context context)
	{
		try
		{
			final PackageManager pm = context.getPackageManager();
			final PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			final PackageInfo androidInfo = pm.getPackageInfo("android", PackageManager.GET_SIGNATURES);
			// Compares only the first signature of each package; a failed lookup of either package
			// leads to false.
			return packageInfo != null && packageInfo.signatures != null && androidInfo.signatures[0].equals(packageInfo.signatures[0]);
		}
		catch (PackageManager.NameNotFoundException e) {}
		return false;
	}

	public static boolean uninstallManagedApp(ManagedApp app)
	{
		return uninstallSilently(app.getPackageName());
	}

	/**
	 * Only tried when MdmApplication reports enterprise readiness. Any exception from the policy
	 * call is logged and reported as false, so false covers unavailable, refused and failed cases
	 * alike.
	 */
	public static boolean uninstallSilently(String packageName)
	{
		if(!MdmApplication.isEnterpriseReady())
			return false;
		try
		{
			return MdmApplication.getEnterpriseDeviceManager().getApplicationPolicy()
					.uninstallApplication(packageName, false);
		}
		catch(Exception ex)
		{
			Logger2.logException(ex);
			return false;
		}
	}

	/**
	 * Interactive counterpart of uninstallManagedApp: the system confirmation dialog decides
	 * whether the app is removed.
	 */
	public static void startUninstallForApp(Context context, ManagedApp app)
	{
		startUninstallIntent(context, app.getPackageName());
	}

}
