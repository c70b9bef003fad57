package com.daasuu.ei;

import android.view.animation.Interpolator;

/**
 * Stand-in for the easing library that ShineButton's animations use (not served here): a quartic
 * ease-out, fast at the start and slowing to the end.
 */
public class EasingInterpolator implements Interpolator {

    public EasingInterpolator(Ease ease) {
    }

    @Override
    public float getInterpolation(float input) {
        float t = input - 1;
        return 1 - t * t * t * t;
    }
}
