/*
 * Click handler that saves true under "sj_tx" when cropCheck is ticked, then hides the activity's
 * sjTipLayout in either case.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.view.View;

import app.camera.PreferenceUtils;

public class CameraActivity$1 implements View.OnClickListener
{
	public final CameraActivity activity;

	public CameraActivity$1(CameraActivity cameraActivity)
	{
		this.activity = cameraActivity;
	}

	@Override
	public void onClick(View v)
	{
		if (activity.cropCheck.isChecked())
		{
			PreferenceUtils.putBoolean2(activity, "sj_tx", true);
		}
		activity.sjTipLayout.setVisibility(View.GONE);
	}
}
