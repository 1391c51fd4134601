/*
 * Empty marker type for save callbacks; the save tasks cast it to PuzzleActivity$OooO00o before
 * use.
 */
package photo.save;

public interface SaveCallback {
}
