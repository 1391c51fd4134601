/*
 * Holds the look of the login screen and its terms dialogs. ConfigBuilder starts from defaults,
 * and setLoginButtonText may replace the button text; the UiConfig constructor then copies builder
 * values into its own fields. Some fields take builder values under other names, some are fixed in
 * the constructor and some keep their initializers. Other classes read the result through
 * AuthHelper, for example privacyLinkColor in the spans and navColor in PrivacyDialog.
 */
package auth.login.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UiConfig {
    public int textColor;

    public int backgroundColor;

    public int buttonWidth;

    public int buttonHeight;

    public int textSize;

    public boolean logoHidden;

    public String buttonText;

    /**
     * Not set by the constructor, so the title text size stays 17 sp unless it is assigned later.
     */
    public int titleTextSize = 17;

    public int logoWidth;

    public int logoHeight;

    public int logoMarginTop;

    public String checkedImage;

    public String uncheckedImage;

    public int privacyMarginLeft;

    public int privacyMarginTop;

    public boolean privacyAutoCheck;

    public String privacyText;

    public int privacyTextSize;

    public int privacyTextColor;

    public int privacyLinkColor;

    public int privacyHeight;

    public int privacyWidth;

    public int privacyLineSpacing;

    public int privacyPaddingColor;

    public boolean privacyUnderline;

    public int privacyOffset;

    public String buttonBackground;

    public int statusBarColor = Color.WHITE;

    public boolean dialogCancelable;

    public boolean dialogCanceledOnTouch;

    public int logoMarginBottom;

    /**
     * Not copied from the builder; it stays Color.WHITE, whose int value -1 equals View.NO_ID.
     */
    public int navColor = Color.WHITE;

    public int navIconId;

    public int navHeight;

    /**
     * True while the builder's default button text is in use; setLoginButtonText clears it.
     */
    public boolean defaultButtonText = true;

    public int checkBoxSize;

    public int checkBoxHeight;

    public int titleBarColor;

    public UiConfig(ConfigBuilder builder, Options options) {

        this.textColor = builder.textColor;
        // Background color and button size are fixed here rather than taken from the builder;
        // WRAP_CONTENT passes through LayoutUtils.dip2px unchanged because it is negative.
        this.backgroundColor = Color.rgb(0, 134, 208);
        this.buttonWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.buttonHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.textSize = builder.textSize;
        this.logoHidden = builder.logoHidden;
        // The builder's backgroundColor goes to titleBarColor, not to backgroundColor.
        this.titleBarColor = builder.backgroundColor;
        // Several logo fields take differently named builder values: with defaults, logoWidth
        // becomes 184, logoHeight 15, logoMarginTop -1 (Color.WHITE) and logoMarginBottom 254.
        this.logoWidth = builder.buttonWidth;
        this.buttonText = builder.loginButtonText;
        this.defaultButtonText = builder.defaultButtonText;
        this.logoHeight = builder.titleTextSize;
        this.logoMarginTop = builder.navColor;
        this.buttonBackground = builder.buttonBackground;
        this.navIconId = builder.navIconId;
        this.navHeight = builder.navHeight;
        this.checkBoxSize = builder.checkBoxSize;
        this.checkBoxHeight = builder.checkBoxHeight;
        this.logoMarginBottom = builder.logoMarginTop;
        this.checkedImage = builder.checkedImage;
        this.uncheckedImage = builder.uncheckedImage;
        this.privacyMarginLeft = builder.privacyMarginLeft;
        this.privacyMarginTop = builder.privacyMarginTop;
        this.privacyAutoCheck = builder.privacyAutoCheck;
        this.privacyText = builder.privacyText;
        this.privacyTextSize = builder.privacyTextSize;
        this.privacyTextColor = builder.privacyTextColor;
        this.privacyLinkColor = builder.privacyLinkColor;
        this.privacyHeight = builder.privacyHeight;
        this.privacyWidth = builder.privacyWidth;
        this.privacyOffset = builder.privacyOffset;
        this.privacyLineSpacing = builder.privacyLineSpacing;
        this.privacyUnderline = builder.privacyUnderline;
        this.privacyPaddingColor = builder.privacyPaddingColor;
        this.dialogCancelable = builder.dialogCancelable;
        this.dialogCanceledOnTouch = builder.dialogCanceledOnTouch;
    }

    /**
     * Mutable holder of defaults whose public fields may be set directly; only the login button
     * text has a setter, and that setter checks its input.
     */
    public static class ConfigBuilder {
        public int textColor;

        public ImageView.ScaleType logoScaleType;

        public int textSize;

        public int buttonWidth;

        public boolean logoHidden;

        public int backgroundColor;

        public String loginButtonText;

        public int titleTextSize;

        public int navColor;

        public boolean defaultButtonText;

        public int checkBoxSize;

        public int checkBoxHeight;

        public String checkedImage;

        public String uncheckedImage;

        public String buttonBackground;

        public int privacyPaddingColor;

        public int privacyMarginTop;

        public int privacyMarginLeft;

        public boolean privacyAutoCheck;

        public String privacyText;

        public int privacyTextSize;

        public int privacyTextColor;

        public int privacyLinkColor;

        public int privacyHeight;

        public int privacyWidth;

        public int privacyOffset;

        public int privacyLineSpacing;

        public boolean privacyUnderline;

        public int logoMarginTop;

        public int navHeight;

        public int navIconId;

        public boolean dialogCanceledOnTouch;

        public boolean dialogCancelable;

        public ConfigBuilder() {
            // Defaults that UiConfig copies unless a caller changes them first; logoScaleType is
            // set here but not copied.
            this.textColor = Color.WHITE;
            this.logoScaleType = ImageView.ScaleType.CENTER;
            this.textSize = 18;
            this.logoHidden = false;
            this.backgroundColor = Color.rgb(0, 134, 208);
            this.buttonWidth = 184;
            this.loginButtonText = "本机号码一键登录";
            this.defaultButtonText = true;
            this.titleTextSize = 15;
            this.navColor = Color.WHITE;
            this.buttonBackground = "umcsdk_login_btn_bg";
            this.navIconId = -1;
            this.navHeight = 36;
            this.checkBoxSize = 46;
            this.checkBoxHeight = 46;
            this.logoMarginTop = 254;
            this.checkedImage = "umcsdk_check_image";
            this.uncheckedImage = "umcsdk_uncheck_image";
            this.privacyMarginLeft = 9;
            this.privacyMarginTop = 9;
            this.privacyAutoCheck = false;
            // The default text encloses one phrase in $$ markers.
            this.privacyText = "登录即同意$$运营商条款$$并使用本机号码登录";
            this.privacyTextSize = 10;
            // Colors are ARGB ints with full alpha.
            this.privacyTextColor = 0xff666666;
            this.privacyLinkColor = 0xff0bbe06;
            this.privacyHeight = 52;
            this.privacyWidth = 52;
            this.privacyOffset = 0;
            this.privacyLineSpacing = 30;
            this.privacyUnderline = true;
            this.privacyPaddingColor = Color.WHITE;
            this.dialogCancelable = true;
            this.dialogCanceledOnTouch = true;
        }

        /**
         * Accepts the text only when it is non-empty and not made up solely of whitespace. "Login"
         * is stored and clears defaultButtonText, while two spaces or a lone newline leave the
         * default text and flag unchanged; returns the builder for chaining.
         */
        public ConfigBuilder setLoginButtonText(String loginButtonText) {
            if (!TextUtils.isEmpty(loginButtonText)) {
                // The pattern matches whole strings consisting only of whitespace characters.
                Pattern pattern = Pattern.compile("^\\s*\\n*$");
                Matcher matcher = pattern.matcher(loginButtonText);

                if (!matcher.matches()) {
                    this.loginButtonText = loginButtonText;
                    this.defaultButtonText = false;
                }
            }
            return this;
        }

    }
}
