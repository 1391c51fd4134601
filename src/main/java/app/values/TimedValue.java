/*
 * The constructor and isValid behave the same for every kind, so kind has no effect on either.
 */
package app.values;

/**
 * An instance holds a value together with an expiry time in milliseconds.
 */
public class TimedValue {
    public String value;
    public final int kind;
    /**
     * No constructor sets this, so it starts at zero and isValid stays false until a caller
     * assigns a future time.
     */
    public long expiresAt;
    public String label;

    public TimedValue(String value, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.value = value;
                break;
            default:
                this.value = value;
                break;
        }
    }

    public boolean isValid() {
        switch (this.kind) {
            case 0:
                return this.expiresAt > System.currentTimeMillis();
            default:
                return this.expiresAt > System.currentTimeMillis();
        }
    }

}
