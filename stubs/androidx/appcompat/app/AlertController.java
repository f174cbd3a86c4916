// Stand-in for AndroidX AlertController (not available here): only its parameter holder.
package androidx.appcompat.app;

import android.content.DialogInterface;
import android.view.View;

public class AlertController {

    public static class b_2 {
        public int c;
        public CharSequence e;
        public CharSequence g;
        public CharSequence h;
        public DialogInterface.OnClickListener i;
        public CharSequence j;
        public DialogInterface.OnClickListener k;
        public CharSequence l;
        public DialogInterface.OnClickListener m;
        public boolean n = true;
        public DialogInterface.OnKeyListener o;
        public View s;
    }
}
