/*
 * Shows one step of a paged help guide as an alert dialog that the user cannot cancel, choosing
 * its title and body text from a page key. onCreateDialog maps the key to string resources placed
 * in a shared layout and adds an OK button. For guides with several steps it also adds next
 * (negative) and back (neutral) buttons, each of which opens a new instance of this fragment for
 * the neighbouring key under the tag "HelpPage". The key survives re-creation through
 * onSaveInstanceState, and onCreateDialog reads it back when no key was passed in.
 */
package app.pages;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.galrirex.javie.textline_scanner.R;

/**
 * Dialog Help Page
 */
public class HelpDialogFragment extends DialogFragment {

    /**
     * Page key that selects the text and buttons; only the literals compared in onCreateDialog are
     * recognised, and any other key gets a dialog with just an OK button and no custom view.
     */
    public String helpPage;
    /**
     * Set by onCreateDialog to the inflated help layout when the key is known; otherwise it stays
     * null.
     */
    public View contentView = null;

    /** The system re-creates a shown help dialog (after a rotation) with this; onCreateDialog restores the key. */
    public HelpDialogFragment() {
    }

    /**
     * Used when opening a help page, including from the next and back buttons; onSaveInstanceState
     * carries the key over if the fragment is re-created.
     */
    public HelpDialogFragment(String helpPage) {
        this.helpPage = helpPage;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "helpPage", the same name onCreateDialog reads from the saved state.
        outState.putString("helpPage", helpPage);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        // A key passed to the constructor takes precedence; the saved key is used only when the
        // system re-created the fragment through the no-arg constructor.
        if (helpPage == null && savedInstanceState != null) {
            helpPage = savedInstanceState.getString("helpPage");
        }
        Activity activity = getActivity();

        // create, not cancelable
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Sets the builder's params directly; with cancelable false, the back key and other cancel
        // actions do not dismiss the dialog.
        builder.P.mCancelable = false;

        // Every known key inflates the same generic layout and fills its title and content views,
        // and only the string resources differ; for example, "helppage_scan_code_activity_bis2"
        // gets help_dialog_hsca_title_bis2 and help_dialog_hsca_content_bis2.
        if (helpPage.equals("helppage_main_activity")) {
            contentView = getActivity().getLayoutInflater().inflate(R.layout.help_generic_activity, null);
            TextView helppage_dialog_title = contentView.findViewById(R.id.helppage_dialog_title);
            TextView helppage_dialog_content = contentView.findViewById(R.id.helppage_dialog_content);
            helppage_dialog_title.setText(R.string.help_dialog_hma_title);
            helppage_dialog_content.setText(R.string.help_dialog_hma_content);
        }
        else if (helpPage.equals("helppage_main_activity_bis1")) {
            contentView = getActivity().getLayoutInflater().inflate(R.layout.help_generic_activity, null);
            TextView helppage_dialog_title = contentView.findViewById(R.id.helppage_dialog_title);
            TextView helppage_dialog_content = contentView.findViewById(R.id.helppage_dialog_content);
            helppage_dialog_title.setText(R.string.help_dialog_hma_title_bis1);
            helppage_dialog_content.setText(R.string.help_dialog_hma_content_bis1);
        }
        else if (helpPage.equals("helppage_main_activity_bis2")) {
            contentView = getActivity().getLayoutInflater().inflate(R.layout.help_generic_activity, null);
            TextView helppage_dialog_title = contentView.findViewById(R.id.helppage_dialog_title);
            TextView helppage_dialog_content = contentView.findViewById(R.id.helppage_dialog_content);
            helppage_dialog_title.setText(R.string.help_dialog_hma_title_bis2);
            helppage_dialog_content.setText(R.string.help_dialog_hma_content_bis2);
        }
        else if (helpPage.equals("helppage_scan_code_activity")) {
            contentView = getActivity().getLayoutInflater().inflate(R.layout.help_generic_activity, null);
            TextView helppage_dialog_title = contentView.findViewById(R.id.helppage_dialog_title);
            TextView helppage_dialog_content = contentView.findViewById(R.id.helppage_dialog_content);
            helppage_dialog_title.setText(R.string.help_dialog_hsca_title);
            helppage_dialog_content.setText(R.string.help_dialog_hsca_content);
        }
        else if (helpPage.equals("helppage_scan_code_activity_bis1")) {
            contentView = getActivity().getLayoutInflater().inflate(R.layout.help_generic_activity, null);
            TextView helppage_dialog_title = contentView.findViewById(R.id.helppage_dialog_title);
            TextView helppage_dialog_content = contentView.findViewById(R.id.helppage_dialog_content);
            helppage_dialog_title.setText(R.string.help_dialog_hsca_title_bis1);
            helppage_dialog_content.setText(R.string.help_dialog_hsca_content_bis1);
        }
        else if (helpPage.equals("helppage_scan_code_activity_bis2")) {
            contentView = getActivity().getLayoutInflater().inflate(R.layout.help_generic_activity, null);
            TextView helppage_dialog_title = contentView.findViewById(R.id.helppage_dialog_title);
            TextView helppage_dialog_content = contentView.findViewById(R.id.helppage_dialog_content);
            helppage_dialog_title.setText(R.string.help_dialog_hsca_title_bis2);
            helppage_dialog_content.setText(R.string.help_dialog_hsca_content_bis2);
        }
        else if (helpPage.equals("helppage_scan_code_activity_bis3")) {
            contentView = getActivity().getLayoutInflater().inflate(R.layout.help_generic_activity, null);
            TextView helppage_dialog_title = contentView.findViewById(R.id.helppage_dialog_title);
            TextView helppage_dialog_content = contentView.findViewById(R.id.helppage_dialog_content);
            helppage_dialog_title.setText(R.string.help_dialog_hsca_title_bis3);
            helppage_dialog_content.setText(R.string.help_dialog_hsca_content_bis3);
        }
        else if (helpPage.equals("helppage_enter_code_activity")) {
            // The enter-code guide has a single step, so it gets text here but no next or back
            // button below.
            contentView = getActivity().getLayoutInflater().inflate(R.layout.help_generic_activity, null);
            TextView helppage_dialog_title = contentView.findViewById(R.id.helppage_dialog_title);
            TextView helppage_dialog_content = contentView.findViewById(R.id.helppage_dialog_content);
            helppage_dialog_title.setText(R.string.help_dialog_heca_title);
            helppage_dialog_content.setText(R.string.help_dialog_heca_content);
        }

        // An unknown key leaves contentView null, so no custom view is set and only the OK button
        // shows.
        if (contentView != null) { builder.P.mView = contentView; }

        // ok
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { }
        };
        AlertController.AlertParams params = builder.P;
        // A literal label, unlike the next and back buttons, which use string resources.
        params.mPositiveButtonText = "OK";
        params.mPositiveButtonListener = positiveListener;

        // The main guide runs main, then bis1, then bis2: the first step has only next, the middle
        // step has both, and the last has only back. Each click closes this dialog and shows a
        // fresh fragment for the neighbouring key, so each step is a separate dialog rather than
        // one dialog that is updated.
        if (helpPage.equals("helppage_main_activity")) {
            DialogInterface.OnClickListener nextListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The fragment manager is read through mFragmentManager when the button is
                    // clicked, and the new page reuses the "HelpPage" tag.
                    new HelpDialogFragment("helppage_main_activity_bis1").show(mFragmentManager, "HelpPage");
                }
            };
            builder.setNegativeButton(R.string.arrow_next_symbol, nextListener);
        }
        else if (helpPage.equals("helppage_main_activity_bis1")) {
            builder.setNegativeButton(R.string.arrow_next_symbol, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new HelpDialogFragment("helppage_main_activity_bis2").show(mFragmentManager, "HelpPage");
                }
            });
            DialogInterface.OnClickListener backListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new HelpDialogFragment("helppage_main_activity").show(mFragmentManager, "HelpPage");
                }
            };
            builder.setNeutralButton(R.string.arrow_back_symbol, backListener);
        }
        else if (helpPage.equals("helppage_main_activity_bis2")) {
            DialogInterface.OnClickListener backListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new HelpDialogFragment("helppage_main_activity_bis1").show(mFragmentManager, "HelpPage");
                }
            };
            builder.setNeutralButton(R.string.arrow_back_symbol, backListener);
        }
        else if (helpPage.equals("helppage_scan_code_activity")) {
            DialogInterface.OnClickListener nextListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new HelpDialogFragment("helppage_scan_code_activity_bis1").show(mFragmentManager, "HelpPage");
                }
            };
            builder.setNegativeButton(R.string.arrow_next_symbol, nextListener);
        }
        else if (helpPage.equals("helppage_scan_code_activity_bis1")) {
            builder.setNegativeButton(R.string.arrow_next_symbol, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new HelpDialogFragment("helppage_scan_code_activity_bis2").show(mFragmentManager, "HelpPage");
                }
            });
            DialogInterface.OnClickListener backListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new HelpDialogFragment("helppage_scan_code_activity").show(mFragmentManager, "HelpPage");
                }
            };
            builder.setNeutralButton(R.string.arrow_back_symbol, backListener);
        }
        else if (helpPage.equals("helppage_scan_code_activity_bis2")) {
            builder.setNegativeButton(R.string.arrow_next_symbol, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new HelpDialogFragment("helppage_scan_code_activity_bis3").show(mFragmentManager, "HelpPage");
                }
            });
            DialogInterface.OnClickListener backListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new HelpDialogFragment("helppage_scan_code_activity_bis1").show(mFragmentManager, "HelpPage");
                }
            };
            builder.setNeutralButton(R.string.arrow_back_symbol, backListener);
        }
        else if (helpPage.equals("helppage_scan_code_activity_bis3")) {
            // As the last scan step, it has only a back button, which leads to bis2.
            DialogInterface.OnClickListener backListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new HelpDialogFragment("helppage_scan_code_activity_bis2").show(mFragmentManager, "HelpPage");
                }
            };
            builder.setNeutralButton(R.string.arrow_back_symbol, backListener);
        }

        // Returning true for the back key's release marks that event as handled, so the dialog's
        // own back handling on key up never runs; the key press and all other keys pass through
        // unhandled.
        DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP);
            }
        };
        builder.P.mOnKeyListener = onKeyListener;

        Dialog dialog = builder.create();
        // Touches outside the dialog do not close it either, so only its buttons can dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
