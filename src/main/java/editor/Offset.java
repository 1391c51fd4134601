package editor;

/**
 * Top-left position of a zoomed page inside its view.
 */
public class Offset {
    public float x;
    public float y;

    public Offset(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
