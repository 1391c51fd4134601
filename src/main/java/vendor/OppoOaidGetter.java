package vendor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

import oaid.provider.OaidGetter;

/**
 * OPPO, OnePlus and realme: the OAID from the HeyTap open id service, which asks for the calling
 * package and the SHA-1 of its signature.
 */
public class OppoOaidGetter implements OaidGetter {
    @Override
    public String getOaid(Context context) {
        try {
            String pkg = context.getPackageName();
            byte[] cert = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder sha1 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA1").digest(cert)) {
                sha1.append(String.format("%02x", b));
            }
            Intent intent = new Intent("action.com.heytap.openid.OPEN_ID_SERVICE").setClassName("com.heytap.openid", "com.heytap.openid.IdentifyService");
            return BinderIdReader.read(context, intent, "com.heytap.openid.IOpenID", pkg, sha1.toString(), "OUID");
        } catch (Exception e) {
            return null;
        }
    }
}
