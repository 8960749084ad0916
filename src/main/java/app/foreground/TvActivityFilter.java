/*
 * Adds a TV-specific package table and activity set that are consulted before the base filter's
 * checks, so their entries take precedence.
 */
package app.foreground;

import android.app.usage.UsageEvents;
import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TvActivityFilter extends BaseActivityFilter {
	/**
	 * Package name to class, with the same meaning as the base override table, but looked up
	 * first.
	 */
	private final Map tvActivities = new HashMap();
	private final Set tvAllowedActivities = new HashSet();

	public TvActivityFilter(Context context) {
		super(context);
		tvActivities.put("com.android.ist.tvlauncher", CLASS_ANY);
		tvActivities.put("com.ecloud.eairplay", CLASS_ANY);
		tvActivities.put("com.ecloud.eshare.server", CLASS_ANY);
		tvActivities.put("com.ist.applock", CLASS_ANY);

		tvAllowedActivities.add("com.android.ist.tvlauncher/com.android.ist.tvlauncher.activity.LauncherActivity");
		tvAllowedActivities.add("com.hisilicon.tvui/com.hisilicon.tvui.play.MainActivity");
	}

	@Override
	public boolean isAllowedEvent(UsageEvents.Event event) {
		// Checked for every event type, before the base filter's resumed-only logic runs.
		final String fullyQualifiedActivityName = event.getPackageName() + "/" + event.getClassName();
		if (tvAllowedActivities.contains(fullyQualifiedActivityName)) {
			return true;
		}

		return super.isAllowedEvent(event);
	}

	@Override
	protected String getActivityName(String packageName) {
		// A package found here overrides any base table entry; otherwise the lookup falls through
		// to the base order.
		final String activityName = (String)tvActivities.get(packageName);
		if (activityName != null) {
			return activityName;
		}

		return super.getActivityName(packageName);
	}
}
