/*
 * Click handler that opens MyActivity from a HomeV3Activity, with the "showBack" extra set to true
 * so a back icon is shown.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.Intent;
import android.view.View;

public class HomeV3Activity$4 implements View.OnClickListener {

    public final HomeV3Activity activity;

    public HomeV3Activity$4(HomeV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.mActivity, MyActivity.class);
        // 显示返回icon
        intent.putExtra("showBack", true);
        activity.startActivity(intent);
    }
}
