package vendor;

import android.content.Context;
import android.content.Intent;

import oaid.provider.OaidGetter;

/**
 * Lenovo and ZUK: the OAID from the ZUI device id service.
 */
public class AppLogger implements OaidGetter {
    @Override
    public String getOaid(Context context) {
        Intent intent = new Intent().setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
        return BinderIdReader.read(context, intent, "com.zui.deviceidservice.IDeviceidInterface");
    }
}
