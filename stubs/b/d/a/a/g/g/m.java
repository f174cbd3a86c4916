// Stand-in for the Play services OCR engine options (the OCR library is not served); none are needed.
package b.d.a.a.g.g;

public class m {
}
