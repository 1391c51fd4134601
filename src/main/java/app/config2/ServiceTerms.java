/*
 * Holds fixed text for a service-terms prompt; termTitles and termDialogTexts each list simplified
 * Chinese, traditional Chinese and English in that order.
 */
package app.config2;

public class ServiceTerms {
    public final static String[] termNames={
            "中国移动认证服务条款",
            "中国电信天翼账号服务条款",
            "中国联通认证服务协议"
    };
    public final static  String[] termTitles={"服务条款","服務條款","Service Term"};

    public final static  String[] termDialogTexts={
            "是否已经阅读并同意以下服务条款?\n",
            "是否已經閱讀並同意以下服務條款？\n",
            "Service Have you read and agreed to the following terms of service?\n"
    };
}
