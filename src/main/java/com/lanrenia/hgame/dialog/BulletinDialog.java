/*
 * Builds the notice dialog from the context given to the constructor: an alert with the notice
 * title and a single OK button.
 */
package com.lanrenia.hgame.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

/**
 * A notice to the player with one OK button.
 */
public class BulletinDialog extends DialogFragment {

    private final Context mContext;

    public BulletinDialog(Context context) {
        mContext = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The null listener means OK only closes the dialog.
        return new AlertDialog.Builder(mContext)
                .setTitle("公告")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
