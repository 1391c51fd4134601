package com.me.maccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.UserResultData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.camera.PreferenceUtils;
import app.vip.VipConfig;
import standin.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

/** The VIP page lists the server's plans; an Alipay payment that answers unpaid leaves the user non-VIP, an approved one makes them VIP. */
@RunWith(RobolectricTestRunner.class)
public class VipPageTest {

    @Test
    public void unpaidAlipayLeavesTheUserNonVipApprovedMakesThemVip() throws Exception {
        StandInServer.startDefault();
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        PreferenceUtils.putString2(vip, "uuid", "vip-page-test"); // this test's own device: its paid member stays here
        waitFor(() -> vip.vipAdapter.getItemCount() > 0);
        assertEquals(2, vip.vipAdapter.getItemCount());
        assertEquals("vip_month", vip.vipAdapter.getItem(0).paycode);

        vip.findViewById(R.id.btn_ali).performClick();
        assertEquals(1, vip.payType);
        vip.findViewById(R.id.btn_pay).performClick();
        // not logged in: a login by device id first, then the order, then Alipay's answer
        waitFor(() -> !ShadowLog.getLogsForTag("msp").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("msp").get(0).msg.contains("resultStatus=6001"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, VipActivity.payState);
        assertTrue(UserResultData.isLogin(vip));
        assertFalse(UserResultData.isVip(vip));
        assertTrue(HttpUtils.getWithTokenSync(PubApi.API_USER_INFO, UserResultData.getToken(vip)).contains("\"isVip\":0"));

        PayTask.approveNextPaymentForTest();
        vip.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> ShadowLog.getLogsForTag("msp").size() == 2);
        assertTrue(ShadowLog.getLogsForTag("msp").get(1).msg.contains("resultStatus=9000"));
        // the page re-reads the member 2 s after the payment's answer reaches it: the clock moves on while waiting
        waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return UserResultData.isVip(vip);
        });
        // a VIP on a device account is asked to bind a phone
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_bind) != null);
    }

    @Test
    public void alipayTappedBeforeThePlansArriveDoesNotCrashThePage() {
        VipActivity2 vip = Robolectric.buildActivity(VipActivity2.class).setup().get();
        UserResultData.handLoginResult(vip, "{\"status\":200,\"code\":200,\"token\":\"t2\",\"data\":{\"id\":8,\"phone\":\"13900000001\",\"isVip\":0}}");
        VipConfig.vipTypes = null; // the plan list is still loading
        vip.agreeCheckBox.setChecked(true);
        vip.findViewById(R.id.btn_ali).performClick();
        vip.findViewById(R.id.btn_pay).performClick();
        assertEquals("\u8bf7\u5148\u767b\u5f55", ShadowToast.getTextOfLatestToast());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
