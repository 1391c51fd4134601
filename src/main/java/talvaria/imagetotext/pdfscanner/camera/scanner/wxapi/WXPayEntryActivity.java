package talvaria.imagetotext.pdfscanner.camera.scanner.wxapi;

import com.prilaria.cam.scanner.WXPayEntryBaseActivity;

/**
 * The screen WeChat opens with the result of a payment; it must live in the app package.
 */
public class WXPayEntryActivity extends WXPayEntryBaseActivity {
}
