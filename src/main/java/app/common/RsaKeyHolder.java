/*
 * Builds two RSA public keys when constructed, from Base64 X.509 key text held in the class, and
 * keeps them in defaultPublicKey and fallbackPublicKey. The static instance field is not set here,
 * so callers must assign it. Any failure is printed and leaves the affected field null. Both
 * parses share one outer try, so an error on the first key, other than a NullPointerException,
 * also skips the second key.
 */
package app.common;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class RsaKeyHolder {
    public static RsaKeyHolder instance;

    public PublicKey defaultPublicKey = null;
    public PublicKey fallbackPublicKey = null;

    public RsaKeyHolder() {

        try {

            String publicKeyString = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDNFGdEpQ1d8cPqekvvEDQyBGnI\n" +
                    "KwvjX9o3OmnnqWMGbIiFYIpc21QeG7aqizuWdXlgS5M9rstDfHQfG/AaPElJ7Yix\n" +
                    "BCau4hdVwFpRmb9NIuqavDeHKP9BKPZ01Ra5/666NGKBqmkRRer3lBCe6EKNUc2U\n" +
                    "/DZg6U/Q3CTPiORt/wIDAQAB";
            try {

                // Flag 0 is Base64.DEFAULT, whose decoder skips the embedded line breaks.
                byte[] publicKeyBytes = Base64.decode(publicKeyString, 0);
                X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKeyBytes);
                KeyFactory keyFactory;

                keyFactory = KeyFactory.getInstance("RSA");

                defaultPublicKey = keyFactory.generatePublic(publicKeySpec);

            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // The field is still null here, so the second key is parsed whenever control reaches
            // this point.
            if (fallbackPublicKey == null) {

                try {

                    String fallbackKeyString = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuyqBGJVxu+5Z2ZwItIhl\n" +
                            "oxI53CVpYUR3OWAQyAQNcMhDDf3nGsxLLHP8kGWqrpLn1uAIgI+EIAl0sM+i1leD\n" +
                            "FD+sYU2rkUVZgpwO7ly+THBFw/YcZNwS094NBdhzxmCCFbCKHVNzDLirlV9T2q4k\n" +
                            "JhjaEmyCOtSU6+mdjcHhbcbF6lKYx8tfQlpPmyM5suFY138qtEoB4b+q/j8q22MI\n" +
                            "aUotg1Av257RuMh97hAwoi5D7HS5LH0piLIN/au/X08rxbXnWNdgQtFtUeCNy3vw\n" +
                            "kO0ykg5qH942X8poQ+a9GgBUeDBpY4GSIv6/qq+zJxiJxpoL0SGKAP3FlcuLr07f\n" +
                            "xwIDAQAB";
                    byte[] publicKeyBytes = Base64.decode(fallbackKeyString, 0);
                    X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKeyBytes);
                    KeyFactory keyFactory;

                    keyFactory = KeyFactory.getInstance("RSA");
                    fallbackPublicKey = keyFactory.generatePublic(publicKeySpec);

                } catch (NullPointerException e) {
                    // The NullPointerException becomes a checked Exception, which the outer catch
                    // prints at once, so the constructor itself never throws.
                    throw new Exception("公钥输入流为空");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
