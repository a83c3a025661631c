/*
 * Abstract callback for clicks on date cells, with a public static field, instance, that holds one
 * shared handler.
 */
package com.obririo.edu.bus.listeners;

import android.view.View;

import com.obririo.edu.bus.vo.DateData;

public abstract class OnDateClickListener {

    public static OnDateClickListener instance;

    public abstract void onDateClick(View view, DateData date);
}
