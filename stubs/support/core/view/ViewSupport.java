// Stand-in for the AndroidX view support holder (not available here).
package support.core.view;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewSupport {
    public static final AtomicInteger nextGeneratedId = new AtomicInteger(1);
}
