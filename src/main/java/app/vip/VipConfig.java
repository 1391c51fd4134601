package app.vip;

import android.text.TextUtils;

import app.camera.ChannelUtils;

import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.VipTypeModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

/**
 * App-wide VIP, quota and channel settings. The defaults hold until fetchConfig has read the
 * remote config (the "ocr" and "zjz" objects that VipActivity also reads).
 */
public class VipConfig {
    public static String configUrl = PubApi.HOST + "/scan/open/config";
    public static String reviewAppListUrl = PubApi.HOST + "/scan/open/appList";

    // The build's channel: the manifest's CHANNEL_NAME.
    public static String channelName = ChannelUtils.getChannelName(PubBaseApplication.instance);
    public static String agreeChannel = channelName;
    public static String umengChannel = channelName;
    // Keys of outside accounts (WeChat app, mini-program, analytics, service tag): not in the code.
    public static String appTag = "";
    public static String wxAppId = "";
    public static String umengAppKey = "";
    public static String channelTag = "";
    public static String pendingTag = "";

    public static boolean vipButtonVisible = true;
    public static boolean vipEnabled = true;
    public static boolean showVipPayment = false;
    public static boolean forceLogin = false;
    public static boolean reviewMode = false;
    public static boolean agreeVip = false;
    public static int vipPageType = 1;
    public static ArrayList<VipTypeModel> vipTypes;

    // Free uses a day (or items) for a user without VIP.
    public static int vipTextLimit = 3;
    public static int vipExcelLimit = 3;
    public static int vipShijuanLimit = 3;
    public static int vipPdfWordLimit = 1;
    public static int pdfWordLimit = 1;
    public static int docToWordLimit = 1;
    public static int vipFolderLimit = 3;
    public static int vipBatchLimit = 10;
    public static long pdfMaxBytes = 20 * 1024 * 1024;
    public static int pdfMaxPages = 100;

    // 2 sends OCR through the app's backend (login needed), any other value to Baidu directly.
    public static int ocrApiType = 2;
    public static String ocrCheckContent = "0";
    public static boolean quanPinImage2Txt = false;
    public static boolean saveAlbumVip = false;
    public static boolean shareNeedVip = false;
    public static boolean checkPermissionOnSave = true;
    public static boolean showPdfSmwLogo = false;
    public static boolean showBackDialog = true;
    public static boolean showResumeChat = false;
    public static boolean synShow = true;
    public static boolean synAutoOpen = false;

    // VIP page: pay type shown first (0 WeChat, 1 Alipay), pulse on the buy button, offers.
    public static int showPayType = 0;
    public static boolean vipBtnScale = false;
    public static boolean showRepayOne = false;
    public static int repayIndex = 0;
    public static int repay2ShowCount = 1;
    public static int vipActivityBackRepayType = 0;
    public static String repayButtonText = "";
    public static String repayOriginPrice = "";
    public static String repayBackContent = "";
    public static String repayBackMsg = "";
    public static String repayBackTime = "";

    // ID photo: price shown and the code paid for one saved photo.
    public static String priceOne = "";
    public static String priceCode = "";

    public static boolean isGooglePlay() {
        return channelName != null && channelName.contains("google");
    }

    // App-market builds that show no ads.
    public static boolean isDocumentApp() {
        return channelName != null && channelName.contains("huawei");
    }

    /**
     * Reads the remote config into these fields, then hands the response to callback (which may
     * be null). A missing or unreadable response keeps the current values.
     */
    public static void fetchConfig(final HttpUtils.ResponseCallback callback) {
        HttpUtils.getAsync(configUrl, new HttpUtils.ResponseCallback() {
            @Override
            public void onResponse(String result, Throwable error) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        parseConfig(new JSONObject(result));
                    }
                } catch (Throwable e) {
                }
                if (callback != null) {
                    callback.onResponse(result, error);
                }
            }
        });
    }

    static void parseConfig(JSONObject config) {
        JSONObject ocr = config.optJSONObject("ocr");
        if (ocr != null) {
            vipTextLimit = ocr.optInt("vip_text", vipTextLimit);
            vipExcelLimit = ocr.optInt("vip_excel", vipExcelLimit);
            vipPdfWordLimit = ocr.optInt("vip_pdf_word", vipPdfWordLimit);
            pdfMaxBytes = ocr.optLong("pdf_convert_max", pdfMaxBytes);
            pdfMaxPages = ocr.optInt("pdf_convert_page_max", pdfMaxPages);
            vipBatchLimit = ocr.optInt("vip_batch_count", vipBatchLimit);
            quanPinImage2Txt = ocr.optBoolean("isQuanPinImage2Txt", quanPinImage2Txt);
            forceLogin = inList(ocr.optString("force_login_channle"));
            reviewMode = inList(ocr.optString("is_review_channle"));
            synShow = ocr.optBoolean("syn_show", synShow);
            synAutoOpen = ocr.optBoolean("syn_auto_open", synAutoOpen);
            showPayType = ocr.optInt("default_pay_type", showPayType);
            vipBtnScale = ocr.optBoolean("isVipBtnScale", vipBtnScale);
            showRepayOne = ocr.optBoolean("show_repay_1", showRepayOne);
            repay2ShowCount = ocr.optInt("repay2_show_count", repay2ShowCount);
            vipActivityBackRepayType = ocr.optInt("vipactivity_back_show_repay_type", vipActivityBackRepayType);
            showResumeChat = ocr.optBoolean("showResumeChaNew", showResumeChat);
            repayButtonText = ocr.optString("repay_btn_txt", repayButtonText);
            repayOriginPrice = ocr.optString("repay_origin_price", repayOriginPrice);
            repayBackContent = ocr.optString("repay_back_content", repayBackContent);
            repayBackMsg = ocr.optString("repay_back_msg", repayBackMsg);
            repayBackTime = ocr.optString("repay_back_time", repayBackTime);
        }
        JSONObject zjz = config.optJSONObject("zjz");
        if (zjz != null) {
            priceOne = zjz.optString("price_one", priceOne);
            priceCode = zjz.optString("price_code", priceCode);
        }
        parseVipTypes(config.optJSONArray("vipTypes"));
    }

    // True when the comma-separated list names this build's channel.
    static boolean inList(String channels) {
        if (TextUtils.isEmpty(channels) || TextUtils.isEmpty(channelName)) {
            return false;
        }
        for (String channel : channels.split(",")) {
            if (channel.trim().equals(channelName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces vipTypes with the plans in array; a null array leaves them as they are.
     */
    public static void parseVipTypes(JSONArray array) {
        if (array == null) {
            return;
        }
        ArrayList<VipTypeModel> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            VipTypeModel model = new VipTypeModel();
            model.name = item.optString("name");
            model.price = item.optString("price");
            model.memo = item.optString("memo");
            model.paycode = item.optString("paycode");
            list.add(model);
        }
        vipTypes = list;
    }
}
