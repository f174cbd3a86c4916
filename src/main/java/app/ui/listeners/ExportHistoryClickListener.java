/*
 * Exports the whole scan history and offers it for sharing when the dialog button is pressed.
 * onClick reads every Page from the default Realm, oldest timeStamp first, writes a header and one
 * line per record to a text file in the app's external files directory, and closes Realm and the
 * writer in the finally block. Only if isFileWritten is still true after that does it turn the
 * file into a content Uri and start a chooser for a plain-text ACTION_SEND intent built by
 * setStream. Failures show a toast or an error dialog instead of sharing.
 */
package app.ui.listeners;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.pages.Page;
import app.pages.RecordDialogs;

import com.galrirex.javie.textline_scanner.MainActivity;
import com.galrirex.javie.textline_scanner.R;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.internal.OsResults;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ExportHistoryClickListener implements DialogInterface.OnClickListener
{

    public final MainActivity activity ;
    public ExportHistoryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Objects.requireNonNull(activity);

        //*-- Save --> Export.

        //* newline character for file:
        String newline = System.getProperty("line.separator");
        //* block char:
        char blockChar = 0x2588;
        //* set format for date-time :
        SimpleDateFormat dateFormat = new SimpleDateFormat("[dd/MM/yyyy -- HH:mm:ss]");
        //*-- Writing to Export-file
        Realm realm = null;
        // Starts true and is cleared when there is nothing to export or when any IOException
        // occurs while writing, flushing or closing; only a true value lets the share step run.
        boolean isFileWritten = true;
        FileWriter exportFileWriter = null; //* is or has been created! Must eventually be closed & flushed!
        try
        {
            //*-- open Realm, query the history & create export file
            realm = Realm.getDefaultInstance();
            //*-- get all history from Realm and add to export file.
            realm.checkIfValid();
            // The query covers every Page object in this Realm, with no filter.
            RealmQuery<Page> query = new RealmQuery<>(realm, Page.class);
            //*-- sort data by time stamp, oldest first
            query.sort("timeStamp", Sort.ASCENDING);
            // An empty result means no history exists, so no file is created or opened.
            RealmResults queryResult = query.findAll();
            if (queryResult.size() == 0)
            {  //*-- nothing to export, so nothing to share
                RecordDialogs.showErrorDialog(activity.getString(R.string.msg_DU_wDTFFE_nothing_to_export_title),
                        activity.getString(R.string.msg_DU_wDTFFE_nothing_to_export_content), activity);
                // Clearing the flag skips sharing, so the user sees only the "nothing to export"
                // dialog.
                isFileWritten = false;
            } else
            {  //* write & output to file
                //*-- create/open history file and
                File file = new File(activity.getExternalFilesDir(null), ".");
                // Creates the external files directory if it does not exist yet, before the export
                // file is opened inside it.
                if (!file.exists()) file.mkdir();
                String fileName = "TextLineScanner_history.txt";
                File exportFile = new File(file, fileName);
                // Both branches open the writer with append set to false, so an earlier export
                // file is overwritten, not extended.
                if (exportFile.exists())
                {
                    exportFileWriter = new FileWriter(exportFile, false);
                } else
                {
                    exportFileWriter = new FileWriter(exportFile, false);
                }
                exportFileWriter.append("TextCode Scanner. Date Format: dd/mm/yyyy");
                exportFileWriter.append(newline);
                // Walks the results in the ascending timeStamp order set on the query.
                OsResults.Iterator iterator = queryResult.new ResultIterator();
                while (iterator.hasNext())
                {
                    Page entry = (Page) iterator.next();
                    //*-- line-text for history-file
                    StringBuilder sb = null;
                    // An entry with no date is written as its title alone; a dated one becomes the
                    // title, the block character, then the date in the pattern "[dd/MM/yyyy --
                    // HH:mm:ss]".
                    if (entry.getDateOrNull() == null)
                    {
                        exportFileWriter.append(entry.getTitle());
                    } else
                    {
                        sb = new StringBuilder(dateFormat.format(entry.getDateOrNull()));
                        exportFileWriter.append(entry.getTitle());
                        exportFileWriter.append(blockChar);
                        exportFileWriter.append(sb);
                    }
                    // Each record ends with the platform line separator, including the last one.
                    exportFileWriter.append(newline);
                }
            }
        } catch (IOException ex)
        {
            // Code DU.wDTFFE.00 marks a failure while creating or writing the file; .01 below
            // marks one while flushing or closing it.
            Toast.makeText(activity, "Please check memory settings, restart App and try again.\n(DU.wDTFFE.00)",
                    Toast.LENGTH_LONG).show();
            isFileWritten = false;
        } finally
        {
            // Realm is closed in finally, so the instance is released even when writing fails.
            if (realm != null) realm.close();
            if (exportFileWriter != null)
            {
                try
                {
                    // Flushing before close makes sure the buffered text is on disk before the
                    // length check in the share step reads it.
                    exportFileWriter.flush();
                    exportFileWriter.close();
                } catch (IOException ex)
                {
                    Toast.makeText(activity, "Please check memory settings, restart App and try again.\n(DU.wDTFFE.01)",
                            Toast.LENGTH_LONG).show();
                    isFileWritten = false;
                }
            }
        }
        if (isFileWritten)
        {   //*-- sharing of scanning history:
            Uri uriToFile;
            try
            {
                String fileName = "TextLineScanner_history.txt";
                // Rebuilds the same path the writer used: the external files directory plus the
                // same file name.
                File file = new File(activity.getApplicationContext().getExternalFilesDir(null), fileName);
                // A zero-length file is treated as a failure: the throw sends control to the
                // catch, which shows the share error dialog.
                if (file.length() == 0)
                {
                    throw new Exception("dummy text");
                }
                // The FileProvider path strategy throws if the file lies outside the provider's
                // configured paths, and that exception also lands in the catch.
                uriToFile = FileProvider.getPathStrategy(activity.getApplicationContext(),
                        "com.example.developer.textline_scanner.fileprovider").getUriForFile(file);
            } catch (Exception ex)
            {
                RecordDialogs.showErrorDialog(activity.getString(R.string.msg_share_history_file_title),
                        activity.getString(R.string.msg_share_history_file_message), activity);
                dialog.dismiss();
                // Returns early because the dialog is already dismissed and there is no Uri to
                // share.
                return;
            }

            ComponentName callingApp = activity.getComponentName();
            Intent intent = new Intent().setAction(Intent.ACTION_SEND);
            // The calling package and activity are stored under both the androidx and the older
            // support-library keys, so a receiver reading either key finds them.
            intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
            intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
            intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", callingApp);
            intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", callingApp);
            // Opens the share target as a separate document task, not inside this activity's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Scanning History (App: TextCode Scanner)");
            List<String> extraEmail = new ArrayList<>();
            extraEmail.add("");
            Intent shareIntent = setStream(uriToFile, intent, extraEmail);
            Intent chooseIntent = Intent.createChooser(shareIntent, "Choose destination");
            // If no app can handle the chooser, nothing is started and the dialog simply closes.
            if (chooseIntent.resolveActivity(activity.getPackageManager()) != null)
            {
                activity.startActivity(chooseIntent);
            }
        }
        dialog.dismiss();
    }

    /**
     * Makes the intent a single ACTION_SEND, puts the Uri in EXTRA_STREAM, and prepends extraEmail
     * to any addresses already in EXTRA_EMAIL.
     */
    private static Intent setStream(Uri stream, Intent intent, List<String> extraEmail) {
        if (!Intent.ACTION_SEND.equals(intent.getAction())) {
            intent.setAction(Intent.ACTION_SEND);
        }

        intent.putExtra(Intent.EXTRA_STREAM, stream);
        String[] emails = intent.getStringArrayExtra(Intent.EXTRA_EMAIL);
        int origLength = emails != null ? emails.length : 0;
        // Example: one extra address and two existing ones give an array of three, with the extra
        // at index 0 and the existing ones at 1 and 2.
        String[] addresses = new String[extraEmail.size() + origLength];
        extraEmail.toArray(addresses);
        if (emails != null) {
            System.arraycopy(emails, 0, addresses, extraEmail.size(), origLength);
        }

        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            intent.setAction(Intent.ACTION_SEND);
            intent.removeExtra(Intent.EXTRA_STREAM);
        }

        return intent;
    }

}
