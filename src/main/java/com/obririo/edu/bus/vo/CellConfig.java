package com.obririo.edu.bus.vo;

public class CellConfig {

    public static int middlePosition = 500;
    /**
     * true: pager pages are months; false: weeks.
     */
    public static boolean ifMonth = true;
}
