/*
 * Shows theme colour radio buttons and a dark-mode switch, preselecting them from the inherited
 * themeColor and from the stored isAllowDark flag. Changes go through listener objects that are
 * handed this activity. Preferences are written only in the confirm branch of onClick. That branch
 * stores themeColor under ThemeColor and allowDark under isAllowDark, applies the theme through
 * CommonUtils, then sends MainActivity a recreate intent and closes this screen.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.ImageListCheckListener;
import prefs.AppPreferences;
import prefs.PreferenceStore;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.CustomRadioGroup;

import com.jiujin.shijuan.cuoti.R;

public class ThemeColorActivity extends BaseActivity implements View.OnClickListener {
    public static final int ORANGE_INDEX = 0;
    public RadioButton defaultThemeButton;
    public RadioButton pinkButton;
    public RadioButton purpleButton;
    public RadioButton orangeButton;
    public RadioButton greenButton;
    public RadioButton yellowButton;
    public RadioButton darkButton;
    public RadioButton cyanButton;
    public RadioButton whiteButton;
    public CustomRadioGroup themeRadioGroup;
    /**
     * Starts as the isAllowDark preference and is written back to that same key on confirm, so the
     * switch and the stored flag begin in step.
     */
    public boolean allowDark;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bk);
        ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).setText(com.yalantis.ucrop.R.string.my_appearance);
        defaultThemeButton = findViewById(R.id.a36);
        pinkButton = findViewById(R.id.a3a);
        purpleButton = findViewById(R.id.a3b);
        orangeButton = findViewById(R.id.a3_);
        greenButton = findViewById(R.id.a39);
        yellowButton = findViewById(R.id.a3d);
        cyanButton = findViewById(R.id.a37);
        darkButton = findViewById(R.id.a38);
        whiteButton = findViewById(R.id.a3c);
        themeRadioGroup = findViewById(R.id.pt);
        // Reads straight from the underlying SharedPreferences; a flag that was never saved
        // defaults to false, so a first visit shows the switch off.
        SharedPreferences preferences = AppPreferences.getInstance(this).store.preferences;
        allowDark = preferences.getBoolean("isAllowDark", false);
        Switch switch1 = findViewById(R.id.fr);
        switch1.setChecked(allowDark);
        switch1.setOnCheckedChangeListener(new ImageListCheckListener(this));

        // themeColor is inherited from BaseActivity
        switch (themeColor) {
            case "green":
                greenButton.setChecked(true);
                break;
            case "white":
                whiteButton.setChecked(true);
                break;
            case "purple":
                purpleButton.setChecked(true);
                break;
            case "orange":
                orangeButton.setChecked(true);
                break;
            case "pink":
                pinkButton.setChecked(true);
                break;
            case "dark":
                darkButton.setChecked(true);
                break;
            case "cyan":
                cyanButton.setChecked(true);
                break;
            case "yellow":
                yellowButton.setChecked(true);
                break;
            default:
                // Any stored name not matched by the cases above checks the default button, so
                // some button starts checked whatever value themeColor holds.
                defaultThemeButton.setChecked(true);
                break;
        }
        // The group listener is attached only after the initial setChecked call above, so
        // preselecting the saved theme does not trigger it.
        themeRadioGroup.setOnCheckedChangeListener(new androidx.constraintlayout.core.state.ScreenListeners(this));
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.ea).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.ea) {
            PreferenceStore store = AppPreferences.getInstance(this).store;
            // Stores whatever themeColor holds at the moment confirm is pressed, which is not
            // necessarily the value that was loaded in onCreate.
            store.editor.putString("ThemeColor", themeColor);
            store.editor.apply();
            PreferenceStore darkStore = AppPreferences.getInstance(this).store;
            darkStore.editor.putBoolean("isAllowDark", allowDark);
            darkStore.editor.apply();
            // The theme is applied here, before MainActivity is launched below.
            CommonUtils.applyThemeByName(themeColor, this, allowDark);
            Intent intent = new Intent(this, MainActivity.class);
            // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new
            // copy. The recreate action string lets MainActivity tell this launch apart, and
            // finish removes this screen from the stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setAction("recreate");
            startActivity(intent);
            finish();
        }

    }
}
