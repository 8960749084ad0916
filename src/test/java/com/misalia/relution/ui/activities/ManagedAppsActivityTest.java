package com.misalia.relution.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.res.IdRes;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.ManagedApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManagedAppsActivityTest {

	@Test
	public void listsTheInstalledManagedAppsAndClosesWhenThereAreNone() {
		ManagedAppsActivity empty = Robolectric.buildActivity(ManagedAppsActivity.class).setup().get();
		assertTrue(empty.isFinishing());

		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.required";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		ManagedApp app = new ManagedApp("com.example.required");
		((MdmApplication) RuntimeEnvironment.getApplication()).getComponent().managedAppDao().insertApp(app);
		// a managed app that is no longer installed is not listed
		((MdmApplication) RuntimeEnvironment.getApplication()).getComponent().managedAppDao().insertApp(new ManagedApp("com.example.gone"));

		ManagedAppsActivity screen = Robolectric.buildActivity(ManagedAppsActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView list = screen.findViewById(IdRes.managed_apps_list);
		assertFalse(screen.isFinishing());
		assertEquals(1, list.getAdapter().getItemCount());
	}
}
