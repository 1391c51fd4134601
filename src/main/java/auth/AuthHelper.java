/*
 * Keeps one shared helper, lazily builds a default UiConfig for the auth page, and closes that
 * page through the OooO00o_2 singleton.
 */
package auth;

import android.content.Context;

import app.common.DialogHelper;
import auth.login.ui.UiConfig;

import com.cmic.gen.sdk.view.GenLoginAuthActivity$OooOOO0;
import com.cmic.gen.sdk.view.OooO00o_2;

public class AuthHelper extends BaseAuthHelper {
    public static volatile AuthHelper instance;
    public UiConfig authPage;

    public AuthHelper(Context context) {
        super(context);
    }

    /**
     * Double-checked locking on the volatile field; only the first caller's context is kept, and
     * contexts passed on later calls are ignored.
     */
    public static AuthHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AuthHelper.class) {
                if (instance == null) {
                    instance = new AuthHelper(context);
                }
            }
        }
        return instance;
    }

    public UiConfig getAuthPage() {
        if (authPage == null) {
            UiConfig.ConfigBuilder builder = new UiConfig.ConfigBuilder();
            authPage = new UiConfig(builder, null);
        }
        return authPage;
    }

    /**
     * hide the authorization page
     */
    public void closeAuthPage() {
        try {
            // Acts only when OooO00o is set: OooO0O0 is set to 0 before the cast call, and any
            // exception is logged rather than thrown.
            if (OooO00o_2.OooO00o().OooO00o != null) {
                OooO00o_2.OooO00o().OooO0O0 = 0;
                ((GenLoginAuthActivity$OooOOO0) OooO00o_2.OooO00o().OooO00o).OooO00o();
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogHelper.log("AuthnHelper", "关闭授权页失败");
        }
    }
}
