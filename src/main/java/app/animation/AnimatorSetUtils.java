package app.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import java.util.List;

/**
 * A utility method to help work with AnimatorSets
 */
public abstract class AnimatorSetUtils {

    public static void playTogetherWithSpan(AnimatorSet animatorSet, List<Animator> animators) {
        long maxEndDuration = 0;
        int N = animators.size();
        for (int i = 0; i < N; i++) {
            Animator a = animators.get(i);
            maxEndDuration = Math.max(maxEndDuration, (a.getStartDelay() + a.getDuration()));
        }
        // Animate a value over the entire span of all animators
        ValueAnimator fractionSpan = ValueAnimator.ofInt(0, 0);
        fractionSpan.setDuration(maxEndDuration);
        // Inserts at index 0 into the caller's list, so the list must be mutable and it grows by
        // one element.
        animators.add(0, fractionSpan);
        // The leading zero-valued animator stretches the set across the longest start delay plus
        // duration, so listeners see one span. Example: delays 0 and 100 ms with durations 300 and
        // 250 give 350 ms.
        animatorSet.playTogether(animators);
    }
}
