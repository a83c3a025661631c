/*
 * Static helpers that build one of three dialog fragment kinds and show it on the activity behind
 * the given context under the tag "dialog". The context must be an Activity: any other context
 * fails the cast with ClassCastException, and a null context skips showing. Three of the four
 * methods make the dialog non-cancelable and print and swallow any exception from show, so their
 * callers get no signal when the dialog does not appear.
 */
package com.obririo.edu.bus.helper;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.dialogfragments.AlertDialogForFragment;
import com.obririo.edu.bus.dialogfragments.CompoundAlertDialogFragment;
import com.obririo.edu.bus.dialogfragments.SimpleAlertDialogFragment;
import com.obririo.edu.bus.listeners.DialogClickListener;

public class AlertDialogHelper {

  public static void showAlertDialogForFragment(Context context, DialogClickListener listener,
      String message,
      int requestCode) {
    AlertDialogForFragment newFragment =
        AlertDialogForFragment.newInstance(R.string.empty, message, requestCode);
    // The listener is attached before show, so it is already in place when the dialog appears.
    newFragment.setDialogListener(listener);

    Activity activity = (Activity) context;
    if (activity != null) {
      try {
        // With setCancelable(false), back presses and outside touches do not dismiss the dialog,
        // so the user must answer through its buttons.
        newFragment.setCancelable(false);
        newFragment.show(activity.getFragmentManager(), "dialog");
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  public static void showCompoundAlertDialog(Context context, String title, String message,
      String positive, String negative, int requestCode) {
    DialogFragment newFragment =
        CompoundAlertDialogFragment.newInstance(title, message, positive, negative, requestCode);
    Activity activity = (Activity) context;
    if (activity != null) {
      // Unlike the other helpers, this dialog stays cancelable and an exception from show reaches
      // the caller.
      newFragment.show(activity.getFragmentManager(), "dialog");
    }
  }

  public static void showSimpleAlertDialog(Context context, String message) {
    DialogFragment newFragment =
        SimpleAlertDialogFragment.newInstance(R.string.empty, message);
    Activity activity = (Activity) context;
    if (activity != null) {
      try {
        newFragment.setCancelable(false);
        newFragment.show(activity.getFragmentManager(), "dialog");
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Same as the overload above, but passes requestCode through to the fragment.
   */
  public static void showSimpleAlertDialog(Context context, String message, int requestCode) {
    DialogFragment newFragment =
        SimpleAlertDialogFragment.newInstance(R.string.empty, message, requestCode);
    Activity activity = (Activity) context;
    if (activity != null) {
      try {
        newFragment.setCancelable(false);
        newFragment.show(activity.getFragmentManager(), "dialog");
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }
}
