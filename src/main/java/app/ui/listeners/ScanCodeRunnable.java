package app.ui.listeners;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import com.galrirex.javie.textline_scanner.R;
import com.galrirex.javie.textline_scanner.ScanCode;

/**
 * Run on the UI thread when codes are found: makes both code fields plain editable single-line text
 * fields again, undoing what the "not found" display sets, and shows the Copy button of each code
 * found.
 */
public class ScanCodeRunnable implements Runnable {
    private final ScanCode activity;

    public ScanCodeRunnable(ScanCode activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (EditText field : new EditText[]{activity.editTextFirstCode, activity.editTextSecondCode}) {
            // 18sp is an EditText's default text size.
            field.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            field.setSingleLine(true);
            field.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            field.setTypeface(null, Typeface.NORMAL);
            field.setScrollBarFadeDuration(ViewConfiguration.getScrollBarFadeDuration());
            field.setFocusable(true);
            field.setFocusableInTouchMode(true);
        }
        activity.findViewById(R.id.btn_1st_code_copy).setVisibility(View.VISIBLE);
        if (activity.codeCount > 1) {
            activity.findViewById(R.id.btn_2nd_code_copy).setVisibility(View.VISIBLE);
        }
    }
}
