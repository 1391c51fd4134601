/*
 * Implements the update library's failure listener; the constructor discards its activity argument
 * and onFailure does nothing with the error.
 */
package peldero;

import com.obmeren.channel.activity.LibBaseMainActivity;
import com.xuexiang.xupdate.entity.UpdateError;

import com.xuexiang.xupdate.listener.OnUpdateFailureListener;

public class UpdateErrorListener implements OnUpdateFailureListener {
    public UpdateErrorListener(LibBaseMainActivity activity) {
    }
    @Override
    public void onFailure(UpdateError error) {
    }
}
