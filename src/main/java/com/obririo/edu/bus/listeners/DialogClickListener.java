/*
 * Callbacks for a dialog's two buttons, each given the dialog's request code.
 */
package com.obririo.edu.bus.listeners;

public interface DialogClickListener {

  void onAlertPositiveClicked(int requestCode);

  void onAlertNegativeClicked(int requestCode);
}
