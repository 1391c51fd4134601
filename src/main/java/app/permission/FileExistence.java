/*
 * Wraps File.exists for a path string, giving true when something exists at that path.
 */
package app.permission;

import java.io.File;

public final class FileExistence {
   public static boolean exists2(String path) {
      return (new File(path)).exists();
   }
}
