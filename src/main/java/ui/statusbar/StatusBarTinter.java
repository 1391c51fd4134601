/*
 * Contract for tinting a window's status bar with a given color.
 */
package ui.statusbar;

import android.view.Window;

public interface StatusBarTinter {

    void apply(Window window, int statusColor);

}
