/*
 * Shows the About screen with the app name, version and a Demo or Premium label, and lets the user
 * start an in-app update check through the Play Core update manager. onCreate builds or reuses a
 * process-wide AppUpdateComponent and takes the AppUpdateManager from it. The check button
 * registers installStateListener and requests update info, handing the result to
 * AboutPurchaseCallback on the main thread. The listener is removed when an install reaches
 * INSTALLED or in onStop. Results of the update flow return through onActivityResult under request
 * code 124, and a saved process id lets onCreate detect a restore into a new process.
 */
package com.galrirex.javie.textline_scanner;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import app.ui.listeners.AboutPurchaseCallback;

import com.google.android.play.core.appupdate.AppUpdateComponent;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateModule;
import com.google.android.play.core.appupdate.ComponentHolder;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.tasks.TaskExecutors;

public class About extends AppCompatActivity {

    /**
     * Holds the last "please wait" toast so onDestroy can cancel it; stays null until a check gets
     * past the network test.
     */
    public Toast toast = null;

    /**
     * <p>We need to determine execution time difference between clicks.</p>
     *
     * */

    public long lastClickTime = 0; /* Milliseconds */


    /**
     * Assigned at the end of onCreate; onBtnCheckUpdateVersion calls it without a null check,
     * while the listener and onStop guard against null.
     */
    public AppUpdateManager appUpdateManager;

    /**
     * One shared instance, so the same object that is registered in onBtnCheckUpdateVersion can be
     * unregistered here or in onStop.
     */
    public InstallStateUpdatedListener installStateListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(Object o) {
            InstallState state = (InstallState) o;
            // The listener removes itself once the install status is INSTALLED; every other status,
            // including DOWNLOADED, is ignored.
            if (state.installStatus() != InstallStatus.DOWNLOADED) {
                if (state.installStatus() == InstallStatus.INSTALLED) {
                    if (appUpdateManager != null) appUpdateManager.unregisterListener(installStateListener);
                }
            }
        }
    };


    /**
     * Acts only when the click passes both time gates below and the device has a connected
     * network; then it shows a wait toast, registers the install listener and asks the manager for
     * update info.
     */
    public void onBtnCheckUpdateVersion(View view) {

        /* Ignore clicks that follow the previous one too closely */

        long sinceLastClick = SystemClock.elapsedRealtime() - lastClickTime;

        long now = SystemClock.elapsedRealtime();

        // A click within 500 ms of the recorded time moves the recorded time forward and is
        // dropped, so a burst of taps keeps pushing the window; e.g. recorded 10000, a tap at
        // 10300 becomes the new recorded time.
        if (sinceLastClick < 500L) {
            lastClickTime = now;
            return;
        }

        // A click under 3000 ms after the recorded time is dropped without updating it; e.g.
        // recorded 10300, a tap at 12000 (1700 ms) is ignored, while a tap at 13400 (3100 ms)
        // passes.
        if (now - lastClickTime < 3000L) { return; }

        // Recording the accepted click opens a new 3000 ms window.
        lastClickTime = SystemClock.elapsedRealtime();

        ConnectivityManager connMgr =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, and the null check treats
        // that as disconnected.
        NetworkInfo nwInfo = connMgr.getActiveNetworkInfo();
        boolean isConnected = (nwInfo != null && nwInfo.isConnected());

        if (!isConnected) {

            Toast.makeText(About.this,
                    getString(R.string.a_t_obcuv_please_connect_to_internet), Toast.LENGTH_LONG).show();

            return;
        }

        // Kept in the field so onDestroy can cancel it if the activity goes away while the toast
        // is showing.
        toast = Toast.makeText(this,
                getString(R.string.a_t_obcuv_please_wait), Toast.LENGTH_LONG);

        toast.show();

        /* Check for an update */

        appUpdateManager.registerListener(installStateListener);

        // The listener was registered just before this request; only status INSTALLED or onStop
        // removes it again.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(
                TaskExecutors.MAIN_THREAD,
                new AboutPurchaseCallback(this)
        );

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        /* Restart from MainActivity when the saved state comes from another process */

        if (savedInstanceState != null
                && !String.valueOf(Process.myPid()).equals(savedInstanceState.getString("outPID"))) {

            // Reached when a saved state exists and its outPID differs from the current process
            // id, meaning the activity was restored in a new process; e.g. saved "1234" against a
            // current 5678.
            Intent intent = new Intent(About.this, MainActivity.class);

            /* Start the target Activity in a new task, clearing the existing one */

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(intent);

            // finish() does not end this method, so the layout and update setup below still run
            // for the finishing instance.
            finish();

        }

        setContentView(R.layout.activity_about);

        Toolbar toolbar = findViewById(R.id.app_toolbar_00);

        getDelegate().setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(getString(R.string.app_name));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        TextView tv_app_version
                = findViewById(R.id.tv_about_page_version_value);

        TextView tv_app_name
                = findViewById(R.id.tv_about_page_app_name_value);

        // The placeholder stays in place if the package lookup throws before versionName is read.
        String appVersion = "?.?";
        String versionText = appVersion;

        try {
            String packageName = this.getPackageName();

            appVersion = (this.getPackageManager().getPackageInfo(packageName, 0)).versionName;

            // A stored 0, or a missing key that defaults to 0, gives the Demo label; any other
            // number gives Premium.
            int flag = PreferenceManager.getDefaultSharedPreferences(About.this).getInt("THREE_BITS_PATTERN_SUBSCRIPTION", 0);

            if (flag == 0) { appVersion = appVersion + "     (Demo)"; }

            else { appVersion = appVersion + "     (Premium)"; }

            versionText = appVersion;

        } catch (PackageManager.NameNotFoundException e) {

            // getPackageInfo threw before appVersion changed, so the placeholder is shown.
            versionText = appVersion;

        } catch (Exception e) {

            e.printStackTrace();

            // Shows whatever appVersion held at that point, e.g. the bare versionName without a
            // suffix when getInt throws ClassCastException because the key holds a non-int.
            versionText = appVersion;
        }

        tv_app_version.setText(versionText);

        tv_app_name.setText(getString(R.string.app_name));

        /* Create the shared update component once */

        AppUpdateComponent updateComponent;

        // Locking on the holder class lets only one caller create the component, and the null
        // check inside the lock makes every later call reuse it.
        synchronized (ComponentHolder.class) {

            if (ComponentHolder.component == null) {

                Context applicationContext = getApplicationContext();

                // Falls back to the activity context when getApplicationContext returns null.
                AppUpdateModule updateModule = new AppUpdateModule(applicationContext == null ? this
                        : applicationContext);

                ComponentHolder.checkNotNull(updateModule, AppUpdateModule.class);

                ComponentHolder.component = new AppUpdateComponent(updateModule);
            }

            updateComponent = ComponentHolder.component;
        }

        appUpdateManager = updateComponent.managerProvider.get();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        /* Result of the update flow */

        if (requestCode == 124) {

            // Only request code 124 is handled; other request codes reach only super.
            if ( resultCode == RESULT_CANCELED ) {

                Toast.makeText(getApplicationContext(),
                        getString(R.string.a_t_oar_update_canceled_by_user),
                        Toast.LENGTH_LONG).show();

            } else if ( resultCode == RESULT_OK ) {

                Toast.makeText(getApplicationContext(),
                        getString(R.string.a_t_oar_update_successful),
                        Toast.LENGTH_LONG).show();

            } else {

                // Any result code other than canceled or OK, such as a failure code from the
                // update flow, ends up here.
                Toast.makeText(getApplicationContext(),
                        getString(R.string.a_t_oar_update_failed_try_again),
                        Toast.LENGTH_LONG).show();

            }
        }
    }


    @Override
    public void onDestroy() {

        super.onDestroy();

        /* Hide toasts if any */

        if (toast != null) { toast.cancel(); }

    }


    /**
     * This event will be fired when the user presses a menu item
     *
     * @param menu_item A menu item which has been pressed
     * @return always true
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menu_item) {
        int id = menu_item.getItemId();
        // Only the toolbar home arrow closes the screen; every other item is still reported as
        // handled.
        if (id == android.R.id.home) {
            finish();
        }
        return (true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // Read back in onCreate; a restore into a different process sees a different pid and
        // restarts at MainActivity.
        outState.putString("outPID",String.valueOf(Process.myPid()));
    }

    @Override
    public void onStop() {

        // Matches the registration in onBtnCheckUpdateVersion; after returning, a new check
        // registers the listener again.
        super.onStop();

        /* Stop listening for install state updates */

        if (appUpdateManager != null) { appUpdateManager.unregisterListener(installStateListener); }

    }
}

/* End of the About activity */
