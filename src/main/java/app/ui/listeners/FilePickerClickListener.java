/*
 * On a dialog button press, opens the system content picker for openable plain-text files, and
 * MainActivity receives the chosen file with request code 100. If no app can handle the request,
 * an error dialog is shown instead. The dialog is dismissed in both cases.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import app.pages.RecordDialogs;

import com.galrirex.javie.textline_scanner.MainActivity;
import com.galrirex.javie.textline_scanner.R;

import java.util.Objects;

public class FilePickerClickListener implements DialogInterface.OnClickListener
{

    public final MainActivity activity;

    public FilePickerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Objects.requireNonNull(activity);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("text/plain");
        // CATEGORY_OPENABLE limits the choices to content that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException ex) {
            RecordDialogs.showErrorDialog(activity.getString(R.string.msg_ma_salhif_title_1), activity.getString(R.string.msg_ma_salhif_content_1), activity);
        }
        dialog.dismiss();
    }

}
