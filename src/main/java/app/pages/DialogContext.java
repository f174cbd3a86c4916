package app.pages;

import android.content.Context;
import android.content.ContextWrapper;


/**
 * A plain Context Wrapper around a given context.
 */
public class DialogContext extends ContextWrapper {

    /**
     * Adds nothing to ContextWrapper; every call goes to the wrapped context.
     */
    public DialogContext(Context context) {
        super(context);
    }
}
