/*
 * Runs a show, pause, hide sequence on a view once per start call. When the in-animation ends,
 * this object is posted as a Runnable after delayMillis. run then starts the out-animation, and
 * when that ends the view is hidden and the running flag is cleared. Both animations share this
 * listener and are told apart by identity.
 */
package app.animation2;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Helper class to animate a view in, pause and animate it out.
 */
public class AnimationToggle implements Animation.AnimationListener, Runnable {

    private final Context context;
    private final View view;
    private final Animation inAnimation, outAnimation;
    private final long delayMillis;

    /**
     * True from start until the out-animation ends, pause included, so a start call made while a
     * sequence is playing returns false.
     */
    private boolean running;

    public AnimationToggle(View view, int animationInResId, int animationOutResId, long delayMillis) {
        this.context = view.getContext();
        this.view = view;
        this.inAnimation = AnimationUtils.loadAnimation(context, animationInResId);
        this.outAnimation = AnimationUtils.loadAnimation(context, animationOutResId);
        this.delayMillis = delayMillis;
        inAnimation.setAnimationListener(this);
        outAnimation.setAnimationListener(this);
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Starts the animation sequence unless it is already running.
     *
     * @return {@code false} if the animation was already running.
     */
    public boolean start() {
        if (running) {
            return false;
        }
        running = true;
        view.startAnimation(inAnimation);
        return true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == inAnimation) {
            view.postDelayed(this, delayMillis);
        } else {
            view.setVisibility(View.GONE);
            running = false;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (animation == inAnimation) {
            // Visibility changes only when the in-animation actually begins, not inside start, so
            // the view keeps its prior visibility until then.
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void run() {
        view.startAnimation(outAnimation);
    }
}
