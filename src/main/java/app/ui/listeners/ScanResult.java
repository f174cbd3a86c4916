package app.ui.listeners;

import android.graphics.RectF;

/**
 * One text line kept from a frame: its text and its box in frame pixels.
 */
public class ScanResult {
    public String text;
    public final RectF bounds = new RectF();
}
