/*
 * Reads the last sticky battery broadcast and turns its status extra into a charging flag.
 */
package app.policy;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BatteryChecker {
	private final Context context;

	public BatteryChecker(Context paramContext) {
		this.context = paramContext;
	}

	private Intent getBatteryIntent() {
		IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
		Context context = this.context;
		// Passing a null receiver registers nothing and only returns the current sticky battery
		// intent.
		return context.registerReceiver(null, filter);
	}

	public boolean isCharging() {
		int status = getBatteryIntent().getIntExtra("status", -1);
		// Status 2 or 5 counts as charging; anything else, including -1 when the extra is absent,
		// does not.
		boolean isCharging = (status == 2 || status == 5);

		return isCharging;
	}
}
