// Stand-in for the Play services Size, the camera frame size (no camera device on this JVM): a size in pixels.
package com.google.android.gms.common.images;

public class Size {
    /** Height. */
    public final int mHeight;
    /** Width. */
    public final int mWidth;

    public Size(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
