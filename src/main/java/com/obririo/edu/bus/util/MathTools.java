package com.obririo.edu.bus.util;

public class MathTools {

    /**
     * Calculates floor modulo of an integer
     * @param dividend the dividend
     * @param divisor the divisor
     * @return dividend mod divisor
     */
    public static int floorMod (int dividend, int divisor){
        // Example: -7 % 3 is -1; adding 3 gives 2.
        final int mod = dividend % divisor;
        return ((mod < 0) ? mod + divisor : mod);
    }
}
