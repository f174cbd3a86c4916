// Stand-in for AndroidX AlertController (not available here): only its parameter holder.
package androidx.appcompat.app;

import android.content.DialogInterface;
import android.view.View;

public class AlertController {

    /**
     * Unlike AndroidX, this holder has no apply method or item-list fields.
     */
    public static class AlertParams {
        public int mIconId;
        public CharSequence mTitle;
        public CharSequence mMessage;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;
        public CharSequence mNeutralButtonText;
        public DialogInterface.OnClickListener mNeutralButtonListener;
        public boolean mCancelable = true;
        public DialogInterface.OnKeyListener mOnKeyListener;
        public View mView;
    }
}
