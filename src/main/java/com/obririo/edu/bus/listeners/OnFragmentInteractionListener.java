/*
 * Callback through which a fragment passes a Uri to its host.
 */
package com.obririo.edu.bus.listeners;

import android.net.Uri;

public interface OnFragmentInteractionListener {

  void onFragmentInteraction(Uri uri);
}
