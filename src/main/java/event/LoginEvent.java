package event;

/**
 * Posted when the user chose to log in another way from the one-click login screen.
 */
public class LoginEvent {
    public final boolean other;

    public LoginEvent(boolean other) {
        this.other = other;
    }
}
