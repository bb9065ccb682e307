/*
 * Shared single instances of the platform int, float and ARGB animation evaluators.
 */
package app.common;

import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.IntEvaluator;

public abstract class Evaluators {
    public static final IntegerArgbEvaluator argbEvaluator = new IntegerArgbEvaluator();
    public static final IntEvaluator intEvaluator = new IntEvaluator();
    public static final FloatEvaluator floatEvaluator = new FloatEvaluator();

    public static class IntegerArgbEvaluator extends ArgbEvaluator {
        @Override
        public Integer evaluate(float fraction, Object startValue, Object endValue) {
            // ArgbEvaluator declares an Object result; the cast narrows it to Integer, which holds
            // for Integer start and end colours.
            return (Integer) super.evaluate(fraction, startValue, endValue);
        }
    }
}
