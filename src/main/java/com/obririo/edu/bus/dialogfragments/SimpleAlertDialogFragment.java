/*
 * Shows a message alert whose title is a string resource id and whose only button, OK, has a null
 * listener, so pressing it just dismisses the dialog. newInstance puts the title and message into
 * the arguments Bundle, and onCreateDialog reads them back out.
 */
package com.obririo.edu.bus.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.obririo.edu.bus.util.EduAppConstants;

/**
 * A message with one OK button, which only closes the dialog.
 */
public class SimpleAlertDialogFragment extends DialogFragment {

    /**
     * The title is stored with putInt under ALERT_DIALOG_TITLE, the same key the two-button dialog
     * fills with a String. That is why onCreateDialog has to read it back with getInt.
     */
    public static SimpleAlertDialogFragment newInstance(int titleRes, String message) {
        SimpleAlertDialogFragment fragment = new SimpleAlertDialogFragment();
        Bundle args = new Bundle();
        args.putInt(EduAppConstants.ALERT_DIALOG_TITLE, titleRes);
        args.putString(EduAppConstants.ALERT_DIALOG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The requestCode is not used: OK still only closes the dialog.
     */
    public static SimpleAlertDialogFragment newInstance(int titleRes, String message, int requestCode) {
        return newInstance(titleRes, message);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getInt(EduAppConstants.ALERT_DIALOG_TITLE))
                .setMessage(args.getString(EduAppConstants.ALERT_DIALOG_MESSAGE))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
