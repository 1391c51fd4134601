package vendor;

import android.content.Context;
import android.content.Intent;

import oaid.provider.OaidGetter;

/**
 * Samsung: the OAID from the device id service.
 */
public class SamsungOaidGetter implements OaidGetter {
    @Override
    public String getOaid(Context context) {
        Intent intent = new Intent().setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
        return BinderIdReader.read(context, intent, "com.samsung.android.deviceidservice.IDeviceIdService");
    }
}
