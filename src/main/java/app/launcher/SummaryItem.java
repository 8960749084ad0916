/*
 * A stack item that only inflates the stack_summary layout into itself and keeps the base offset
 * behaviour.
 */
package app.launcher;

import app.res.LayoutRes;

import android.content.Context;
import android.view.View;

public class SummaryItem extends StackItem
{
  public SummaryItem(Context context) {
    super(context);
    inflateLayout();
  }

  private void inflateLayout()
  {
    View.inflate(getContext(), LayoutRes.stack_summary, this);
  }
}
