package model;

/**
 * Posted when a crop is saved; the page editor then reloads the cropped page.
 */
public class ClipResultEvent {
    public final String result;

    public ClipResultEvent(String result) {
        this.result = result;
    }
}
