/*
 * Fluent builder: call create, then set the target, repeat count and duration in any order, then
 * start. Each setter returns the same builder. start builds a fresh RotateAnimation from 0 to 360
 * degrees, pivoting at half the view's width and half its height, and runs it on the target.
 */
package app.cleaner;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Spins a view about its centre at a steady speed, one turn per duration.
 */
public final class AnimationBuilder {
    /**
     * target must be set before start, or start throws NullPointerException; repeatCount and
     * duration default to 0, which is one turn that ends at once.
     */
    private View target;
    private int repeatCount;
    private long duration;

    private AnimationBuilder() {
    }

    public static AnimationBuilder create() {
        return new AnimationBuilder();
    }

    public AnimationBuilder target(View target) {
        this.target = target;
        return this;
    }

    /**
     * Animation.INFINITE (-1) keeps the view turning until its animation is cleared.
     */
    public AnimationBuilder repeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public AnimationBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public void start() {
        RotateAnimation rotation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(repeatCount);
        rotation.setDuration(duration);
        target.startAnimation(rotation);
    }
}
