package com.obririo.edu.bus.util;

public class MathTools {

    /**
     * Calculates floor modulo of an integer
     * @param arg1 the dividend
     * @param arg2 the divisor
     * @return arg1 mod arg2
     */
    public static int floorMod (int arg1, int arg2){
        // Example: -7 % 3 is -1; adding 3 gives 2.
        final int mod = arg1 % arg2;
        return ((mod < 0) ? mod + arg2 : mod);
    }
}
