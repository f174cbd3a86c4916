// Stand-in for the Play services OCR engine options (the OCR library is not served); none are needed.
package com.google.android.gms.vision.text.internal;

public class OcrOptions {
}
