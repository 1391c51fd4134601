package digest;

/**
 * Marks a value kept as a digest by TaskRegistry.
 */
public class DigestHolder {
}
