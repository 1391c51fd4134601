/*
 * Shows a star-rating dialog until the user submits a nonzero rating, recorded as the
 * "review_finish" preference. tryShowRatingDialog checks that flag first. showRatingDialog builds
 * the dialog and replaces the positive button's handler after show(), so a click can keep the
 * dialog open. A five-star rating opens the store page, and any other nonzero rating shows a
 * thank-you toast.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import app.dialogs.DialogDismissListener;

import app.camera.FileOpenUtils;
import app.camera.SkinUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.obmeren.publicklib.PubBaseApplication;
import com.yalantis.ucrop.R;

public class RateUtil {
    /**
     * Shows the rating dialog; a five-star rating opens the store page.
     *
     * @param activity
     * @param listener
     */
    public static void showRatingDialog(final Activity activity, DialogInterface.OnDismissListener listener) {
        String title = activity.getString(R.string.star_title);
        String message = activity.getString(R.string.star_message);
        String mPosBtn = activity.getString(R.string.five_star);
        String mNegBtn = activity.getString(R.string.btn_cancle);

        View view = SkinUtils.inflateSkinView(activity, com.jiujin.shijuan.cuoti.R.layout.i9, null);

        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity, R.style.CustomAlertDialog)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(mPosBtn, null)
                .setNegativeButton(mNegBtn, new DialogDismissListener())
                .create();
        dialog.setOnDismissListener(listener);

        dialog.show();

        final SimpleRatingBar ratingBar = dialog.findViewById(com.jiujin.shijuan.cuoti.R.id.a34);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final SimpleRatingBar ratingBar = dialog.findViewById(com.jiujin.shijuan.cuoti.R.id.a34);
                float rats = ratingBar.getRating();
                // With no stars chosen the bar shakes, the dialog stays open and the flag is not
                // set.
                if (rats == 0) {
                    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.shake_review);
                    ratingBar.startAnimation(anim);

                } else {

                    if (rats == 5f) {
                        // Cleared so the caller's dismiss listener does not run when the dialog
                        // closes on the way to the store.
                        dialog.setOnDismissListener(null);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));

                        // If no app handles market links the intent is skipped, but the dialog
                        // still closes and the flag is still set.
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(intent);
                        }
                    } else {
                        Toast.makeText(activity, R.string.thank_star, Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();

                    FileOpenUtils utils = FileOpenUtils.getInstance(PubBaseApplication.instance);
                    // The flag is written only on this path. Cancelling leaves it false, so the
                    // next tryShowRatingDialog call shows the dialog again.
                    utils.prefs.edit().putBoolean("review_finish", true).apply();
                }
            }
        });
    }

    public static boolean tryShowRatingDialog(Activity activity) {
        //只评价一次
        FileOpenUtils utils = FileOpenUtils.getInstance(PubBaseApplication.instance);
        boolean finish = utils.prefs.getBoolean("review_finish", false);
        if (finish) {
            return false;
        }
        // No dismiss listener is passed, so closing the dialog reports nothing back to the caller.
        RateUtil.showRatingDialog(activity, null);
        return true;
    }
}
