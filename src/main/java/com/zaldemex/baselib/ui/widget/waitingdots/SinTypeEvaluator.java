/*
 * Returns max(0, sin(2π·fraction)) times (end − start), not offset by start. For 0 to 10, a
 * fraction of 0.25 gives 10, and the whole second half gives 0.
 */
package com.zaldemex.baselib.ui.widget.waitingdots;

import android.animation.TypeEvaluator;

public class SinTypeEvaluator implements TypeEvaluator<Number> {

    public SinTypeEvaluator() {
    }

    @Override
    public Number evaluate(float fraction, Number startValue, Number endValue) {
        float startFloat = startValue.floatValue();
        return Math.max(0, Math.sin(fraction * Math.PI * 2)) * (endValue.floatValue() - startFloat);
    }

}
