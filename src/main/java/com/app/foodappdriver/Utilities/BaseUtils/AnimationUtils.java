/*
 * Animates a view open over 300 ms, from almost no height to its full measured height.
 */
package com.app.foodappdriver.Utilities.BaseUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class AnimationUtils {

    /** Shows the view by growing its height from 0 to its measured height. */
    public static void expand(final View view, Context context) {
        // Measuring at the parent's exact width with an unbounded height yields the full wrapped
        // height to grow to. A parent that is not yet laid out has width 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height becomes WRAP_CONTENT, so later content changes
                // still resize the view. Before that, a 400 px target at interpolatedTime 0.5
                // gives 200.
                view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }
        };
        animation.setDuration(300);
        view.startAnimation(animation);
    }
}
