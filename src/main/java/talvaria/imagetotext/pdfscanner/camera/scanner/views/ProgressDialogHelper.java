/*
 * Runs a non-cancelable progress dialog. show2 inflates the skinned layout and keeps its title,
 * count and bar views. updateProgress writes a percentage and a count into those views, and
 * dismiss closes the dialog. Calling updateProgress before show2 is harmless, since each view is
 * null-checked.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import app.camera.SkinUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jiujin.shijuan.cuoti.R;

import java.math.BigDecimal;

public class ProgressDialogHelper {
    public TextView titleView;
    public TextView countView;
    public ProgressBar progressBar;
    public void dismiss() {
        if(dialog!=null){
            dialog.dismiss();
        }
    }
    public void show2(Context context) {

        View inflate = SkinUtils.inflateSkinView(context, R.layout.dp,null);
        titleView = inflate.findViewById(R.id.abx);
        countView = inflate.findViewById(R.id.act);
        progressBar = inflate.findViewById(R.id.a2f);
        progressBar.setProgressTintList(ColorStateList.valueOf(Color.BLUE));
        this.dialog=new AlertDialog.Builder(context, com.yalantis.ucrop.R.style.CustomAlertDialog)
                .setCancelable(false)
                .setView(inflate).show();
    }
    public AlertDialog dialog;
    public void updateProgress(int progress,int max){
        String progressString=""+progress;
        String maxString=""+max;
        BigDecimal b=new BigDecimal(progressString);
        BigDecimal b2=new BigDecimal(maxString);
        // The ratio is rounded half up to two decimals before scaling, so 1/3 shows 33% and 2/3
        // shows 67%; a max of 0 makes divide throw ArithmeticException.
        int i=b.divide(b2,2, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100)).intValue();
        if(titleView!=null) titleView.setText(i + "%");
        if(countView!=null) countView.setText(progress + "/" + max);
        if(progressBar!=null) progressBar.setProgress(i);
    }
}
