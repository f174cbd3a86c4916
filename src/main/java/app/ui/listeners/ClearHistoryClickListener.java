/*
 * On a dialog button press, deletes every stored record through RecordDialogs.clearAllRecords and
 * shows a long toast with the result. Success shows the localized "history cleared" text; failure
 * shows a fixed English hint with the code MA.dTD.00. The dialog is dismissed in both cases.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import app.pages.RecordDialogs;

import com.galrirex.javie.textline_scanner.MainActivity;
import com.galrirex.javie.textline_scanner.R;

import java.util.Objects;

public class ClearHistoryClickListener implements DialogInterface.OnClickListener
{

    public final MainActivity activity;

    public ClearHistoryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Objects.requireNonNull(activity);
        Context context;
        String text;
        // The boolean returned by clearAllRecords alone picks the message; nothing is retried.
        if (RecordDialogs.clearAllRecords()) {
            context = activity.getBaseContext();
            text = activity.getString(R.string.t_ma_dtd_history_cleared);
        } else {
            context = activity.getBaseContext();
            text = "Check phone memory, re-start App and try again.\n\n(MA.dTD.00)";
        }

        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        // Dismissed after the toast, so the dialog closes whether or not clearing worked.
        dialog.dismiss();
    }
}
