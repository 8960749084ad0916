/*
 * Places a View directly in its own window: show adds it using params that createLayoutParams
 * builds anew on each call, and hide removes it, which requires an earlier show.
 */
package app.launcher;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public abstract class OverlayView extends View
{
  public OverlayView(Context context) {
    super(context);
    this.windowManager = (WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE);
  }
  private final WindowManager windowManager;
  
  public abstract WindowManager.LayoutParams createLayoutParams();
  
  
  public void hide() {
    this.windowManager.removeView(this);
  }
  
  public void show() {
    WindowManager.LayoutParams params = this.createLayoutParams();
    this.windowManager.addView(this, params);
  }
}
