/*
 * Privacy controller handed to the ad SDK for the splash screen. It answers false to the alist,
 * location, external-write and phone-state queries and true only for audio recording, and it
 * defers the MAC address to the base class. The constructor ignores its argument.
 */
package app.splash;

import com.bytedance.sdk.openadsdk.TTCustomController;
import com.obmeren.channel.ad.LibSplashActivity;

public class SplashCustomController extends TTCustomController {
    public SplashCustomController(LibSplashActivity libSplashActivity) {
    }

    @Override
    public boolean alist() {
        return false;
    }

    @Override
    public boolean isCanUseLocation() {
        return false;
    }

    @Override
    public boolean isCanUseWriteExternal() {
        return false;
    }

    @Override
    public boolean isCanUsePhoneState() {
        return false;
    }

    @Override
    public boolean isCanUsePermissionRecordAudio() {
        return true;
    }

    @Override
    public String getMacAddress() {
        return super.getMacAddress();
    }
}
