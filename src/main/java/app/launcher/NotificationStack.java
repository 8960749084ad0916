/*
 * Shows notifications as a vertical stack in an overlay window that can be dragged open and shut.
 * The clock sits at index 0 of items, followed by one NotificationItem per registry key, each new
 * one inserted right after the clock, or by a summary placeholder while there are none. The
 * registry listener keeps that list and the child views in step, and child views exist only while
 * the stack is attached. A vertical drag moves currentOffset between collapsedOffset (shut) and
 * expandedOffset (open), layoutItems passes it on to every item, and on release the animator snaps
 * to one end. The window grows to screen height as opening starts and shrinks to collapsedHeight
 * once fully shut.
 */
package app.launcher;

import app.color.DisplayUtils;
import app.gesture.Gesture;
import logging.Logger2;
import app.policy.NotificationRegistry;
import app.res.DimenRes;
import app.res.StyleableIds;
import app.util.ExceptionCasts;
import androidx.core.math.MathUtils;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NotificationStack extends FrameLayout implements NotificationRegistry.Listener, View.OnClickListener
{
  /**
   * Feeds snaps and peeks through setCurrentOffset, so they get the same window and expansion
   * updates as drags.
   */
  private class StackAnimationListener implements ValueAnimator.AnimatorUpdateListener
  {
    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
      int value;
      value = ((Integer)animation.getAnimatedValue()).intValue();
      NotificationStack.this.setCurrentOffset(value);
      return;
    }
  }
  
  /**
   * Posts a delayed collapse while the stack is open; it holds the stack weakly, so a queued
   * message doesn't keep a detached stack reachable.
   */
  private static class AutoCollapseHandler extends Handler
  {
    private AutoCollapseHandler(NotificationStack stack)
    {
      this.stackRef = new WeakReference(stack);
    }
    
    @Override
    public void handleMessage(Message message)
    {
      // If the stack has been collected, the message does nothing.
      NotificationStack stack = (NotificationStack)stackRef.get();
      if (stack != null)
        stack.animateSnap(1.0D);
    }
    
    public void scheduleAutoCollapse()
    {
      NotificationStack stack = (NotificationStack)stackRef.get();
      if (stack != null)
      {
        // Clears any pending collapse first, so only the latest schedule counts; a delay of zero
        // or less, or a shut stack, schedules nothing.
        removeMessages(0);
        if (stack.autoCollapseDelay > 0L)
        {
          if (stack.expanded)
            sendEmptyMessageDelayed(0, stack.autoCollapseDelay);
        }
      }
    }
    
    private final WeakReference stackRef;
  }
  
  public NotificationStack(Context context) {
    this(context, null);
  }
  
  
  /**
   * Step between consecutive items' offsets in layoutItems: 6 dp converted to pixels.
   */
  private static final int itemSpacing;
  static {
    itemSpacing = DisplayUtils.dpToPx(6.0f);
  }
  private final WindowManager windowManager;
  private final int touchSlop;
  private final int minFlingVelocity;
  private final ValueAnimator animator;
  private final AutoCollapseHandler autoCollapseHandler;
  /**
   * Maps registry keys to their NotificationItem; its size decides whether the summary placeholder
   * belongs in items.
   */
  private final Map notificationItems;
  /**
   * Ordered stack contents: the clock at index 0, then notification items or the summary. This
   * order sets the offset ranges in updateItemLayout and the spacing in layoutItems.
   */
  private final List items;
  private final StackItem summaryItem;
  private final StackItem timeItem;
  private final WindowManager.LayoutParams layoutParams;
  /**
   * Both bounds are derived in updateItemLayout: expandedOffset is minus the sum of all item
   * heights except the last, and collapsedOffset is the tallest item's height. currentOffset is
   * clamped between them.
   */
  private int expandedOffset;
  private int collapsedOffset;
  /**
   * Window height while shut, read from stack_collapsed_height; setCurrentOffset also compares
   * against it to tell whether the window is at that height.
   */
  private int collapsedHeight;
  private int currentOffset;
  /**
   * True only between attach and detach; while false, item views are neither added nor removed and
   * only the items list changes.
   */
  private boolean attached;
  private Gesture lastGesture;
  private Gesture downGesture;
  /**
   * Changed only by setExpanded, which drags reach through the thresholds in setCurrentOffset.
   */
  private boolean expanded;
  /**
   * Auto-collapse delay in milliseconds; no collapse is scheduled unless it is positive.
   */
  private long autoCollapseDelay;

  public NotificationStack(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.notificationItems = new HashMap();
    this.items = new ArrayList();
    setBackgroundResource(0);
    this.windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
    ViewConfiguration configuration = ViewConfiguration.get(context);
    this.touchSlop = configuration.getScaledTouchSlop();
    this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    this.animator = new ValueAnimator();
    this.animator.setDuration(250L);
    this.animator.addUpdateListener(new NotificationStack.StackAnimationListener());
    this.autoCollapseHandler = new NotificationStack.AutoCollapseHandler(this);
    // createWindowParams sets collapsedHeight before building the params that use it.
    this.layoutParams = this.createWindowParams(attrs);
    this.timeItem = new ClockItem(context);
    this.summaryItem = new SummaryItem(context);
    // The clock goes first; the add and remove methods insert at index 1 on the basis that the
    // clock holds index 0.
    this.items.add(this.timeItem);
    this.items.add(this.summaryItem);
  }

  private void removeItemView(StackItem item) {
    if (!this.attached) {
      return;
    } else {
      this.removeView(item);
      return;
    }
  }

  // Gravity.TOP | Gravity.LEFT
  @SuppressLint({"RtlHardcoded"})
  private int getGravity() {
    int gravity = 51;
    return gravity;
  }

  // TYPE_APPLICATION_OVERLAY
  private int getType() {
    return 2038;
  }

  private void addItemView(StackItem item) {
    if (!this.attached) {
      return;
    }
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2, 49);
    int visibility;
    // New items take the visibility that matches the current expanded state.
    if (!this.isExpanded()) {
      visibility = 4;
    } else {
      visibility = 0;
    }

    // Insert below the last child so the newest item stays beneath it
    int index = Math.max(0, this.getChildCount() - 1);
    // Keeps the clock as the last child: with children [B, clock], a new A goes at index 1, giving
    // [B, A, clock].
    this.addView(item, index, params);
    item.setVisibility(visibility);
    // Measured immediately, bounded by the stack's current size, so updateItemLayout can read the
    // item's height before the next layout pass.
    this.measureChild(item, MeasureSpec.makeMeasureSpec(this.getWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(this.getHeight(), MeasureSpec.AT_MOST));
  }

  private void animatePeek() {
    // Pulls the offset to 85% of collapsedOffset as touch feedback, so 100 becomes 85; nothing
    // happens if the offset is already at or below that.
    int peekOffset = Math.round((float)this.collapsedOffset * 0.85f);
    if (this.currentOffset <= peekOffset) {
      return;
    }
    this.animator.setIntValues(new int[]{this.currentOffset, peekOffset});
    this.animator.start();
  }

  /**
   * A negative direction snaps open to expandedOffset, and zero or positive snaps shut; cancelling
   * first makes the new animation start from the current offset.
   */
  private void animateSnap(double direction) {
    this.animator.cancel();
    int[] values;
    if (direction < 0.0D) {
      values = new int[]{this.currentOffset, this.expandedOffset};
    } else {
      values = new int[]{this.currentOffset, this.collapsedOffset};
    }

    this.animator.setIntValues(values);
    this.animator.start();
  }

  /**
   * Worked example with heights [100, 80, 60]: item 0 gets view range [0, 100], item 1 gets [-100,
   * 80], and item 2 gets [-180, 60]. The last item doesn't extend the range, so expandedOffset =
   * -180 and collapsedOffset = 100.
   */
  private void updateItemLayout() {
    int count = this.items.size();
    int maxHeight = 0;
    int index = 0;
    int minOffset = 0;
    while (index < count) {
      StackItem item = (StackItem)this.items.get(index);
      int height = item.getMeasuredHeight();
      // Each item's minimum view offset is minus the total height of the items before it, so when
      // fully open it sits just below them.
      item.setMinViewOffset(minOffset);
      item.setMaxViewOffset(height);
      if (height > maxHeight) {
        maxHeight = height;
      }
      int nextOffset = minOffset;
      if (index < count - 1) {
        nextOffset = minOffset - height;
      }
      index++;
      minOffset = nextOffset;
    }
    // Only a change in either bound resets currentOffset to the end matching the state and pushes
    // the new range to every item with staggered animation.
    if (minOffset != this.expandedOffset || maxHeight != this.collapsedOffset) {
      this.expandedOffset = minOffset;
      this.collapsedOffset = maxHeight;
      int offset = minOffset;
      if (!this.isExpanded()) {
        offset = maxHeight;
      }
      // Assigned directly rather than through setCurrentOffset, so no window resize or expansion
      // change happens here.
      this.currentOffset = offset;
      this.setItemOffsetRange(this.expandedOffset, this.collapsedOffset);
    }

  }

  private void updateWindowHeight() {
    // Returns the window to the shut height so the overlay covers only the shut stack.
    this.layoutParams.height = this.collapsedHeight;
    this.windowManager.updateViewLayout(this, layoutParams);
  }

  private WindowManager.LayoutParams createDefaultParams() {
    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    params.type = this.getType();
    params.flags = this.getFlags();
    params.gravity = this.getGravity();
    params.width = -1;
    params.height = this.collapsedHeight;
    params.format = -2;
    return params;
  }

  // FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCH_MODAL | FLAG_LAYOUT_IN_SCREEN
  private int getFlags() {
    return 296;
  }

  private void onSwipeRelease(Gesture gesture) {
    if (Math.abs(gesture.velocityY) >= (float)this.minFlingVelocity) {
      // For a fast vertical fling the direction is minus deltaY, so moving down opens and moving
      // up shuts.
      this.animateSnap((-1.0F * gesture.deltaY));
    } else if (gesture.deltaY < 0.0F && this.getExpansion() > 0.45F) {
      this.animateSnap(-1.0D);
    } else if (gesture.deltaY > 0.0F && this.getExpansion() < 0.65F) {
      this.animateSnap(1.0D);
    } else {
      this.animateSnap((double)(-1.0F * gesture.deltaY));
    }
  }

  private void resetWindowHeight() {
    // Screen height lets the opening stack and its dimmed background cover the whole screen.
    this.layoutParams.height = DisplayUtils.getScreenHeightPx();
    this.windowManager.updateViewLayout(this, this.layoutParams);
  }

  private void updateBackgroundAlpha() {
    // Maps expansion 0 to 1 onto an alpha of 0 to 158 over black; 0.5 gives 79, that is
    // 0x4F000000.
    this.setBackgroundColor(Math.round(this.getExpansion() * 158.0F) << 24);
  }

  private WindowManager.LayoutParams createWindowParams(AttributeSet attrs) {
    TypedArray array = this.getContext().obtainStyledAttributes(attrs, StyleableIds.StyleableAttributes);
    this.collapsedHeight = this.getContext().getResources().getDimensionPixelOffset(DimenRes.stack_collapsed_height);
    array.recycle();
    return this.createDefaultParams();
  }

  private boolean isTouchInWindow(MotionEvent event) {
    boolean inside;
    // Compares against the window height at that moment, which is either the shut height or the
    // screen height.
    if (event.getY() < (float)this.layoutParams.height) {
      inside = true;
    } else {
      inside = false;
    }
    return inside;
  }

  private boolean isSlopExceeded(Gesture gesture) {
    boolean exceeded;
    if (Math.abs(gesture.deltaY) > (float)this.touchSlop) {
      exceeded = true;
    } else {
      exceeded = false;
    }
    return exceeded;
  }

  private void setExpanded(boolean expanded) {
    // Scheduling happens only on a change to expanded, so repeated true calls don't restart the
    // collapse timer.
    if (expanded == this.expanded) {
      return;
    }
    this.expanded = expanded;
    if (expanded) {
      this.autoCollapseHandler.scheduleAutoCollapse();
    }
  }

  public void addNotificationItem(NotificationRegistry.Key key, Notification notification) {
    // The summary placeholder is only shown while there are no notifications
    if (this.notificationItems.size() == 0) {
      // Runs only for the first notification, because the check happens before the new key is
      // stored.
      this.removeItemView(this.summaryItem);
      this.items.remove(this.summaryItem);
    }

    NotificationItem item = new NotificationItem(this.getContext(), key, notification);
    this.notificationItems.put(key, item);
    // With the stack as click listener, a tap on the item sends its content intent and then
    // collapses the stack.
    item.setOnClickListener(this);
    this.addItemView((StackItem)item);
    // Index 1 places the newest notification right after the clock.
    this.items.add(1, item);
  }

  /**
   * Each entry must map a NotificationRegistry.Key to a Notification; any other types fail the
   * casts.
   */
  public void addNotifications(Set notifications) {
    Iterator iterator = notifications.iterator();

    while(iterator.hasNext()) {
      Map.Entry entry = (Map.Entry)iterator.next();
      this.addNotificationItem((NotificationRegistry.Key)entry.getKey(), (Notification)entry.getValue());
    }

  }

  public void removeNotificationItem(NotificationRegistry.Key key) {
    StackItem item = (StackItem)this.notificationItems.remove(key);
    this.removeItemView(item);
    this.items.remove(item);
    // When the last notification goes, the summary returns at index 1.
    if (this.notificationItems.size() == 0) {
      this.items.add(1, this.summaryItem);
      this.addItemView(this.summaryItem);
    }

  }

  public void addToWindow() {
    // Adding the view to the window triggers onAttachedToWindow, which fills the stack from the
    // registry.
    this.windowManager.addView(this, this.layoutParams);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    NotificationRegistry registry = NotificationRegistry.getInstance();
    // Rebuilds the notification items on every attach: old ones are dropped, the summary is
    // restored, and the registry contents are added while attached is still false, so only the
    // list changes.
    this.items.removeAll(this.notificationItems.values());
    this.notificationItems.clear();
    if (!this.items.contains(this.summaryItem)) {
      this.items.add(1, this.summaryItem);
    }
    this.addNotifications(registry.getNotifications());
    registry.addListener(this);
    // Views are added only after attached is set: the clock first, then the rest from last down to
    // index 1. With items [clock, A, B], the children end up as [B, A, clock].
    this.attached = true;
    int count = this.items.size();
    if (count > 0) {
      this.addItemView((StackItem)this.items.get(0));
    }

    int index;
    for(index = count - 1; index > 0; --index) {
      this.addItemView((StackItem)this.items.get(index));
    }
  }

  @Override
  public void onClick(View view) {
    try {
      NotificationItem item = (NotificationItem) ExceptionCasts.castOrNull(NotificationItem.class, view);
      // Returning here skips the collapse below.
      if (item == null) {
        return;
      }

      PendingIntent contentIntent = item.getNotification().contentIntent;
      if (contentIntent != null) {
        // A cancelled PendingIntent is only logged, and the stack still collapses.
        contentIntent.send();
      }
    } catch (PendingIntent.CanceledException e) {
      Logger2.error(e);
    }

    this.setExpandedAnimated(false, true);
  }

  @Override
  protected void onDetachedFromWindow() {
    // Stops registry updates before detaching; items stay in the list until the next attach
    // rebuilds them.
    NotificationRegistry.getInstance().removeListener(this);
    this.animator.cancel();
    super.onDetachedFromWindow();
    // Cleared after super, so later add and remove calls only touch the items list.
    this.attached = false;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    int action = event.getActionMasked();
    // Tracks a gesture only when the start event falls inside the current window height, then
    // peeks.
    if (action == 0 && this.isTouchInWindow(event)) {
      this.getParent().requestDisallowInterceptTouchEvent(true);
      this.lastGesture = new Gesture(event);
      this.downGesture = this.lastGesture;
      this.animatePeek();
    } else {
      if (action == 2) {
        Gesture gesture = this.lastGesture;
        if (gesture != null) {
          // Intercepts once vertical movement passes the touch slop, taking the drag away from the
          // item views.
          return this.isSlopExceeded(gesture.moveTo(event));
        }
      }

      if (action == 1 || action == 3) {
        this.getParent().requestDisallowInterceptTouchEvent(false);
        return false;
      }
    }

    return super.onInterceptTouchEvent(event);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Re-derives the offset range on every measure, so changes in item height reset the stack's
    // bounds.
    this.updateItemLayout();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int action = event.getActionMasked();
    // Returning true once a gesture is recorded keeps the rest of the sequence here.
    if (action == 0) {
      Gesture gesture = this.lastGesture;
      if (gesture != null) {
        return true;
      }
    }

    if (action == 2 && this.lastGesture != null) {
      this.lastGesture = this.lastGesture.moveTo(event);
      this.applyDragOffset(this.lastGesture);
      return true;
    } else if ((action == 1 || action == 3) && this.lastGesture != null) {
      // Total movement from the start event that stays within the slop counts as a tap on the
      // stack.
      if (!this.isSlopExceeded(this.downGesture.moveTo(event))) {
        this.performClick();
      }

      // Snaps even after a tap, and a release with deltaY 0 that is not a fling snaps shut.
      this.onSwipeRelease(this.lastGesture);
      this.lastGesture = null;
      return true;
    } else {
      return super.onTouchEvent(event);
    }
  }

  @Override
  public void onNotificationAdded(NotificationRegistry.Key key, Notification notification) {
    this.addNotificationItem(key, notification);
    // Additions re-derive the offset range at once, so the new item's height counts toward the
    // bounds.
    this.updateItemLayout();
  }

  @Override
  public void onNotificationRemoved(NotificationRegistry.Key key) {
    this.removeNotificationItem(key);
  }

  @Override
  public void onNotificationUpdated(NotificationRegistry.Key key, Notification notification) {
    this.updateNotification(key, notification);
  }

  public void removeFromWindow() {
    // Removes the child views first, then the window; the next attach rebuilds both.
    this.removeAllViews();
    this.windowManager.removeView(this);
  }

  private void applyDragOffset(Gesture gesture) {
    // A positive deltaY lowers the offset and so opens the stack: offset 100 with deltaY 20 gives
    // 80.
    int offset = this.currentOffset;
    float delta = gesture.deltaY;
    this.setCurrentOffset(Math.round((float)offset - delta));
    // Cancelling after the step lets a drag take over from a running snap at the offset just set.
    this.animator.cancel();
  }

  public float getExpansion() {
    // Gives 0 when shut and 1 when open: with collapsedOffset 100 and expandedOffset -180, offset
    // -40 gives -140 / -280 = 0.5.
    return (float)(this.currentOffset - this.collapsedOffset) / (float)(this.expandedOffset - this.collapsedOffset);
  }

  public boolean isExpanded() {
    return this.expanded;
  }

  public void setExpandedAnimated(boolean expand, boolean animate) {
    // Animated calls set expanded at once, before the snap finishes; unanimated calls jump through
    // setCurrentOffset, which may also change it on the way.
    if (animate) {
      double direction;
      if (expand) {
        direction = -1.0D;
      } else {
        direction = 1.0D;
      }

      this.animateSnap(direction);
    } else {
      int targetOffset;
      if (expand) {
        targetOffset = this.expandedOffset;
      } else {
        targetOffset = this.collapsedOffset;
      }

      this.setCurrentOffset(targetOffset);
    }

    this.setExpanded(expand);
  }

  private void setCurrentOffset(int offset) {
    // Equal offsets return early, so an update to the current position changes nothing.
    if (offset == this.currentOffset) {
      return;
    }

    // Grow the window to full screen height as soon as the stack starts opening
    if (offset < this.currentOffset && this.layoutParams.height == this.collapsedHeight) {
      this.resetWindowHeight();
    }
    // Reaching the shut offset while moving toward it marks the stack shut and shrinks the window.
    if (offset > this.currentOffset && offset >= this.collapsedOffset) {
      this.setExpanded(false);
      this.updateWindowHeight();
    } else if (offset < this.currentOffset && this.getExpansion() > 0.65F) {
      this.setExpanded(true);
    }

    // Clamps to [expandedOffset, collapsedOffset] only after the checks above, which saw the raw
    // value.
    this.currentOffset = MathUtils.clamp(offset, this.expandedOffset, this.collapsedOffset);
    this.layoutItems(this.currentOffset);
    this.updateBackgroundAlpha();
  }

  private void setItemOffsetRange(int minOffset, int maxOffset) {
    // Staggers the item animations: 20 ms for the first item, 40 ms for the second, and so on.
    long delay = 20L;
    Iterator iterator = this.items.iterator();

    while(iterator.hasNext()) {
      StackItem item = (StackItem)iterator.next();
      item.setMinOffset(minOffset);
      item.setMaxOffset(maxOffset);
      item.refreshOffset(true, delay);
      delay += 20L;
    }

  }

  private void layoutItems(int offset) {
    int visibility;
    if (offset >= this.collapsedOffset) {
      visibility = 4;
    } else {
      visibility = 0;
    }

    int spacing = 0;
    Iterator iterator = this.items.iterator();

    while(iterator.hasNext()) {
      StackItem item = (StackItem)iterator.next();
      item.setVisibility(visibility);
      item.setMinOffset(this.expandedOffset);
      item.setMaxOffset(this.collapsedOffset);
      // Each later item trails by itemSpacing, so offset -180 gives -180, -180 - s, -180 - 2s, and
      // so on; each item then clamps this to its own range.
      item.setOffset(offset - spacing);
      spacing += itemSpacing;
    }

  }

  public void updateNotification(NotificationRegistry.Key key, Notification notification) {
    // Keys without an item are ignored.
    StackItem item;
    item = (StackItem)this.notificationItems.get(key);
    if (item instanceof NotificationItem) {
      ((NotificationItem) item).updateContent(notification);
    }
  }
}
