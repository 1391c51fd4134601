package peldero;

import com.obmeren.channel.activity.LibBaseMainActivity;
import com.xuexiang.xupdate.entity.UpdateError;

import updater.UpdateFailureCallback;

public class UpdateErrorListener implements UpdateFailureCallback {
    /**
     * Ignores update errors; the activity argument is not kept.
     */
    public UpdateErrorListener(LibBaseMainActivity activity) {
    }
    @Override
    public void onUpdateError(UpdateError error) {
    }
}
