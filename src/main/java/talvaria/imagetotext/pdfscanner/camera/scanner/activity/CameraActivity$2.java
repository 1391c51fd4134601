/*
 * Click handler that saves true under "sj_tx_word" when filterCheck is ticked, then hides the
 * activity's wordTipLayout in either case.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.view.View;

import app.camera.PreferenceUtils;

public class CameraActivity$2 implements View.OnClickListener
{
	public final CameraActivity activity;

	public CameraActivity$2(CameraActivity cameraActivity)
	{
		this.activity = cameraActivity;
	}

	@Override
	public void onClick(View v)
	{
		if (activity.filterCheck.isChecked())
		{
			PreferenceUtils.putBoolean2(activity, "sj_tx_word", true);
		}
		activity.wordTipLayout.setVisibility(View.GONE);
	}
}
