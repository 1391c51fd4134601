/*
 * Collects the server addresses the app calls, each one built when the class is first initialised
 * by putting PubApi.HOST in front of a path. Only MEMBER_INFO_URL is final; the other fields are
 * plain statics, so any code can reassign them. Most paths sit under /scanner/api, while the
 * upload-crop, report, suggestion and member entries use /scan. Addresses that end in "=" are
 * prefixes: the caller appends the query value, such as an access token or a file number, before
 * sending the request.
 */
package app.camera;

import com.obmeren.publicklib.model.PubApi;

/**
 * API接口地址管理类
 * 集中管理所有API接口地址
 */
public class ApiEndpoints {

    // 百度OCR接口地址

    public static String OCR_URL = PubApi.HOST + "/rest/2.0/ocr/v1/accurate_basic?detect_direction=true&paragraph=true&access_token=";

    // ==================== 业务接口地址 ====================
    // 注意：以下地址基于 PubApi.HOST 拼接

    public static String CONVERT_BASE64_TO_DOCX_URL = PubApi.HOST + "/scanner/api/convert/base64Text2Docx";
    /**
     * Image translation endpoint in the same image-identify group as the quick-calc, watermark and
     * paper entries below.
     */
    public static String IMAGE_TRANS_URL = PubApi.HOST + "/scanner/api/identify/image/imageTrans";
    /**
     * PDF-to-Word goes through a single upload-and-convert path under the /ti/ segment, unlike the
     * separate upload addresses that follow.
     */
    public static String PDF_TO_WORD_URL  = PubApi.HOST + "/scanner/api/identify/pdf/converter/ti/uploadAndConverter/pdf/2/word";

    /**
     * Lives under /scan/api/upload rather than the /scanner converter tree.
     */
    public static String CROP_UPLOAD_URL  = PubApi.HOST + "/scan/api/upload/crop";
    /**
     * Upload entry for PDF-to-Excel; the upload entries up to PPT_TO_PDF differ only in the
     * converter name.
     */
    public static String PDF_TO_EXCEL_UPLOAD_URL  = PubApi.HOST + "/scanner/api/identify/pdf/converter/pdf2excel/upload";
    public static String PDF_TO_PPT_UPLOAD_URL  = PubApi.HOST + "/scanner/api/identify/pdf/converter/pdf2ppt/upload";
    public static String WORD_TO_PDF_UPLOAD_URL  = PubApi.HOST + "/scanner/api/identify/pdf/converter/word2pdf/upload";
    public static String EXCEL_TO_PDF_UPLOAD_URL  = PubApi.HOST + "/scanner/api/identify/pdf/converter/excel2pdf/upload";
    public static String PPT_TO_PDF_UPLOAD_URL  = PubApi.HOST + "/scanner/api/identify/pdf/converter/ppt2pdf/upload";
    /**
     * Ends in "fileNo=", so the file number must be appended before the request is made.
     */
    public static String CONVERT_STATUS_URL  = PubApi.HOST + "/scanner/api/identify/pdf/converter/getConvertStatus?fileNo=";
    /**
     * Same status query under the /ti/ converter path, the segment also used by PDF_TO_WORD_URL;
     * it also needs the file number appended.
     */
    public static String TI_CONVERT_STATUS_URL  = PubApi.HOST + "/scanner/api/identify/pdf/converter/ti/getConvertStatus?fileNo=";

    /**
     * Text-identify group; TEXT_EXCEL_TI_URL below is the "-ti" variant of this path.
     */
    public static String TEXT_TO_EXCEL_URL  = PubApi.HOST + "/scanner/api/identify/text/excel";
    public static String QUICK_CALC_URL  = PubApi.HOST + "/scanner/api/identify/image/quickCalc";
    public static String WATERMARK_REMOVE_URL  = PubApi.HOST + "/scanner/api/identify/image/watermarkRemove-ti";
    public static String TEXT_EXCEL_TI_URL  = PubApi.HOST + "/scanner/api/identify/text/excel-ti";
    public static String PAPER_REMOVAL_URL  = PubApi.HOST + "/scanner/api/identify/image/paperRemoval";

    // 上报投诉管理
    public static String REPORT_URL  = PubApi.HOST + "/scan/api/report";
    // 其他
    public static String MEMBER_SUGGEST_ADD_URL   = PubApi.HOST + "/scan/open/memberSuggest/add";
    /**
     * Sits under the text-identify tree even though it is grouped under the "other" heading.
     */
    public static String PICTURE_TEXT_TI_URL   = PubApi.HOST + "/scanner/api/identify/text/pictureTextTi";

    // ==================== 用户相关 ====================
    public static final String MEMBER_INFO_URL = PubApi.HOST + "/scan/api/member/info";

}
