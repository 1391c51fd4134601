// Stand-in for ExpansionPanel's ExpansionLayoutCollection state (kept in the package the code names): the layouts collected under one root, the listener added to each, and whether opening one closes the others.
package expansion;

import com.github.florent37.expansionpanel.ExpansionLayout;

import java.util.ArrayList;
import java.util.List;

public class LayoutState {
    public final List<ExpansionLayout> layouts = new ArrayList<>();
    /** When set, only one of the layouts may be open at a time. */
    public boolean expanded;

    public final ExpansionLayout.Listener listener = new ExpansionLayout.Listener() {
        @Override
        public void onExpansionChanged(ExpansionLayout layout, boolean isExpanded) {
            if (isExpanded && expanded) {
                for (ExpansionLayout other : layouts) {
                    if (other != layout) {
                        other.collapse(true);
                    }
                }
            }
        }
    };
}
