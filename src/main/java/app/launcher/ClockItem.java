/*
 * Shows the current time and date in a stack item and refreshes them on minute-tick broadcasts
 * while the view is attached. The receiver is created at construction, registered in
 * onAttachedToWindow and unregistered in onDetachedFromWindow. The text is also refreshed directly
 * on attach so it is correct before the first tick arrives.
 */
package app.launcher;

import util.IntentUtils;
import app.res.IdRes;
import app.res.LayoutRes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

public class ClockItem extends StackItem {
  public ClockItem(Context context) {
    super(context);
    inflateViews();
  }

  private TextView dateView;
  private TextView timeView;
  private TimeTickReceiver timeTickReceiver;
  
  private void inflateViews()
  {
    // Inflating into this item returns the item itself, so both text views are looked up beneath
    // it.
    View view = View.inflate(this.getContext(), LayoutRes.stack_clock, this);
    this.timeTickReceiver = new ClockItem.TimeTickReceiver(this.getContext());
    this.timeView = (TextView)view.findViewById(IdRes.time);
    this.dateView = (TextView)view.findViewById(IdRes.date);
  }

  private void updateTimeText() {
    long now = System.currentTimeMillis();
    // Both strings come from the same now value, so time and date can't straddle a minute change.
    String time = DateUtils.formatDateTime(this.getContext(), now, 1);
    String date = DateUtils.formatDateTime(this.getContext(), now, 26);
    this.timeView.setText((CharSequence)time);
    this.dateView.setText((CharSequence)date);
  }

  // Moves at half the stack's speed relative to the max offset
  @Override
  protected int dampOffset(int offset) {
    // With max offset 100, an offset of 40 gives round(-60 × 0.5) + 100 = 70, and -180 gives -40
    // before the item clamps it to its own view range.
    return Math.round((float)(offset - this.getMaxOffset()) * 0.5F) + this.getMaxOffset();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    this.timeTickReceiver.register();
    // Refreshes at once because the tick broadcast only arrives at the next minute.
    this.updateTimeText();
  }

  @Override
  protected void onDetachedFromWindow() {
    this.timeTickReceiver.unregister();
    super.onDetachedFromWindow();
  }

  private class TimeTickReceiver extends BroadcastReceiver {
    private final Context context;

    public TimeTickReceiver(Context context) {
      super();
      this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      if (IntentUtils.hasAction(intent, "android.intent.action.TIME_TICK")) {
        ClockItem.this.updateTimeText();
      }

    }

    public void register() {
      IntentFilter filter = new IntentFilter("android.intent.action.TIME_TICK");
      // Registers on the context passed at construction; unregister uses the same context and
      // relies on a prior register, which the attach and detach order supplies.
      this.context.registerReceiver((BroadcastReceiver)this, filter);
    }

    public void unregister() {
      this.context.unregisterReceiver((BroadcastReceiver)this);
    }
  }
}
