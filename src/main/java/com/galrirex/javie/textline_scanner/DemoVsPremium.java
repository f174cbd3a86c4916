/*
 * Shows a static page comparing the demo and premium editions. The toolbar is installed as the
 * action bar, and its up arrow closes the screen, returning to whichever screen started it.
 */
package com.galrirex.javie.textline_scanner;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/** Tells what the demo version lacks compared to the premium one. */
public class DemoVsPremium extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_vs_premium);

        Toolbar toolbar = findViewById(R.id.app_toolbar_00);
        // Must run before getSupportActionBar() below, which needs this toolbar in place to return
        // it.
        getDelegate().setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.app_name));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts like back here: finishing removes this screen instead of starting a parent
            // activity.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
