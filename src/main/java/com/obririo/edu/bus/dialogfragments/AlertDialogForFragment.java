/*
 * Builds an OK/Cancel alert from values kept in its arguments bundle. Each button press is passed
 * to a DialogClickListener together with the request code the dialog was made with. Create it with
 * newInstance, and call setDialogListener before the dialog is shown.
 */
package com.obririo.edu.bus.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.obririo.edu.bus.listeners.DialogClickListener;
import com.obririo.edu.bus.util.EduAppConstants;

/**
 * Like CompoundAlertDialogFragment, but its OK and Cancel buttons tell the listener set with
 * setDialogListener rather than the activity. The listener is not kept across re-creation.
 */
public class AlertDialogForFragment extends DialogFragment {

    private DialogClickListener dialogListener;

    /**
     * The title is a string resource id and the message is plain text. The request code lets one
     * listener tell several dialogs apart.
     */
    public static AlertDialogForFragment newInstance(int titleRes, String message, int requestCode) {
        AlertDialogForFragment fragment = new AlertDialogForFragment();
        Bundle args = new Bundle();
        args.putInt(EduAppConstants.ALERT_DIALOG_TITLE, titleRes);
        args.putString(EduAppConstants.ALERT_DIALOG_MESSAGE, message);
        args.putInt(EduAppConstants.ALERT_DIALOG_TAG, requestCode);
        fragment.setArguments(args);
        return fragment;
    }

    public void setDialogListener(DialogClickListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Read once and captured by both button handlers, so each callback reports the same code.
        final int requestCode = args.getInt(EduAppConstants.ALERT_DIALOG_TAG);
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getInt(EduAppConstants.ALERT_DIALOG_TITLE))
                .setMessage(args.getString(EduAppConstants.ALERT_DIALOG_MESSAGE))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener set, for example after re-creation, a press here throws
                        // a NullPointerException.
                        dialogListener.onAlertPositiveClicked(requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogListener.onAlertNegativeClicked(requestCode);
                    }
                })
                .create();
    }
}
