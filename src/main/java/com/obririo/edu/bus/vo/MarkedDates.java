package com.obririo.edu.bus.vo;

import java.util.HashMap;
import java.util.Observable;

/**
 * The marked dates, shared by every calendar adapter. Adding a mark notifies the adapters.
 */
public class MarkedDates extends Observable {

    private static MarkedDates instance;
    private HashMap<DateData, MarkStyle> marks = new HashMap<>();

    public static MarkedDates getInstance() {
        if (instance == null) {
            instance = new MarkedDates();
        }
        return instance;
    }

    /**
     * Returns the style of a marked date, or null when the date is not marked.
     */
    public MarkStyle check(DateData date) {
        return marks.get(date);
    }

    public void add(DateData date, MarkStyle style) {
        marks.put(date, style);
        setChanged();
        notifyObservers();
    }
}
