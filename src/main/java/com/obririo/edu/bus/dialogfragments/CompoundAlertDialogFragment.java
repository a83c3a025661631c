/*
 * Builds a two-button alert from values packed into the fragment's arguments Bundle and reports
 * each button press back to the hosting activity. newInstance stores the title, message, both
 * button labels and the requestCode in the Bundle, and onCreateDialog reads them back each time
 * the dialog is built. Because the values live in the arguments rather than in fields, the
 * framework can hand them back when it recreates the fragment. The requestCode lets one activity
 * show several of these dialogs and tell their answers apart in its DialogClickListener callbacks.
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
 * A question with two buttons. Each button tells the hosting activity, which must be a
 * DialogClickListener, with the requestCode the dialog was made with.
 */
public class CompoundAlertDialogFragment extends DialogFragment {

    /**
     * The requestCode goes under the ALERT_DIALOG_TAG key, and onCreateDialog reads it back from
     * that same key.
     */
    public static CompoundAlertDialogFragment newInstance(String title, String message,
            String positive, String negative, int requestCode) {
        CompoundAlertDialogFragment fragment = new CompoundAlertDialogFragment();
        Bundle args = new Bundle();
        args.putString(EduAppConstants.ALERT_DIALOG_TITLE, title);
        args.putString(EduAppConstants.ALERT_DIALOG_MESSAGE, message);
        args.putString(EduAppConstants.ALERT_DIALOG_POS_BUTTON, positive);
        args.putString(EduAppConstants.ALERT_DIALOG_NEG_BUTTON, negative);
        args.putInt(EduAppConstants.ALERT_DIALOG_TAG, requestCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Read once and made final so that both anonymous click listeners below can capture it.
        final int requestCode = args.getInt(EduAppConstants.ALERT_DIALOG_TAG);
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(EduAppConstants.ALERT_DIALOG_TITLE))
                .setMessage(args.getString(EduAppConstants.ALERT_DIALOG_MESSAGE))
                .setPositiveButton(args.getString(EduAppConstants.ALERT_DIALOG_POS_BUTTON),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((DialogClickListener) getActivity()).onAlertPositiveClicked(requestCode);
                            }
                        })
                .setNegativeButton(args.getString(EduAppConstants.ALERT_DIALOG_NEG_BUTTON),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((DialogClickListener) getActivity()).onAlertNegativeClicked(requestCode);
                            }
                        })
                .create();
    }
}
