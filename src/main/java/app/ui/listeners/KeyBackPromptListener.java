/*
 * Swallows the back key's release so the dialog does not handle it; presses and other keys return
 * false, and the activity argument is unused.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.galrirex.javie.textline_scanner.MainActivity;

public class KeyBackPromptListener implements DialogInterface.OnKeyListener
{
    public KeyBackPromptListener(MainActivity activity) {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
    }

}
