package security;

import java.security.SecureRandom;

/**
 * One shared source of secure random numbers.
 */
public class RandomHolder {
    public static final SecureRandom random = new SecureRandom();
}
