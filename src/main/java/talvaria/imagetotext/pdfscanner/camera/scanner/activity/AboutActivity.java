/*
 * Shows a screen whose text is built from the app version name, the channel name and a user id.
 * Its click handlers either close the screen or open WebViewActivity with a url extra, and two of
 * them also pass a title extra.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.camera.PackageInfoHelper;
import app.vip.VipConfig;

import com.obmeren.channel.activity.LibBaseActivity;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

public class AboutActivity extends LibBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jiujin.shijuan.cuoti.R.layout.a);

        // Ids of zero or below are replaced by 1000, so the bracketed number in the text is always
        // positive.
        int userId = UserResultData.getUserId();
        if (userId <= 0){
            userId = 1000;
        }

        TextView tv_version = findViewById(com.jiujin.shijuan.cuoti.R.id.acy);
        // The parts are joined with no separator between them; for example, an id of 0 makes the
        // text end in "(1000)".
        String str =PackageInfoHelper.getVersionName(this) +  VipConfig.channelName + "("+ userId + ")";
        tv_version.setText(str);

    }

    public void onClickBack(View view) {
        finish();
    }

    public void onClickYinsi(View view) {
        Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
        intent.putExtra("title", getString(R.string.my_yinsi));
        intent.putExtra("url", PubApi.YINSI);
        startActivity(intent);
    }

    public void onClickXieyi(View view) {
        Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
        intent.putExtra("title", getString(R.string.my_xieyi));
        intent.putExtra("url", PubApi.XIEYI);
        startActivity(intent);
    }

    /**
     * Unlike the other two web handlers, this one puts no title extra, so WebViewActivity receives
     * only the url.
     */
    public void onClickBeian(View view) {
        Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
        intent.putExtra("url", "https://beian.miit.gov.cn/");
        startActivity(intent);
    }
}
