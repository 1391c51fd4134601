/*
 * Declares an empty, deprecated marker interface with no members.
 */
package app.legacy;

@Deprecated
public interface LegacyMarker {
}
