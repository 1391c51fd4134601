/*
 * Popup that shows layout i3 and keeps the base class's default animations.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import android.content.Context;

import com.jiujin.shijuan.cuoti.R;

import razerdp.basepopup.BasePopupWindow;

public class OptionsPopup extends BasePopupWindow {
    public OptionsPopup(Context context) {
        super(context);
        setContentView(R.layout.i3);
    }
}
