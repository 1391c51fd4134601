// Stand-in for WheelView's OnWheelChangedListener (com.cncoderx.wheelview, kept in the package the code names): told when the wheel's current item changes. The body is optional, since the code's listener leaves it empty.
package wheel;

import com.cncoderx.wheelview.WheelView;

public interface WheelChangedListener {
    default void onChanged(WheelView view, int oldIndex, int newIndex) {
    }
}
