package app.pages;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.galrirex.javie.textline_scanner.R;

import io.realm.OrderedRealmCollectionImpl;
import io.realm.Realm;
import io.realm.RealmObjectSchema;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmError;
import io.realm.internal.OsResults;
import io.realm.internal.Table;

import java.text.SimpleDateFormat;

/**
 * Holds only static helpers for subscription state, record dialogs and storing Page records.
 */
public final class RecordDialogs {

    /* max amount of stored records for saveRecordIfUnderLimit */
    private static final int MAX_RECORDS_FOR_DEMO = 3;

    /**
     * Tells if app is subscribed.
     *
     * @return true if app version is subscribed (i.e. not the free demo).
     */
    public static boolean isSubscribed(Context contextOut) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(contextOut);
        // Note: nothing wrong happen if key does not exist (it will return 0), so we don't need to create it at the beginning
        int value = settings.getInt("THREE_BITS_PATTERN_SUBSCRIPTION", 0);

        // Any nonzero stored value counts as subscribed, and a missing key reads as 0 (demo).
        if (value == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Stores the value read by isSubscribed(..) (0 means not subscribed).
     *
     * @param value - the subscription value
     * @param context - the respective context (this...)
     */
    public static void setSubscribed(byte value, Context context) {
        final String THREE_BITS_PATTERN_SUBSCRIPTION = "THREE_BITS_PATTERN_SUBSCRIPTION";
        SharedPreferences settings   = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        // The byte is widened to an int, so a negative byte such as -1 is stored as -1 and still
        // reads as subscribed. Only 0 means demo.
        editor.putInt(THREE_BITS_PATTERN_SUBSCRIPTION, value);
        // apply() updates the in-memory preferences at once and writes to disk later, so an
        // isSubscribed call right after already sees the new value.
        editor.apply();
    }


    /**
     * show the saved records for the user
     *
     * @param isSearch                        - if true the dates of the records are shown too
     * @param numberOfLatestSearchesToDisplay - the number of items to show
     * @param context                         - the context of the app from where this function is called
     */
    public static void showLastRecords(boolean isSearch, int numberOfLatestSearchesToDisplay, final Context context) {
        String newline = System.getProperty("line.separator");
        StringBuilder dialogMsg = null;
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // get the set of records
            realm.checkIfValid();
            RealmQuery<Page> query = new RealmQuery<>(realm, Page.class);
            // Newest first, so the limit below keeps the latest n records.
            query.sort("timeStamp", Sort.DESCENDING);
            // The header still says n even when fewer records exist. For example, with n = 5 and 2
            // stored, the header says 5 and two entries are listed.
            query.limit(numberOfLatestSearchesToDisplay);
            OrderedRealmCollectionImpl records = query.findAll();

            // if no records the default content is shown
            if (records.size() != 0) {
                String textLast     = context.getString(R.string.DU_rnlrfhd_last_str);
                String textRecords  = context.getString(R.string.DU_rnlrfhd_records_str);
                dialogMsg = new StringBuilder("-- " + textLast + numberOfLatestSearchesToDisplay + textRecords + " --" + "\n\n");
                if (isSearch) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("[" + "dd/MM/yyyy -- HH:mm:ss" + "]");
                    int size = records.size();
                    // Walks from the last index down to 0, so the oldest of the kept records
                    // appears first. For example, with stored times t1..t5 and n = 3, the query
                    // returns t5,t4,t3 and the dialog lists t3,t4,t5.
                    while (--size >= 0) {
                        StringBuilder dateText = new StringBuilder("[--:--]");
                        // A record without a date gets the "[--:--]" placeholder instead of a
                        // formatted timestamp.
                        if (((Page) records.get(size)).getDateOrNull() != null) {  // the date may be null
                            dateText = localizeMonth(new StringBuilder(simpleDateFormat.format(((Page) records.get(size)).getDateOrNull())), context);
                        }

                        dialogMsg.append(((Page) records.get(size)).getTitle());
                        dialogMsg.append(newline);
                        dialogMsg.append(dateText);
                        dialogMsg.append(newline);
                        dialogMsg.append(newline);
                    }
                } else {
                    int size = records.size();
                    while (--size >= 0) {
                        dialogMsg.append(((Page) records.get(size)).getTitle());
                        dialogMsg.append(newline);
                        dialogMsg.append(newline);
                    }
                }
            }

        } catch (Exception e) {
            // Any failure replaces the message, and finally still closes the realm before the
            // dialog is shown.
            dialogMsg = new StringBuilder("Please re-start App");
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        // dialogMsg stays null when there are no records, so the default history text is shown.
        if (dialogMsg == null || dialogMsg.toString().isEmpty()) {
            dialogMsg = new StringBuilder(context.getString(R.string.msg_DU_dDCAS_display_history_content));
        }

        // show results
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        AlertController.AlertParams params = dialogBuilder.P;
        params.mTitle = context.getString(R.string.msg_DU_dDCAS_display_history_title);
        params.mMessage = dialogMsg.toString();
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        params.mPositiveButtonText = "OK";
        params.mPositiveButtonListener = okListener;
        // make Cancelable() not work with Android hardware button to go back
        params.mOnKeyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-up of BACK is consumed, which is when the dialog would cancel.
                // Other keys pass through.
                return (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP);
            }
        };
        Dialog dialog = dialogBuilder.create();
        // Together with the key listener, touching outside does not close the dialog either, so
        // only OK closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * @param dialogTitle   the title of the dialog
     * @param dialogMessage the content of the dialog
     * @param context       the respective context (this...)
     */
    public static void showErrorDialog(String dialogTitle, String dialogMessage, Context context) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        AlertController.AlertParams params = dialogBuilder.P;
        params.mTitle = dialogTitle;
        params.mMessage = dialogMessage;
        params.mIconId = R.drawable.ic_error_red_24dp;
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        params.mPositiveButtonText = "OK";
        params.mPositiveButtonListener = okListener;
        // make Cancelable() not work with Android hardware button to go back
        params.mOnKeyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP);
            }
        };
        Dialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Given a certain query it shows in a dialog the records with the same (or a similar) text.
     *
     * @param whatToDigest the string we want to look for in the records we have.
     * @param context      the respective context (this...)
     */
    public static void showQueryResults(String whatToDigest, final Context context) {
        String newline = System.getProperty("line.separator");

        StringBuilder dialogMsg = new StringBuilder("--------------------");
        dialogMsg.append(newline);
        dialogMsg.append(whatToDigest);
        dialogMsg.append(newline);
        dialogMsg.append("--------------------");
        dialogMsg.append(newline);
        dialogMsg.append(newline);

        StringBuilder matches = new StringBuilder();
        String lineSeparator = System.getProperty("line.separator");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("[" + "dd/MM/yyyy -- HH:mm:ss" + "]");
        // Lowercased with all whitespace removed. For example "Ab C" becomes "abc".
        String normalizedQuery = (whatToDigest.toLowerCase()).trim().replaceAll("\\s",""); // without upperCases and spaces

        boolean nothingWasFoundOrMatchingTooWeak = true;

        // get the set of records
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.checkIfValid();
            RealmQuery<Page> query = new RealmQuery<>(realm, Page.class);
            // Oldest first, so matches are listed in the order they were stored.
            query.sort("timeStamp", Sort.ASCENDING);
            RealmResults records = query.findAll();
            OsResults.Iterator iterator = records.new ResultIterator();

            while (iterator.hasNext()) {
                Page record = (Page) iterator.next();
                String normalizedTitle = record.getTitle().toLowerCase().trim().replaceAll("\\s",""); // lowercase and without spaces
                StringBuilder dateText;

                // The exact test compares the raw strings and runs first. A title equal only after
                // normalization, such as "ab c" for the query "AB C", is listed as similar
                // together with its own title.
                if (whatToDigest.equals(record.getTitle())) { // perfect match
                    dateText = record.getDateOrNull() == null ? new StringBuilder("[--:--]") : localizeMonth(new StringBuilder(simpleDateFormat.format(record.getDateOrNull())), context);
                    matches.append(context.getString(R.string.DU_qD_results_exact_str));
                    matches.append(lineSeparator);
                } else if(normalizedQuery.equals(normalizedTitle)) { // similar non-perfect match
                    dateText = record.getDateOrNull() == null ? new StringBuilder("[--:--]") : localizeMonth(new StringBuilder(simpleDateFormat.format(record.getDateOrNull())), context);
                    matches.append(context.getString(R.string.DU_qD_results_similar_str));
                    matches.append(lineSeparator);
                    matches.append(record.getTitle());
                    matches.append(lineSeparator);
                } else {
                    continue;
                }
                matches.append(dateText);
                matches.append(lineSeparator);
                matches.append(lineSeparator);
                nothingWasFoundOrMatchingTooWeak = false;
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        // nothing was found
        if (nothingWasFoundOrMatchingTooWeak) {
            matches = null;
        }

        // if matches contains meaningful data than display the data and no-meaningful msg otherwise
        if(matches == null || matches.toString().trim().isEmpty()) {
            dialogMsg.append(context.getString(R.string.msg_DU_obcq_query_content));
        } else {
            dialogMsg.append(matches);
        }

        // show results
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        AlertController.AlertParams params = dialogBuilder.P;
        params.mTitle = context.getString(R.string.msg_DU_obcq_query_title);
        params.mMessage = dialogMsg.toString();
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        params.mPositiveButtonText = "OK";
        params.mPositiveButtonListener = okListener;
        Dialog dialog = dialogBuilder.create();
        // This dialog has no key listener, so BACK can still cancel it, unlike the other dialogs
        // here.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }





    /**
     * insert a record
     * @param page         the page to store.
     * @param contextOut   the respective context (this...)
     */
    public static void saveRecord(Page page, Context contextOut) {
        SaveRecordTask saveRecordTask = new SaveRecordTask(page);
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // If this throws, the exception propagates after the realm is closed and the saved
            // toast is not shown.
            realm.executeTransaction(saveRecordTask); // i.e. do --> insert record(s)
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        // toast msg -- i.e. view a toast
        Toast toastWarning = Toast.makeText(contextOut, contextOut.getString(R.string.t_DU_oBCSDBU_saved_msg), Toast.LENGTH_SHORT);
        toastWarning.show();
    }


    /**
     * Save record if fewer than 3 records are stored.
     *
     * @param page        the respective page prop. to save.
     * @param contextOut  the respective context (this...)
     */
    public static void saveRecordIfUnderLimit(Page page, Context contextOut) {
        boolean insertOK = true;
        Realm realm = null;
        try {
            try {
                realm = Realm.getDefaultInstance();

                realm.checkIfValid();
                RealmQuery<Page> recordsInDB = new RealmQuery<>(realm, Page.class);
                RealmResults records = recordsInDB.findAll();

                // insert only while under the limit
                boolean checkData = records.size() < MAX_RECORDS_FOR_DEMO;
                if (checkData) {
                    realm.executeTransaction(new PageInsertTransaction(page));
                } else {
                    insertOK = false;
                }
            } catch (RealmError exceptionRealm) {
                // insertOK is cleared as well, so the limit toast is shown after this error toast.
                Toast.makeText(contextOut, "ERROR: DU.aRTTTCFV.01 => Could not write database.", Toast.LENGTH_LONG).show();
                insertOK = false;
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        // toast msg -- i.e. view a toast
        Toast toastWarning;
        if(insertOK){
            toastWarning = Toast.makeText(contextOut, contextOut.getString(R.string.t_DU_oBCSDBU_saved_msg), Toast.LENGTH_SHORT);
        } else {
            toastWarning = Toast.makeText(contextOut, contextOut.getString(R.string.du_demo_save_max_3_str), Toast.LENGTH_SHORT);
        }
        toastWarning.show();
    }


    /**
     * @param dialogTitle   the title of the dialog
     * @param dialogMessage the content of the dialog
     * @param context       the respective context (this...)
     */
    public static void showInfoDialog(String dialogTitle, String dialogMessage, Context context) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        AlertController.AlertParams params = dialogBuilder.P;
        params.mTitle = dialogTitle;
        params.mMessage = dialogMessage;
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        params.mPositiveButtonText = "OK";
        params.mPositiveButtonListener = okListener;
        // make Cancelable() not work with Android hardware button to go back
        params.mOnKeyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP);
            }
        };
        Dialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Expects the "[dd/MM/yyyy -- HH:mm:ss]" layout, where the month sits at index 4 to 5. For
     * example "[dd/06/yyyy..." becomes "[dd/" + the June string + "/yyyy...". Input shorter than 6
     * chars throws.
     */
    public static StringBuilder localizeMonth(StringBuilder formattedDate, Context context){
        StringBuilder monthString = new StringBuilder();
        StringBuilder sbInsertJanEtc = new StringBuilder();
        String monthCode = formattedDate.toString().substring(4, 6); /* e.g. 06 means June */

        switch (monthCode){
            case "01":
                monthString = new StringBuilder(context.getString(R.string.jan));
                break;
            case "02":
                monthString = new StringBuilder(context.getString(R.string.feb));
                break;
            case "03":
                monthString = new StringBuilder(context.getString(R.string.mar));
                break;
            case "04":
                monthString = new StringBuilder(context.getString(R.string.apr));
                break;
            case "05":
                monthString = new StringBuilder(context.getString(R.string.may));
                break;
            case "06":
                monthString = new StringBuilder(context.getString(R.string.jun));
                break;
            case "07":
                monthString = new StringBuilder(context.getString(R.string.jul));
                break;
            case "08":
                monthString = new StringBuilder(context.getString(R.string.aug));
                break;
            case "09":
                monthString = new StringBuilder(context.getString(R.string.sep));
                break;
            case "10":
                monthString = new StringBuilder(context.getString(R.string.oct));
                break;
            case "11":
                monthString = new StringBuilder(context.getString(R.string.nov));
                break;
            case "12":
                monthString = new StringBuilder(context.getString(R.string.dec));
                break;
            default:
                // A month code outside 01 to 12 is shown as "---".
                monthString = new StringBuilder("---");
                break;
        }
        sbInsertJanEtc.append(monthString);
        // info:
        // the 1st code position is 0 and not 1.
        // formattedDate goes like this [dd/MM/yyyy -- HH:mm:ss], the month code is at positions 4 and 5
        return new StringBuilder(formattedDate.substring(0, 4) + sbInsertJanEtc + formattedDate.substring(6));
    }

    /**
     * delete all the data in the database
     */
    public static boolean clearAllRecords(){

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.checkIfValid();
                    for (RealmObjectSchema objectSchema : realm.schema.getAll()) {
                        // clear the whole table of each object schema
                        Table table = realm.schema.getTable(objectSchema.getClassName());
                        table.checkImmutable();
                        table.nativeClear(table.nativePtr);
                    }
                }
            });

        } catch (Exception exc) {
            // Any failure returns false, and finally still closes the realm.
            return false;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return true;
    }
}
