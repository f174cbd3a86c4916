package com.galrirex.javie.textline_scanner;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.pages.RecordDialogs;

/**
 * @brief provides an activity that perform a web search for a certain String.
 */
public class WebSearch extends AppCompatActivity {

    public ProgressBar progressBar;
    public WebView webView;
    public boolean pageFinished = false;  // if page already finished, we can ignore onReceivedError.
    public boolean errorReported = false; // if error reported, we can ignore onPageFinished.


    /**
     * Back walks through the WebView history first and only falls through when no history is left.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // if our PID is not the same as the PID stored in the saved instance state then
            // we restart the MainActivity
            if (!String.valueOf(android.os.Process.myPid()).equals(savedInstanceState.getString("outPID"))) {
                // A PID different from the saved one means the process was recreated. The app
                // restarts at MainActivity with a cleared task instead of restoring this screen.
                Intent mainIntent = new Intent(this, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);
                finish();
            }
        }

        //****** Standard stuff for loading a widget (WebView) in an activity (i.e. WebSearch) ******//

        setContentView(R.layout.activity_web_search);

        final String APP_NAME;

        //-------------------//
        //--- Local setup ---//
        //-------------------//
        Toolbar appToolbar = findViewById(R.id.app_toolbar_00);
        getDelegate().setSupportActionBar(appToolbar);  // connect the toolbar to the own layout

        // ---------------------------------------------------------------------------------------//
        // --- Actions for navigation bar (UP and BACK buttons) ------------------------------- //
        // ---------------------------------------------------------------------------------------//
        // the UP button on the toolbar gets enabled in onCreateOptionsMenu(Menu)


        // ---------------------------------------------------------------------------------------//
        // --- Actions for toolbar -------------------------------------------------------------//
        // ---------------------------------------------------------------------------------------//
        APP_NAME = getString(R.string.app_name);
        getSupportActionBar().setTitle(APP_NAME);

        //---------------------------------//
        //--- Initial stuff for WebView ---//
        //---------------------------------//
        progressBar = findViewById(R.id.progressBar);

        // The extra must be present, because a null value throws at the prefix check below.
        String textCodeToSearch = getIntent().getStringExtra("textCodeToWebSearch");
        String urlAddress;

        // if textCodeToSearch starts with --> https:// or http:// or www. --> OPEN URL (textCodeToSearch,
        // with https:// before www.)
        if ((textCodeToSearch.length() > 9 && textCodeToSearch.substring(0,8).equals("https://")) ||
            (textCodeToSearch.length() > 8 && textCodeToSearch.substring(0,7).equals("http://"))  ||
            (textCodeToSearch.length() > 5 && textCodeToSearch.substring(0,4).equals("www."))) {
            urlAddress = textCodeToSearch.startsWith("www.") ? "https://" + textCodeToSearch : textCodeToSearch;
        } else {
            // Google, the text encoded so that '&', '#', '%' and spaces stay in the query
            urlAddress = "https://www.google.ch/search?q=\"" + Uri.encode(textCodeToSearch) + "\"";
        }

        // Both branches give a non-blank address, so openUrl's blank-address dialog is never
        // reached from here.
        openUrl(urlAddress);
    }



    /**
     * Shows an error dialog; when the OK button in the error dialog is pushed the WebSearch
     * activity gets finished.
     * @param dialogTitle    title of the error dialog
     * @param dialogMessage  message of the error dialog
     * @param dialogContext  the context where to show the dialog
     */
    public void showErrorAndExit(String dialogTitle, String dialogMessage, Context dialogContext){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(dialogContext);
        AlertController.AlertParams params = dialogBuilder.P;
        params.mTitle = dialogTitle;
        params.mMessage = dialogMessage;
        params.mIconId = R.drawable.ic_error_red_24dp;
        // make Cancelable() not work with Android hardware button to go back
        params.mCancelable = false;
        // error dialog, and when the ok button is pushed we exit this activity
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // OK is the only way to close this dialog, so every error path ends the activity
                // here.
                finish();
            }
        };
        params.mPositiveButtonText = "OK";
        params.mPositiveButtonListener = okListener;
        dialogBuilder.create().show();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        /* The menu inflater is fetched, but no menu gets inflated. */
        getMenuInflater();
        /* Enable the UP button. */
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled, but only the home (UP) item has an action.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed(); // it simulates the behavior of the app BACK button.
            return true;
        }
        return true;
    }



    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // we store 'our' PID, so when onCreate is called we can compare it with the current one
        outState.putString("outPID", String.valueOf(android.os.Process.myPid()));
    }


    /**
     * Open (by using a web view) a given URL address.
     * @param urlAddress the URL address to be loaded.
     */
    public void openUrl(final String urlAddress) {
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Wide viewport plus overview mode start zoomed out, so a desktop-width page fits the
        // screen on first load.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.setWebViewClient(new WebViewClient(){
            /**
             * Called when page finishing loading.
             * We generate an error dialog if the loaded page is "about:blank".
             * @param view The WebView that is initiating the callback.
             * @param url The url of the page.
             */
            @Override
            public void onPageFinished(WebView view, String url) {

                // An error has already shown its dialog, so this finish callback is used up. The
                // flag is reset so that a later load reacts again.
                if(errorReported){
                    errorReported = false;
                    return;
                }
                progressBar.setVisibility(View.GONE);
                pageFinished = true;

                if(url.equals("about:blank")){
                    String dialogTitle    = getString(R.string.msg_ws_not_page_not_available_title);
                    String dialogMessage  = getString(R.string.msg_ws_not_page_not_available_title) + "\n\n" + "(WP.dWP.oPF.00)";
                    showErrorAndExit(dialogTitle, dialogMessage, WebSearch.this);
                }
            }


            /**
             * Shows an error dialog with the description of the received error.
             */
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                // A failing part of the page (an image, a script) leaves the page itself shown.
                if (!request.isForMainFrame()) {
                    return;
                }
                // the flags make sure only one of onPageFinished / onReceivedError reacts:
                errorReported = true;
                // An error of the page that arrives after it has finished is ignored once.
                // errorReported was already set above, so the next onPageFinished is skipped as
                // well.
                if(pageFinished) {
                    pageFinished = false;
                    return;
                }
                progressBar.setVisibility(View.GONE);

                StringBuilder errorDescription;
                // A null error leaves empty parentheses "()" at the end of the message.
                if(error != null) {
                    errorDescription = new StringBuilder(error.getDescription());  // e.g.: net::ERR_NAME_NOT_RESOLVED
                } else {
                    errorDescription = new StringBuilder("");
                }

                String dialogTitle    = getString(R.string.msg_ws_not_page_not_available_title);
                String dialogMessage  = getString(R.string.msg_ws_not_page_not_available_title) + "\n\n" + "(WS.dWP.oRE.00)" + "\n\n" + "(" + errorDescription + ")";
                showErrorAndExit(dialogTitle, dialogMessage, WebSearch.this);
            }


            /** Give application a chance to handle the URL. */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());  // it must be getUrl()

                // the url is loaded above: returning true keeps our WebView from loading it again
                return true;
            }

        });


        // load page
        if(urlAddress == null || urlAddress.trim().isEmpty()) {
            String dialogTitle    = getString(R.string.msg_ws_not_page_not_available_title);
            String dialogMessage  = getString(R.string.msg_ws_not_page_not_available_title) + "\n\n" + "(WP.dWP.01)";
            showErrorAndExit(dialogTitle, dialogMessage, this);
        } else {
            // delay before loading the page:
            final int amountOfTimeForLoad = 0;
            // Even with a delay of 0 ms, the load is posted to the message queue. It runs after
            // onCreate returns, once the WebViewClient is installed.
            final Handler loadHandler = new Handler();
            loadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // load page to search
                    webView.loadUrl(urlAddress);
                }
            }, amountOfTimeForLoad);

            // if app is the demo version:
            if(! RecordDialogs.isSubscribed(this)) {
                // the activity gets closed by the program after some seconds:
                final int amountOfTimeForDemo = 12000; // 12000 --> close after 12 seconds
                // The 12 second demo limit counts from when the load is posted, not from when the
                // page finishes. The toast and finish() run whatever the page state is.
                final Handler handler_09 = new Handler();
                handler_09.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast toastWarning = Toast.makeText(WebSearch.this, getString(R.string.ws_demo_version_00_str), Toast.LENGTH_LONG);
                        toastWarning.setGravity(Gravity.CENTER, 0, 0);
                        toastWarning.show();
                        finish();
                    }
                }, amountOfTimeForDemo);
            }

        }
    }
}
