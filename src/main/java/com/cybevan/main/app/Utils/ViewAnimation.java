/*
 * Open/close animations for a section. expand measures the view's natural height, then grows it
 * frame by frame. collapse shrinks from the last measured height and finally hides the view. Both
 * run for about one millisecond per density-independent pixel of height, and both end with the
 * height back at WRAP_CONTENT.
 */
package com.cybevan.main.app.Utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Height animations that open and close a section, about 1 ms per pixel. */
public class ViewAnimation {

    /**
     * Called once the expand animation ends.
     */
    public interface AnimListener {
        void onFinish();
    }

    /** Shows v and grows it from 0 to its measured height; listener (may be null) runs at the end. */
    public static void expand(final View v, final AnimListener listener) {
        // Measuring at the parent's exact width gives wrapped content its real height. Without a
        // View parent, the width is left unspecified.
        int widthSpec = v.getParent() instanceof View
                ? View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // A height of 1 set before VISIBLE keeps the view from flashing at full size before the
        // first frame.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // For example, a 300 px target at half time gives 150. The final frame switches to
                // WRAP_CONTENT, so later content changes still resize the view.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : Math.max(1, (int) (targetHeight * interpolatedTime));
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(duration(v, targetHeight));
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) listener.onFinish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.startAnimation(a);
    }

    /** Shrinks v to 0 and then hides it (GONE). */
    public static void collapse(final View v) {
        // Uses the last measured height, so the view should already have been laid out;
        // unmeasured, it is 0 and nothing visible shrinks.
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // The height is reset after hiding so a later expand starts from a fresh
                    // measurement.
                    v.setVisibility(View.GONE);
                    v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    // For example, 200 px at 0.25 gives 200 - 50 = 150.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                }
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(duration(v, initialHeight));
        v.startAnimation(a);
    }

    private static long duration(View v, int height) {
        float density = v.getContext().getResources().getDisplayMetrics().density;
        // Pixels divided by density gives dp, one millisecond each: 300 px at density 2 runs 150
        // ms. A zero height still gets the 1 ms minimum.
        return Math.max(1, (long) (height / density));
    }
}
