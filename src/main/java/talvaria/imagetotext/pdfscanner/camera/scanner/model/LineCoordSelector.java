/*
 * Supplies int keys for the stream min and max calls in ResultData.Lines.getRegion. Each of the
 * four constants selects one key function, and every key function returns its value unchanged.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import java.util.function.ToIntFunction;

public final class LineCoordSelector implements ToIntFunction<Integer> {
    public static final LineCoordSelector MIN_X = new LineCoordSelector(0);
    public static final LineCoordSelector MIN_Y = new LineCoordSelector(1);
    public static final LineCoordSelector MAX_X = new LineCoordSelector(2);
    public static final LineCoordSelector MAX_Y = new LineCoordSelector(3);
    public final int kind;

    public LineCoordSelector(int kind) {
        this.kind = kind;
    }

    @Override
    public final int applyAsInt(Integer v) {
        // Any kind outside 0 to 2 falls to default and uses keyMaxY, so a selector built with kind
        // 7 behaves like MAX_Y.
        switch (kind) {
            case 0:
                return ResultData.Lines.keyMinX(v);
            case 1:
                return ResultData.Lines.keyMinY(v);
            case 2:
                return ResultData.Lines.keyMaxX(v);
            default:
                return ResultData.Lines.keyMaxY(v);
        }
    }
}
