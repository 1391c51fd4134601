package events;

import com.mob.OperationCallback;

/**
 * Outcome of handing the user's privacy consent to the Mob SDK; nothing waits for it.
 */
public class HiddenLoadingEvent extends OperationCallback<Void> {
}
