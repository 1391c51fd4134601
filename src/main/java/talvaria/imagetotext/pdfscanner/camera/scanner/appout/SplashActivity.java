/*
 * Splash screen that opens MainActivity once. Outside Google Play builds, it also checks the app's
 * signing certificates during onCreate. Each signature digest is reshaped, hashed with md5 and
 * compared with three stored values. A match lets startup continue; otherwise onCreate throws.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;

import app.camera.PackageInfoHelper;
import app.camera.ToastUtils;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Log;

import app.vip.VipConfig;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

import com.obmeren.channel.ad.LibSplashActivity;

public class SplashActivity extends LibSplashActivity {
    /**
     * This is static, so it is shared by every instance. onCreate resets it, and gotoMain ignores
     * every call after the first one that navigates.
     */
    public static boolean navigated;

    @Override
    public void gotoMain() {
        if (navigated) {
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        navigated = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigated = false;
        // Outside Google Play builds, crash unless the app is signed with a known certificate
        if (!VipConfig.isGooglePlay()) {
            int b;
            try {
                PackageInfo info;
                info = getPackageManager().getPackageInfo(
                        getPackageName(), PackageManager.GET_SIGNATURES);
                Signature[] signs = info.signatures;
                int length = signs.length;

                b = 0;
                for (int i = 0; i < length; i++) {
                    String sha1 = PackageInfoHelper.signatureDigest(signs[i], "SABCHABCAABC1".replaceAll("ABC", ""));
                    // Colons in the digest are replaced before encoding and hashing, so the stored
                    // values match only this exact transformation.
                    String md5 = CommonUtils.md5(CommonUtils.encodeText(sha1.replaceAll(":", "NGSB250")));
                    if ("4FFADAF352F3B42295FB886147335AD0".equals(md5) ||
                            "49F2F77D338C89A23EF2FBFCACF48B02".equals(md5) ||
                            "106D2B8DA46C8BA57084EB369F7B8C15".equals(md5)
                            ) {
                        b = 1;
                        break;
                    }
                }
            } catch (Throwable e) {
                // Any failure, such as missing package info, counts as no match.
                b = 0;
            }
            if (b == 0) {
                Log.d("pdfscanner", "---------3");
                Log.d("pdfscanner", "---------4");
                // Integer division by zero throws ArithmeticException here, so the log and toast
                // after it never run.
                int v = 1 / 0;
                Log.d("pdfscanner", "---------5");
                ToastUtils.showShortToast(this, v);
            }
        }
    }
}
