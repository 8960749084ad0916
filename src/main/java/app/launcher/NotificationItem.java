/*
 * Shows one notification in the stack by rendering its RemoteViews content, and lets the user
 * swipe it sideways to dismiss it or tap it to open it. Horizontal movement past the touch slop is
 * intercepted, added to currentTranslation, and turned into margins and alpha by setTranslation.
 * On release, onSwipeFinished picks a target and the shared ValueAnimator drives setTranslation
 * until the end listener decides whether to dismiss. Ongoing notifications follow a curve that
 * stays within a short distance and always spring back. Dismissal posts a runnable that cancels
 * the notification by its registry key.
 */
package app.launcher;

import app.gesture.Gesture;
import logging.Logger2;
import app.policy.NotificationRegistry;
import app.res.DimenRes;
import app.res.DrawableRes;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Notification;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.misalia.relution.util.Notifications;

public class NotificationItem extends StackItem {
  public NotificationItem(Context context, NotificationRegistry.Key key, Notification notification) {
    super(context);
    this.key = key;
    this.notification = notification;
    ViewConfiguration configuration = ViewConfiguration.get(context);
    this.touchSlop = configuration.getScaledTouchSlop();
    this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    long duration;
    // Ongoing items only ever spring back, so their animation is shorter than the 350 ms swipe
    // animation.
    if (this.hasFlag(2)) {
      duration = (long)100;
    } else {
      duration = 350L;
    }
    this.animator = new ValueAnimator();
    this.animator.setDuration(duration);
    // One listener serves both roles: update events feed setTranslation, and end events check the
    // dismiss threshold.
    NotificationItem.SwipeAnimationListener listener = new NotificationItem.SwipeAnimationListener();
    this.animator.addListener(listener);
    this.animator.addUpdateListener(listener);
    this.bindNotification(notification);
  }
  
  private final NotificationRegistry.Key key;
  private final int touchSlop;
  private final int minFlingVelocity;
  private final ValueAnimator animator;
  /**
   * Swipe position in pixels before any curving; drags add to it and animations start from it.
   */
  private int currentTranslation;
  /**
   * Displayed translation in pixels, after curving for ongoing items; getTranslationFactor divides
   * it by the width.
   */
  private float translation;
  /**
   * Both curve parameters are recomputed from the measured width on each measure and stay zero
   * until the first one.
   */
  private double swipeConstant;
  private double swipeRadius;
  /**
   * Latest gesture of a touch sequence in progress, or null when there is none; while it is
   * non-null, onTouchEvent handles the sequence.
   */
  private Gesture lastGesture;
  /**
   * Gesture at the start event, used on release to tell a tap from a swipe by total movement.
   */
  private Gesture downGesture;
  private Notification notification;
  
  private boolean canStartSwipe(MotionEvent event) {
    return true;
  }
  
  private boolean isSwipeBeyondSlop(Gesture gesture) {
    boolean beyond;
    if (Math.abs(gesture.deltaX) > (float)this.touchSlop) {
      beyond = true;
    } else {
      beyond = false;
    }
    return beyond;
  }
  
  private void setTranslation(int value) {
    // Skipping equal values avoids relayout on repeated animator frames.
    if (value == this.currentTranslation) {
      return;
    }
    this.currentTranslation = value;
    // Ongoing notifications resist the swipe instead of fading out
    if (this.hasFlag(2)) {
      this.applyCurvedTranslation(value);
    } else {
      this.updateAlpha(value);
      this.applyLinearTranslation(value);
    }
  }
  
  private void onSwipeMove(Gesture gesture)
  {
    // The drag step is applied first and the animator cancelled after, so a drag that begins
    // during an animation continues from the current position. Cancelling a running animator also
    // fires onAnimationEnd, which checks the dismiss threshold.
    this.setTranslation(Math.round((float)this.currentTranslation + gesture.deltaX));
    this.animator.cancel();
  }
  
  private void updateAlpha(int value) {
    // Reads the translation stored by the previous call, because the linear step runs after this
    // one. A factor of 0.25 gives alpha 0.5, and 0.5 or more gives 0.
    this.setAlpha(1.0F - Math.min(1.0F, Math.abs(this.getTranslationFactor()) * 2.0F));
  }
  
  private void applyLinearTranslation(int value) {
    // Half of value goes on each side with opposite signs, so the left and right margins differ by
    // the full value.
    int margin = Math.round((float)value * 0.5F);
    this.translation = (float)value;
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.getLayoutParams();
    params.leftMargin = margin;
    params.rightMargin = -margin;
    this.setLayoutParams(params);
  }
  
  private void applyCurvedTranslation(int value) {
    // Computes R·v/√(v² + 12R²), which grows with v but never exceeds R, which is 15% of the
    // width. For example, width 400 gives R = 60, and v = 100 gives 6000/√53200 ≈ 26 px.
    double curved = this.swipeRadius * (double)value;
    double denominator = Math.pow((double)value, 2.0) + this.swipeConstant;
    curved /= Math.pow(denominator, 0.5);
    int margin = (int)Math.round(curved * 0.5D);
    // Stores the curved distance, so an ongoing item's translation factor stays below 0.15.
    this.translation = (int)curved;
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.getLayoutParams();
    params.leftMargin = margin;
    params.rightMargin = -margin;
    this.setLayoutParams(params);
  }
  
  private boolean hasFlag(int flag) {
    boolean result;
    // Requires every bit of flag to be set, so combined masks also work.
    if ((this.notification.flags & flag) == flag) {
      result = true;
    } else {
      result = false;
    }
    
    return result;
  }
  
  private void bindNotification(Notification notification) {
    this.setBackgroundResource(DrawableRes.notification_background);
    this.setPadding(this.getResources().getDimensionPixelSize(DimenRes.notification_padding_left), this.getResources().getDimensionPixelSize(DimenRes.notification_padding_top), this.getResources().getDimensionPixelSize(DimenRes.notification_padding_right), this.getResources().getDimensionPixelSize(DimenRes.notification_padding_bottom) + this.getResources().getDimensionPixelSize(DimenRes.notification_padding_extra));
    this.updateContent(notification);
  }
  
  public Notification getNotification() {
    return this.notification;
  }
  
  public float getTranslationFactor() {
    // Gives the fraction of the width covered; a 200 px translation on a 400 px item gives 0.5,
    // the target onSwipeFinished uses for a finished swipe.
    return this.translation / (float)this.getWidth();
  }
  
  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    int action = event.getActionMasked();
    // On action 0 the item asks its ancestors not to intercept and records the gesture;
    // canStartSwipe returns true for every event.
    if (action == 0 && this.canStartSwipe(event)) {
      this.getParent().requestDisallowInterceptTouchEvent(true);
      this.lastGesture = new Gesture(event);
      this.downGesture = this.lastGesture;
    } else {
      if (action == 2) {
        Gesture gesture = this.lastGesture;
        if (gesture != null) {
          // Intercepts only once horizontal movement passes the touch slop, which moves the rest
          // of the sequence into onTouchEvent; until then, events keep going to the content views.
          return this.isSwipeBeyondSlop(gesture.moveTo(event));
        }
      }
  
      if (action == 1 || action == 3) {
        // Actions 1 and 3 lift the block on ancestor interception, and the item does not intercept
        // them.
        this.getParent().requestDisallowInterceptTouchEvent(false);
        return false;
      }
    }
    
    return super.onInterceptTouchEvent(event);
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Scales the curve with the item; a 400 px width gives R = 60 and a constant of 43200.
    this.swipeRadius = (double)((float)this.getMeasuredWidth() * 0.15F);
    this.swipeConstant = Math.pow(this.swipeRadius, 2.0) * 12.0D;
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int action = event.getActionMasked();
    // Returning true once a gesture is recorded keeps the following events coming to this view.
    if (action == 0) {
      Gesture gesture = this.lastGesture;
      if (gesture != null) {
        return true;
      }
    }
    
    if (action == 2 && this.lastGesture != null) {
      this.lastGesture = this.lastGesture.moveTo(event);
      this.onSwipeMove(this.lastGesture);
      return true;
    } else if ((action == 1 || action == 3) && this.lastGesture != null) {
      // Compares the release with the start event rather than the last move, so movement that
      // wanders out and back within the slop still counts as a tap.
      if (!this.isSwipeBeyondSlop(this.downGesture.moveTo(event))) {
        this.performClick();
      }
      
      // Also runs after a tap; with translation 0 it animates from 0 to 0, which changes nothing
      // and does not dismiss.
      this.onSwipeFinished(this.lastGesture);
      this.lastGesture = null;
      return true;
    } else {
      return super.onTouchEvent(event);
    }
  }
  
  // Auto-cancel notifications are dismissed on click
  @Override
  public boolean performClick() {
    // dismiss only posts the cancel, so the click listener called by super runs first while this
    // notification is still in place.
    if (this.hasFlag(16)) {
      this.dismiss();
    }
    
    return super.performClick();
  }
  
  public void updateContent(Notification notification) {
    // Old content is removed before the new notification is stored, so an empty or failed update
    // leaves a blank item that still returns the new notification.
    this.removeAllViews();
    this.notification = notification;
  
    // Any Throwable from applying the remote layout is logged and swallowed, which leaves the item
    // empty.
    try {
      RemoteViews contentView = notification.contentView;
      if (contentView == null) {
        return;
      }
      
      Context appContext = this.getContext().getApplicationContext();
      View content = contentView.apply(appContext, this);
      LayoutParams params = new LayoutParams(-1, -2, 49);
      this.addView(content, params);
    } catch (Throwable e) {
      Logger2.error(e);
    }
  }
  
  private void onSwipeFinished(Gesture gesture) {
    // Ongoing items always return to 0, so a swipe never dismisses them.
    if (this.hasFlag(2)) {
      this.animateTranslationFactor(0.0F);
    } else if (Math.abs(gesture.velocityX) >= (float)this.minFlingVelocity) {
      float target = 0.5F;
      if (gesture.deltaX <= 0.0F) {
        target = -0.5F;
      }
  
      this.animateTranslationFactor(target);
    } else if (this.getTranslationFactor() < -0.4F) {
      this.animateTranslationFactor(-0.5F);
    } else if (this.getTranslationFactor() > 0.4F) {
      this.animateTranslationFactor(0.5F);
    } else {
      this.animateTranslationFactor(0.0F);
    }
  
  }
  
  private void animateTranslationFactor(float factor) {
    this.animator.cancel();
    // Converts the factor to pixels; width 400 and factor -0.5 give -200. The animation starts
    // from currentTranslation, so it continues from wherever the drag stopped.
    int target = Math.round((float)this.getWidth() * factor);
    this.animator.setIntValues(new int[]{this.currentTranslation, target});
    this.animator.start();
  }
  
  private void dismissIfPastThreshold() {
    // Runs on every animation end, including after a cancel; only translations beyond 40% of the
    // width dismiss.
    if (Math.abs(this.getTranslationFactor()) > 0.4F) {
      this.dismiss();
    }
  
  }
  
  private void dismiss() {
    // Posting makes the cancel run after the current touch or animation callback returns.
    this.post((Runnable)(new NotificationItem.CancelNotificationRunnable(this.key)));
  }
  
  private class SwipeAnimationListener implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
  
    @Override
    public void onAnimationCancel(Animator animation) {
    }
  
    @Override
    public void onAnimationEnd(Animator animation) {
      NotificationItem.this.dismissIfPastThreshold();
    }
  
    @Override
    public void onAnimationRepeat(Animator animation) {
    }
  
    @Override
    public void onAnimationStart(Animator animation) {
    }
  
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
      // Every animated integer goes through setTranslation, so ongoing items keep their curve
      // while animating.
      int value = ((Integer)animation.getAnimatedValue()).intValue();
      NotificationItem.this.setTranslation(value);
    }
  }
  
  private static class CancelNotificationRunnable implements Runnable {
    
    @Override
    public void run() {
      NotificationRegistry.Key key = this.notificationKey;
      // Cancels by the key's tag and id; the item itself is not removed here.
      Notifications.cancel(key.tag, key.id);
    }
    
    private final NotificationRegistry.Key notificationKey;
    
    public CancelNotificationRunnable(NotificationRegistry.Key key) {
      this.notificationKey = key;
    }
  }
}
