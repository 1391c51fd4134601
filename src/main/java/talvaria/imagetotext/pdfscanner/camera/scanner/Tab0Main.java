package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.camera.ChannelUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV3Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV4Activity;

/**
 * Tab 0: the home screen of the CHANNEL_NAME variant (v2, v3, v4; any other the document list).
 */
public class Tab0Main extends BaseNavigationActivity {
    public static void goHome() {
        goHome(Tab0Main.class);
    }

    @Override
    public Class<?> homeClass() {
        // The home screen follows the CHANNEL_NAME variant MainActivity reads.
        String version = ChannelUtils.getChannelName(this);
        if (version.equals("v2")) {
            return HomeV2Activity.class;
        } else if (version.equals("v3")) {
            return HomeV3Activity.class;
        } else if (version.equals("v4")) {
            return HomeV4Activity.class;
        }
        return DocListActivity.class;
    }
}
