/*
 * Consumes the release of the back key before the dialog handles it; a key press and every other
 * key return false, and the activity argument is not kept.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.galrirex.javie.textline_scanner.MainActivity;

public class KeyBackCancelListener implements DialogInterface.OnKeyListener
{

    public KeyBackCancelListener(MainActivity activity) {
    }


    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
    }

}
