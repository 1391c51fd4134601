package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.camera.ChannelUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HtmlListActivity;

/**
 * Tab 2: the documents of the v2 and v4 variants, else the notes.
 */
public class Tab2Main extends BaseNavigationActivity {
    public static void goHome() {
        goHome(Tab2Main.class);
    }

    @Override
    public Class<?> homeClass() {
        String version = ChannelUtils.getChannelName(this);
        if (version.equals("v2")) {
            return DocListV2Activity.class;
        } else if (version.equals("v4")) {
            return DocListV4Activity.class;
        }
        return HtmlListActivity.class;
    }
}
