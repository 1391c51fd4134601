/*
 * Serializable settings model filled by Gson from JSON. Each field name is its JSON key unless
 * @SerializedName overrides it, and missing keys leave null, 0 or false. The top level groups
 * OcrBean flags and limits, zjz pricing, the VIP plan list, VIP feature rows, reviews and two ad
 * configs. VipAdapter, VipDetailAdapter and VipCommentAdapter each render one of these lists.
 */
package com.me.maccount;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SettingsBean implements Serializable {


    public com.me.maccount.SettingsBean.OcrBean ocr;
    public com.me.maccount.SettingsBean.ZjzBean zjz;
    /**
     * One entry per purchasable plan; VipAdapter binds one card per element.
     */
    public List<com.me.maccount.SettingsBean.VipTypesBean> vipTypes;
    /**
     * Rows for VipDetailAdapter's VIP-versus-general comparison table.
     */
    public List<com.me.maccount.SettingsBean.VipDescBean> vip_desc;
    /**
     * Review entries bound by VipCommentAdapter.
     */
    public List<com.me.maccount.SettingsBean.ReviewDescBean> review_desc;
    public TtAdHwBean tt_ad_hw;
    public TtAdBean tt_ad;


    /**
     * Channel and version settings stay raw strings; any matching or parsing is left to the code
     * that reads them.
     */
    public static class OcrBean implements Serializable {
        public String repay_btn_txt;
        public String repay_origin_price;
        public boolean show_repay_1;
        public int repay2_show_count;
        public int default_pay_type;
        public int vip_excel;
        public int vip_text;
        public int vip_pdf_word;
        public int pdf_convert_max;
        public int pdf_convert_page_max;
        public boolean isQuanPinImage2Txt;
        public String vip_btn_msg;
        public String force_login_channle_v2;
        public String force_login_channle;
        public String force_login_version;
        public String is_review_channle;
        public String is_review_version;
        public boolean syn_auto_open;
        public boolean syn_show;
        public String repay_back_content;
        public String repay_back_msg;
        public String repay_back_time;
        public boolean isVipBtnScale;
        public int vip_batch_count;
        public int vipactivity_back_show_repay_type;
        public boolean rewardAdOpen;
        public boolean showResumeChaNew;
    }

    public static class ZjzBean implements Serializable {
        public String price_one;
        public String price_code;
    }

    public static class VipTypesBean implements Serializable {
        public String name;
        public String price;
        public String price_original;
        public String msg;
        public String memo;
        public int isround;
        public String paycode;
        /**
         * Named values for round_type; the shown code does not read isround or round_type.
         */
        public static final int ROUND_TYPE_SIGN_FIRST = 2;
        public static final int ROUND_TYPE_PAY_AND_SIGN = 1;
        public int round_type;
    }

    public static class VipDescBean implements Serializable {
        public String name;
        /**
         * VipDetailAdapter turns "0" and "1" into icons and shows any other string as text, for
         * both this field and not_vip_Desc.
         */
        public String vip_desc;
        public String not_vip_Desc;
    }

    public static class ReviewDescBean implements Serializable {
        public String name;
        public String headUrl;
        public String msg;
        public String time;
        public String tag1;
        public String tag2;
        public String type;
    }

    public static class TtAdHwBean implements Serializable {

        @SerializedName("TT_CHA_IMAGE_ONE")
        public String tt_cha_image_one;
        public String TT_CHA_IMAGE2TXT;

        @SerializedName("AD_COUNT_CHA_TEXT_RESULT")
        public int ad_count_cha_text_result;
        @SerializedName("AD_COUNT_CHA_IMAGE_ONE")
        public int ad_count_cha_image_one;
        public String tt_kai_id2;

        @SerializedName("TOUTIAO_KAI_ID")
        public String toutiao_kai_id;
        @SerializedName("TOUTIAO_KAI_RESUME_ID")
        public String toutiao_kai_resume_id;
    }

    public static class TtAdBean implements Serializable {
        @SerializedName("TT_CHA_IMAGE_ONE")
        public String tt_cha_image_one;
        public String TT_CHA_IMAGE2TXT;
        @SerializedName("AD_COUNT_CHA_TEXT_RESULT")
        public int ad_count_cha_text_result;
        @SerializedName("AD_COUNT_CHA_IMAGE_ONE")
        public int ad_count_cha_image_one;
        public String tt_kai_id2;

        @SerializedName("TOUTIAO_KAI_ID")
        public String toutiao_kai_id;
        @SerializedName("TOUTIAO_KAI_RESUME_ID")
        public String toutiao_kai_resume_id;
    }
}
