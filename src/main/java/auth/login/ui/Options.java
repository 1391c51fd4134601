package auth.login.ui;

/**
 * Extra settings for the login page, passed next to its builder. The page reads none of them and
 * its one caller passes null.
 */
public class Options {
}
