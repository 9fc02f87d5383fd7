package com.privevia.assemble.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Exact division to two decimals, for money. */
public class MathUtil {
    public static double div(int dividend, int divisor) {
        return BigDecimal.valueOf(dividend).divide(BigDecimal.valueOf(divisor), 2, RoundingMode.HALF_UP).doubleValue();
    }
}
