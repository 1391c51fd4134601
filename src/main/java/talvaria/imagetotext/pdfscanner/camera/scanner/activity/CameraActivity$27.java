/*
 * Click listener that keeps a CameraAllFuncPopup and calls its dismiss with true on every click.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.appout.CameraAllFuncPopup;

public class CameraActivity$27 implements View.OnClickListener
{
	public final CameraAllFuncPopup popup;

	public CameraActivity$27(CameraActivity activity, CameraAllFuncPopup popup)
	{
		this.popup = popup;
	}

    @Override
	public void onClick(View view)
	{
		popup.dismiss(true);
	}
}
