package app.pages;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import a.k.b.c_2;

import androidx.appcompat.app.AlertController;

import com.galrirex.javie.textline_scanner.R;

/**
 * Dialog Help Page
 */
public class HelpDialogFragment extends c_2 {

    /**
     * Key selecting the help page. It must equal one of the exact strings tested below, in both
     * the content block and the button block. A null key throws on the first equals.
     */
    public String helpPage;
    /**
     * Stays null when helpPage matches no known key; then no custom view is set on the builder.
     */
    public View contentView = null;

    /** The system re-creates a shown help dialog (after a rotation) with this; u0 restores the key. */
    public HelpDialogFragment() {
    }

    public HelpDialogFragment(String helpPage) {
        this.helpPage = helpPage;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("helpPage", helpPage);
    }

    /**
     * Builds the help dialog for helpPage: one shared layout filled with that page's title and
     * text, an OK button, and arrow buttons that link pages into chains. Adding a page means
     * adding its key to both if-chains below and to its neighbours' arrow targets.
     */
    @Override
    public Dialog u0(final Bundle savedInstanceState) {

        if (helpPage == null && savedInstanceState != null) {
            helpPage = savedInstanceState.getString("helpPage");
        }
        Activity activity = g();

        // create, not cancelable
        a.b.c.f.a_2 builder = new a.b.c.f.a_2(activity);
        builder.a_5.n = false;

        // Every page inflates the same help_generic_activity layout and only swaps the title and
        // content string resources.
        if (helpPage.equals("helppage_main_activity")) {
            contentView = g().getLayoutInflater().inflate(R.layout.help_generic_activity, null);
            TextView helppage_dialog_title = contentView.findViewById(R.id.helppage_dialog_title);
            TextView helppage_dialog_content = contentView.findViewById(R.id.helppage_dialog_content);
            helppage_dialog_title.setText(R.string.help_dialog_hma_title);
            helppage_dialog_content.setText(R.string.help_dialog_hma_content);
        }
        else if (helpPage.equals("helppage_main_activity_bis1")) {
            contentView = g().getLayoutInflater().inflate(R.layout.help_generic_activity, null);
            TextView helppage_dialog_title = contentView.findViewById(R.id.helppage_dialog_title);
            TextView helppage_dialog_content = contentView.findViewById(R.id.helppage_dialog_content);
            helppage_dialog_title.setText(R.string.help_dialog_hma_title_bis1);
            helppage_dialog_content.setText(R.string.help_dialog_hma_content_bis1);
        }
        else if (helpPage.equals("helppage_main_activity_bis2")) {
            contentView = g().getLayoutInflater().inflate(R.layout.help_generic_activity, null);
            TextView helppage_dialog_title = contentView.findViewById(R.id.helppage_dialog_title);
            TextView helppage_dialog_content = contentView.findViewById(R.id.helppage_dialog_content);
            helppage_dialog_title.setText(R.string.help_dialog_hma_title_bis2);
            helppage_dialog_content.setText(R.string.help_dialog_hma_content_bis2);
        }
        else if (helpPage.equals("helppage_scan_code_activity")) {
            contentView = g().getLayoutInflater().inflate(R.layout.help_generic_activity, null);
            TextView helppage_dialog_title = contentView.findViewById(R.id.helppage_dialog_title);
            TextView helppage_dialog_content = contentView.findViewById(R.id.helppage_dialog_content);
            helppage_dialog_title.setText(R.string.help_dialog_hsca_title);
            helppage_dialog_content.setText(R.string.help_dialog_hsca_content);
        }
        else if (helpPage.equals("helppage_scan_code_activity_bis1")) {
            contentView = g().getLayoutInflater().inflate(R.layout.help_generic_activity, null);
            TextView helppage_dialog_title = contentView.findViewById(R.id.helppage_dialog_title);
            TextView helppage_dialog_content = contentView.findViewById(R.id.helppage_dialog_content);
            helppage_dialog_title.setText(R.string.help_dialog_hsca_title_bis1);
            helppage_dialog_content.setText(R.string.help_dialog_hsca_content_bis1);
        }
        else if (helpPage.equals("helppage_scan_code_activity_bis2")) {
            contentView = g().getLayoutInflater().inflate(R.layout.help_generic_activity, null);
            TextView helppage_dialog_title = contentView.findViewById(R.id.helppage_dialog_title);
            TextView helppage_dialog_content = contentView.findViewById(R.id.helppage_dialog_content);
            helppage_dialog_title.setText(R.string.help_dialog_hsca_title_bis2);
            helppage_dialog_content.setText(R.string.help_dialog_hsca_content_bis2);
        }
        else if (helpPage.equals("helppage_scan_code_activity_bis3")) {
            contentView = g().getLayoutInflater().inflate(R.layout.help_generic_activity, null);
            TextView helppage_dialog_title = contentView.findViewById(R.id.helppage_dialog_title);
            TextView helppage_dialog_content = contentView.findViewById(R.id.helppage_dialog_content);
            helppage_dialog_title.setText(R.string.help_dialog_hsca_title_bis3);
            helppage_dialog_content.setText(R.string.help_dialog_hsca_content_bis3);
        }
        else if (helpPage.equals("helppage_enter_code_activity")) {
            contentView = g().getLayoutInflater().inflate(R.layout.help_generic_activity, null);
            TextView helppage_dialog_title = contentView.findViewById(R.id.helppage_dialog_title);
            TextView helppage_dialog_content = contentView.findViewById(R.id.helppage_dialog_content);
            helppage_dialog_title.setText(R.string.help_dialog_heca_title);
            helppage_dialog_content.setText(R.string.help_dialog_heca_content);
        }

        // Unknown keys leave contentView null, giving a dialog with only the OK button and no
        // arrows.
        if (contentView != null) { builder.a_5.s = contentView; }

        // ok
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { }
        };
        AlertController.b_2 params = builder.a_5;
        // Empty handler: pressing OK runs no app code.
        params.h = "OK";
        params.i = positiveListener;

        // Chains are main_activity, bis1, bis2 and scan_code_activity, bis1, bis2, bis3. The first
        // page of a chain gets only a next arrow and the last only a back arrow.
        // enter_code_activity has no arrows. Each arrow creates a new HelpDialogFragment tagged
        // "HelpPage" for the neighbouring key.
        if (helpPage.equals("helppage_main_activity")) {
            DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new HelpDialogFragment("helppage_main_activity_bis1").w0(s_2, "HelpPage");
                }
            };
            builder.c(R.string.arrow_next_symbol, noListener);
        }
        else if (helpPage.equals("helppage_main_activity_bis1")) {
            // Middle page: next goes to bis2, back returns to the first page.
            builder.c(R.string.arrow_next_symbol, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new HelpDialogFragment("helppage_main_activity_bis2").w0(s_2, "HelpPage");
                }
            });
            DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new HelpDialogFragment("helppage_main_activity").w0(s_2, "HelpPage");
                }
            };
            builder.d(R.string.arrow_back_symbol, noListener);
        }
        else if (helpPage.equals("helppage_main_activity_bis2")) {
            DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new HelpDialogFragment("helppage_main_activity_bis1").w0(s_2, "HelpPage");
                }
            };
            builder.d(R.string.arrow_back_symbol, noListener);
        }
        else if (helpPage.equals("helppage_scan_code_activity")) {
            DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new HelpDialogFragment("helppage_scan_code_activity_bis1").w0(s_2, "HelpPage");
                }
            };
            builder.c(R.string.arrow_next_symbol, noListener);
        }
        else if (helpPage.equals("helppage_scan_code_activity_bis1")) {
            // Middle page: next goes to bis2, back returns to the first scan page.
            builder.c(R.string.arrow_next_symbol, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new HelpDialogFragment("helppage_scan_code_activity_bis2").w0(s_2, "HelpPage");
                }
            });
            DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new HelpDialogFragment("helppage_scan_code_activity").w0(s_2, "HelpPage");
                }
            };
            builder.d(R.string.arrow_back_symbol, noListener);
        }
        else if (helpPage.equals("helppage_scan_code_activity_bis2")) {
            // Middle page: next goes to bis3, back returns to bis1.
            builder.c(R.string.arrow_next_symbol, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new HelpDialogFragment("helppage_scan_code_activity_bis3").w0(s_2, "HelpPage");
                }
            });
            DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new HelpDialogFragment("helppage_scan_code_activity_bis1").w0(s_2, "HelpPage");
                }
            };
            builder.d(R.string.arrow_back_symbol, noListener);
        }
        else if (helpPage.equals("helppage_scan_code_activity_bis3")) {
            DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new HelpDialogFragment("helppage_scan_code_activity_bis2").w0(s_2, "HelpPage");
                }
            };
            builder.d(R.string.arrow_back_symbol, noListener);
        }

        // Returning true on release of the back key consumes it, so back does not close this
        // dialog. All other keys are passed on.
        DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                return (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP);
            }
        };
        builder.a_5.o = onKeyListener;

        Dialog dialog = builder.a();
        // Taps outside the dialog do not dismiss it either.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
