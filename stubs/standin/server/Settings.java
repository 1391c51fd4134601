// Part of the stand-in server for the app's backend and web APIs: the remote config (the
// SettingsBean fields the app reads), the pay plans and the tool list it fetches.
package standin.server;

import static standin.server.StandInServer.obj;

import java.util.List;
import java.util.Map;

final class Settings {

    static List<Object> vipTypes() {
        return List.of(
                obj("name", "1 month", "price", "18", "price_original", "30", "msg", "", "memo", "1 month", "isround", 0, "round_type", 0, "paycode", "vip_month"),
                obj("name", "1 year", "price", "88", "price_original", "168", "msg", "", "memo", "12 months", "isround", 0, "round_type", 0, "paycode", "vip_year"));
    }

    /** Months of VIP a plan buys. */
    static int months(String paycode) {
        return "vip_year".equals(paycode) ? 12 : 1;
    }

    static Map<String, Object> config() {
        Map<String, Object> ocr = obj("repay_btn_txt", "", "repay_origin_price", "", "show_repay_1", false, "repay2_show_count", 0,
                "default_pay_type", 0, "vip_excel", 3, "vip_text", 3, "vip_pdf_word", 3, "pdf_convert_max", 20 * 1024 * 1024,
                "pdf_convert_page_max", 50, "isQuanPinImage2Txt", false, "vip_btn_msg", "", "force_login_channle_v2", "",
                "force_login_channle", "", "force_login_version", "", "is_review_channle", "", "is_review_version", "",
                "syn_auto_open", false, "syn_show", true, "repay_back_content", "", "repay_back_msg", "", "repay_back_time", "",
                "isVipBtnScale", false, "vip_batch_count", 3, "vipactivity_back_show_repay_type", 0, "rewardAdOpen", false,
                "showResumeChaNew", false);
        return obj("ocr", ocr, "zjz", obj("price_one", "5", "price_code", "zjz_one"), "vipTypes", vipTypes(),
                "vip_desc", List.of(obj("name", "OCR", "vip_desc", "unlimited", "not_vip_Desc", "3 a day")),
                "review_desc", List.of());
    }

    static List<Object> appList() {
        return List.of(obj("typeName", "Tools", "typeId", 110, "toolList", List.of(
                obj("title", "Scan", "id", 116, "iconRes", "tool62", "iconColor", "#439EFF", "iconRadius", 100),
                obj("title", "Image to text", "id", 117, "iconRes", "tool48", "iconColor", "#439EFF", "iconRadius", 100),
                obj("title", "Import", "id", 118, "iconRes", "tool14", "iconColor", "#439EFF", "iconRadius", 100))));
    }
}
