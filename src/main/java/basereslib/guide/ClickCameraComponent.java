package basereslib.guide;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.binioter.guideview.Component;

/**
 * The camera guide's hint: a camera sign shown above the highlighted camera buttons.
 */
public class ClickCameraComponent implements Component {

    @Override
    public ImageView getView(LayoutInflater inflater) {
        ImageView view = new ImageView(inflater.getContext());
        view.setImageResource(android.R.drawable.ic_menu_camera);
        return view;
    }

    @Override
    public int getAnchor() {
        return Component.ANCHOR_TOP;
    }

    @Override
    public int getFitPosition() {
        return Component.FIT_CENTER;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return -10;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
