// Stand-in for AndroidX AlertDialog and its Builder (not available here): a platform AlertDialog
// built from AlertController.AlertParams.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Unlike AndroidX, whose AlertDialog is built on AppCompatDialog with its own layout, this is the
 * platform dialog.
 */
public class AlertDialog extends android.app.AlertDialog {

    public AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        public final Context context;
        public final AlertController.AlertParams P = new AlertController.AlertParams();

        public Builder(Context context) {
            this.context = context;
        }

        /** Builds the dialog from P; a null button listener just closes the dialog. */
        public AlertDialog create() {
            AlertController.AlertParams p = P;
            AlertDialog dialog = new AlertDialog(context);
            if (p.mIconId != 0) dialog.setIcon(p.mIconId);
            dialog.setTitle(p.mTitle);
            if (p.mMessage != null) dialog.setMessage(p.mMessage);
            if (p.mView != null) dialog.setView(p.mView);
            if (p.mPositiveButtonText != null) dialog.setButton(DialogInterface.BUTTON_POSITIVE, p.mPositiveButtonText, p.mPositiveButtonListener);
            if (p.mNegativeButtonText != null) dialog.setButton(DialogInterface.BUTTON_NEGATIVE, p.mNegativeButtonText, p.mNegativeButtonListener);
            if (p.mNeutralButtonText != null) dialog.setButton(DialogInterface.BUTTON_NEUTRAL, p.mNeutralButtonText, p.mNeutralButtonListener);
            // AndroidX's create also sets canceled-on-touch-outside when cancelable and passes on
            // the cancel and dismiss listeners; only these two are applied here.
            dialog.setCancelable(p.mCancelable);
            dialog.setOnKeyListener(p.mOnKeyListener);
            return dialog;
        }

        public Builder setMessage(int messageId) {
            P.mMessage = context.getText(messageId);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            P.mNegativeButtonText = context.getText(textId);
            P.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            P.mNeutralButtonText = context.getText(textId);
            P.mNeutralButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            P.mPositiveButtonText = text;
            P.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setTitle(int titleId) {
            P.mTitle = context.getText(titleId);
            return this;
        }
    }
}
