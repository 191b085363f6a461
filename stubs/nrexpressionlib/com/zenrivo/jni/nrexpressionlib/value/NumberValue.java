// Stand-in for the native expression library (see stubs/nrexpressionlib/README.md): pure-Java replacement.
package com.zenrivo.jni.nrexpressionlib.value;

import java.math.BigDecimal;
import java.math.MathContext;

public class NumberValue extends Value<Double> {

    public NumberValue(double number) {
        super(ValueType.Number, number);
    }

    @Override
    public double numberValue() {
        return value;
    }

    /** Integral numbers print without a fraction ("2"), others with up to 15 significant digits. */
    static String format(double d) {
        if (Double.isNaN(d) || Double.isInfinite(d)) return Double.toString(d);
        if (d == Math.rint(d) && Math.abs(d) < 1e15) return Long.toString((long) d);
        return new BigDecimal(d).round(new MathContext(15)).stripTrailingZeros().toPlainString();
    }
}
