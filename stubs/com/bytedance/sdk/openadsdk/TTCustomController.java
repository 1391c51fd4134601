// Stands in for Pangle's TTCustomController (privacy switches the app hands the ad SDK).
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public boolean alist() { return false; }

    public boolean isCanUseLocation() { return false; }

    public boolean isCanUseWriteExternal() { return false; }

    public boolean isCanUsePhoneState() { return false; }

    public boolean isCanUsePermissionRecordAudio() { return false; }

    public String getMacAddress() { return null; }
}
