// Stand-in for AndroidX AlertDialog and its Builder (not available here): a platform AlertDialog
// built from AlertController.b_2 params.
package a.b.c;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;

public class f extends AlertDialog {

    public f(Context context) {
        super(context);
    }

    public static class a_2 {
        public final Context context;
        public final AlertController.b_2 a_5 = new AlertController.b_2();

        public a_2(Context context) {
            this.context = context;
        }

        /** Builds the dialog from a_5; a null button listener just closes the dialog. */
        public f a() {
            AlertController.b_2 p = a_5;
            f dialog = new f(context);
            if (p.c != 0) dialog.setIcon(p.c);
            dialog.setTitle(p.e);
            if (p.g != null) dialog.setMessage(p.g);
            if (p.s != null) dialog.setView(p.s);
            if (p.h != null) dialog.setButton(DialogInterface.BUTTON_POSITIVE, p.h, p.i);
            if (p.j != null) dialog.setButton(DialogInterface.BUTTON_NEGATIVE, p.j, p.k);
            if (p.l != null) dialog.setButton(DialogInterface.BUTTON_NEUTRAL, p.l, p.m);
            dialog.setCancelable(p.n);
            dialog.setOnKeyListener(p.o);
            return dialog;
        }

        public a_2 b(int messageId) {
            a_5.g = context.getText(messageId);
            return this;
        }

        public a_2 c(int textId, DialogInterface.OnClickListener listener) {
            a_5.j = context.getText(textId);
            a_5.k = listener;
            return this;
        }

        public a_2 d(int textId, DialogInterface.OnClickListener listener) {
            a_5.l = context.getText(textId);
            a_5.m = listener;
            return this;
        }

        public a_2 e(int textId, DialogInterface.OnClickListener listener) {
            return f(context.getText(textId), listener);
        }

        public a_2 f(CharSequence text, DialogInterface.OnClickListener listener) {
            a_5.h = text;
            a_5.i = listener;
            return this;
        }

        public a_2 g(int titleId) {
            a_5.e = context.getText(titleId);
            return this;
        }
    }
}
