/*
 * Turns single taps on RecyclerView rows into ClickListener callbacks that receive the tapped
 * child view and its adapter position. Each intercepted touch is fed to a GestureDetector whose
 * listener reports only single-tap-up as handled. The callback therefore fires only for a tap that
 * lands over a child, not for drags.
 */
package com.obririo.edu.bus.listeners;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

  private GestureDetector gestureDetector;
  private ClickListener clickListener;

  public RecyclerItemClickListener(Context context, final ClickListener clickListner) {
    this.clickListener = clickListner;
    gestureDetector = new GestureDetector(context, new SingleTapListener());
  }

  @Override
  public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
    View childView = view.findChildViewUnder(e.getX(), e.getY());
    if (childView != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
      // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) when the child's adapter
      // position is not yet known.
      clickListener.onItemClick(childView, view.getChildAdapterPosition(childView));
    }
    // Returning false never claims the gesture, so the RecyclerView still scrolls and the row
    // still receives its touches.
    return false;
  }

  @Override
  public void onTouchEvent(RecyclerView view, MotionEvent e) {

  }

  @Override
  public void onRequestDisallowInterceptTouchEvent(boolean disAllow) {

  }

  class SingleTapListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
      return true;
    }
  }

  public interface ClickListener {

    void onItemClick(View view, int position);

  }
}
