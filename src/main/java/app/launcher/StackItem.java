/*
 * Provides the base for views in the notification stack. Each item keeps a logical offset, clamped
 * to a range the stack sets, and displays it as a view offset after passing it through dampOffset
 * and clamping it to the item's own view range. The view offset becomes a negative top margin, so
 * a larger offset lifts the item higher. setOffset applies changes at once, while refreshOffset
 * animates them with a start delay; onMeasure also caps the width.
 */
package app.launcher;

import app.res.DimenRes;
import androidx.core.math.MathUtils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.FrameLayout;

public abstract class StackItem extends FrameLayout
{
  private class OffsetAnimationListener implements ValueAnimator.AnimatorUpdateListener
  {
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
      setViewOffset(((Integer)animation.getAnimatedValue()).intValue());
    }
    
    private OffsetAnimationListener() {
    }
  }
  
  public StackItem(Context context) {
    super(context);
    this.offsetAnimator = new ValueAnimator();
    this.offsetAnimator.setDuration(250L);
    this.offsetAnimator.addUpdateListener(new OffsetAnimationListener());
    // Read from stack_item_width and used by onMeasure as the width cap.
    this.maxHeight = context.getResources().getDimensionPixelSize(DimenRes.stack_item_width);
  }
  
  private final ValueAnimator offsetAnimator;
  /**
   * Offset currently applied as the negated top margin; animations start from it.
   */
  private int viewOffset;
  /**
   * Logical offset from the stack, kept within [minOffset, maxOffset].
   */
  private int offset;
  private int minOffset;
  private int maxOffset;
  /**
   * Per-item bounds for the view offset, which the stack derives from the heights of the items
   * before this one.
   */
  private int minViewOffset;
  private int maxViewOffset;
  private final int maxHeight;
  
  protected void applyTopMargin(int topMargin) {
    LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
    ((FrameLayout.LayoutParams)params).topMargin = topMargin;
    this.setLayoutParams(params);
  }
  
  private void animateOffset(int target, boolean animate, long delay) {
    // Cancels first so that a pending staggered animation can't overwrite an immediate set.
    this.offsetAnimator.cancel();
    // For example, target 40 on a clock with max offset 100 is damped to 70, and clamping to a
    // view range of [0, 100] leaves it at 70.
    target = MathUtils.clamp(this.dampOffset(target), this.minViewOffset, this.maxViewOffset);
    if (target == this.viewOffset) {
      return;
    }
    
    if (animate) {
      this.offsetAnimator.setStartDelay(delay);
      this.offsetAnimator.setIntValues(new int[]{this.viewOffset, target});
      this.offsetAnimator.start();
    } else {
      this.setViewOffset(target);
    }
  }
  
  private void setViewOffset(int viewOffset) {
    this.viewOffset = viewOffset;
    // A viewOffset of 80 gives topMargin -80, lifting the item by 80 px.
    this.applyTopMargin(-viewOffset);
  }
  
  protected int dampOffset(int offset) {
    return offset;
  }
  
  public void refreshOffset(boolean animate, long delay) {
    // Only narrows the view range: the stack's offset range can cut the item's own bounds further
    // but never widen them.
    this.minViewOffset = Math.max(this.minViewOffset, this.minOffset);
    this.maxViewOffset = Math.min(this.maxViewOffset, this.maxOffset);
    this.offset = MathUtils.clamp(this.offset, this.minOffset, this.maxOffset);
    this.animateOffset(this.offset, animate, delay);
  }
  
  // Stores and animates the clamped offset
  public void setOffsetAnimated(int offset, boolean animate, long delay) {
    int clamped = MathUtils.clamp(offset, this.minOffset, this.maxOffset);
    // An unchanged clamped offset is skipped, so stack moves that stay beyond an item's bound
    // don't restart its animation.
    if (clamped != this.offset) {
      this.offset = clamped;
      this.animateOffset(clamped, animate, delay);
    }
  }
  
  public int getMaxOffset() {
    return this.maxOffset;
  }
  
  public int getOffset() {
    return this.offset;
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int mode = MeasureSpec.getMode(widthMeasureSpec);
    int size = MeasureSpec.getSize(widthMeasureSpec);
    int width;
    // EXACTLY keeps the given width, AT_MOST takes the smaller of that width and maxHeight, and
    // any other mode uses maxHeight; AT_MOST 1080 with maxHeight 360 gives 360. The result is
    // passed on as EXACTLY.
    if (mode != MeasureSpec.EXACTLY) {
      if (mode == MeasureSpec.AT_MOST) {
        width = Math.min(this.maxHeight, size);
      } else {
        width = this.maxHeight;
      }
    } else {
      width = size;
    }
    
    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
  }
  
  public void setMaxOffset(int maxOffset) {
    if (maxOffset != this.maxOffset) {
      this.maxOffset = maxOffset;
    }
  }
  
  public void setMaxViewOffset(int maxViewOffset) {
    if (maxViewOffset != this.maxViewOffset) {
      this.maxViewOffset = maxViewOffset;
    }
  }
  
  public void setMinOffset(int minOffset) {
    if (minOffset != this.minOffset) {
      this.minOffset = minOffset;
    }
  }
  
  public void setMinViewOffset(int minViewOffset) {
    if (minViewOffset != this.minViewOffset) {
      this.minViewOffset = minViewOffset;
    }
  }
  
  public void setOffset(int offset) {
    this.setOffsetAnimated(offset, false, 0L);
  }
}
