/*
 * Popup showing a wheel of subjects with a cancel control and a confirm control. Confirm reads the
 * selected subject and recovers the SelectWrongQuestionActivity behind the callback. It then shows
 * that activity's loading state and starts a CropAndSaveThread paired with a
 * SaveWrongQuestionHandler built from the activity and the subject. Show and dismiss animations
 * each wrap one animation built from PopupAnimationConfig in an AnimationSet, which copies the
 * child's fill flags.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import app.doclist.CropAndSaveThread;
import app.doclist.SaveWrongQuestionHandler;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import androidx.constraintlayout.core.state.ScreenListeners;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SelectWrongQuestionActivity;

import com.cncoderx.wheelview.WheelView;
import com.jiujin.shijuan.cuoti.R;

import java.util.Objects;

import wheel.WheelChangedListener;

import animation.AnimationConfig;
import animation.PopupAnimationConfig;

import razerdp.basepopup.BasePopupWindow;

public class SubjectPopup extends BasePopupWindow {
    /**
     * callback may be null, in which case the confirm control does nothing.
     */
    public SubjectPopup(Context context, final SubjectCallback callback) {
        super(context);
        setContentView(R.layout.i6);

        final WheelView wheelView = (WheelView) findViewById(R.id.af3);
        // The listener is an empty anonymous subclass, so it adds no behavior of its own for wheel
        // changes.
        wheelView.setOnWheelChangedListener(new WheelChangedListener() {});

        findViewById(R.id.m7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel control only dismisses; nothing is saved.
                SubjectPopup.this.dismiss(true);
            }
        });

        findViewById(R.id.f6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The wheel's items must be Strings, or this cast throws ClassCastException.
                    String currentItem = (String) wheelView.getCurrentItem();
                    // The callback must be a ScreenListeners whose screen field is a
                    // SelectWrongQuestionActivity. Any other type throws ClassCastException.
                    SelectWrongQuestionActivity activity = (SelectWrongQuestionActivity) ((ScreenListeners) callback).screen;
                    int marker = SelectWrongQuestionActivity.initMarker;
                    // Throws NullPointerException when the screen field is null, before any
                    // loading state is shown.
                    Objects.requireNonNull(activity);
                    SaveWrongQuestionHandler handler = new SaveWrongQuestionHandler(activity, currentItem);
                    // Loading is shown before the thread starts, and the popup itself is not
                    // dismissed on this path.
                    activity.showLoading();
                    new CropAndSaveThread(activity, handler).start();
                }
            }
        });
    }

    @Override
    public Animation onCreateShowAnimation() {
        PopupAnimationConfig config = PopupAnimationConfig.SHOW;
        // One config per class, combined into a single animation set
        SparseArray array = new SparseArray<>();
        // The new array is empty, so this delete finds nothing and the loop below makes one pass.
        array.delete(String.valueOf(config.getClass()).hashCode());
        array.append(String.valueOf(config.getClass()).hashCode(), config);
        AnimationSet set = new AnimationSet(false);
        for (int i = 0; i < array.size(); i++) {
            Animation animation = ((AnimationConfig) array.valueAt(i)).buildAnimation(false);
            // Fill flags the child enables are raised on the set, so the set holds the same first
            // or last frame.
            if (animation.isFillEnabled()) {
                set.setFillEnabled(true);
            }
            if (animation.getFillBefore()) {
                set.setFillBefore(true);
            }
            if (animation.getFillAfter()) {
                set.setFillAfter(true);
            }
            set.addAnimation(animation);
        }
        return set;
    }

    @Override
    public Animation onCreateDismissAnimation() {
        PopupAnimationConfig config = PopupAnimationConfig.DISMISS;
        // One config per class, combined into a single animation set
        SparseArray array = new SparseArray<>();
        array.delete(String.valueOf(config.getClass()).hashCode());
        array.append(String.valueOf(config.getClass()).hashCode(), config);
        AnimationSet set = new AnimationSet(false);
        for (int i = 0; i < array.size(); i++) {
            // Dismiss passes true here where show passes false.
            Animation animation = ((AnimationConfig) array.valueAt(i)).buildAnimation(true);
            if (animation.isFillEnabled()) {
                set.setFillEnabled(true);
            }
            if (animation.getFillBefore()) {
                set.setFillBefore(true);
            }
            if (animation.getFillAfter()) {
                set.setFillAfter(true);
            }
            set.addAnimation(animation);
        }
        return set;
    }

    /**
     * Declares no methods; the confirm handler uses an instance only by casting it to
     * ScreenListeners.
     */
    public interface SubjectCallback {}

}
