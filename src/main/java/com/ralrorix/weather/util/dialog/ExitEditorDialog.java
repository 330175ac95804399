/*
 * A two-button alert whose title, message and button texts are all passed in. The positive button
 * calls listener.doConfirm and the negative button calls doCancel, and AlertDialog then closes
 * itself.
 */
package com.ralrorix.weather.util.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class ExitEditorDialog extends AlertDialog {
    public ExitEditorDialog(Context context, String title, String confirm, String cancel, String message, ClickListener listener) {
        super(context);
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_POSITIVE, confirm, (dialog, which) -> listener.doConfirm());
        setButton(BUTTON_NEGATIVE, cancel, (dialog, which) -> listener.doCancel());
    }

    public interface ClickListener {
        void doConfirm();
        void doCancel();
    }
}
