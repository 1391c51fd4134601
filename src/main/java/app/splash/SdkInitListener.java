/*
 * SDK initialisation callback whose constructor, failure handler and success handler are all
 * empty, so initialisation results are not acted on.
 */
package app.splash;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obmeren.channel.ad.LibSplashActivity;

public class SdkInitListener implements TTAdSdk.Callback {

    public SdkInitListener(LibSplashActivity activity) {

    }

    @Override
    public void fail(int i, String s) {

    }

    @Override
    public void success() {

    }
}
