/*
 * Holds one shared fast-out-slow-in interpolator, so animations reuse a single instance.
 */
package com.qualarel.support.design;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.animation.Interpolator;

public class AnimationUtils {

    public static final Interpolator FAST_OUT_SLOW_IN_INTERPOLATOR = new FastOutSlowInInterpolator();

    private AnimationUtils() {
    }
}
