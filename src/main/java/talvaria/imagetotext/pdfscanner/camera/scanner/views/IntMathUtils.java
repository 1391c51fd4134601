/*
 * Computes (v1*v2+v3)/v4 in truncating int arithmetic; (3*4+2)/5 gives 2.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

public final class IntMathUtils {
    public static int mulAddDiv(int v1, int v2, int v3, int v4) {
        return ((v1 * v2) + v3) / v4;
    }
}
