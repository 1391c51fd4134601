package talvaria.imagetotext.pdfscanner.camera.scanner.wxapi;

import com.prilaria.cam.scanner.WXEntryBaseActivity;

/**
 * The screen WeChat opens with the result of a login or share; it must live in the app package.
 */
public class WXEntryActivity extends WXEntryBaseActivity {
}
