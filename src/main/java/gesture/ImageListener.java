/*
 * Callback invoked with an image view once its image is ready.
 */
package gesture;

import android.widget.ImageView;

public interface ImageListener {
    void onImageReady(ImageView imageView); 
}
