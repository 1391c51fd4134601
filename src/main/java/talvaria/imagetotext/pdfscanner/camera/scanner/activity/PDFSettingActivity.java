/*
 * Lets the user pick a PDF page option, set or clear a PDF password, or ask for printing, and
 * returns these choices as an activity result. The starting page index and password come from the
 * "_pageIndexPosition_" and "_pwd_" extras and are held in fields that the dialogs and click
 * handlers change. refreshLabels shows the current values. onBackPressed, which both the back
 * button and the print row call, packs the fields into the result with RESULT_OK and finishes.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import statusbar.StatusBarUtils;

import app.camera.SkinUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.doclist.PasswordConfirmListener2;
import app.doclist.PdfSettingCancelListener;
import app.doclist.PdfSettingClickListener;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.yalantis.ucrop.R;

public class PDFSettingActivity extends BaseActivity {
    public ConstraintLayout pageLayout;
    public ConstraintLayout passwordLayout;
    public ConstraintLayout printLayout;
    public int pageIndex;
    public String password;
    public TextView pageText;
    public TextView passwordText;
    public String[] pageOptions;
    public AlertDialog pageDialog;
    public boolean printRequested = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jiujin.shijuan.cuoti.R.layout.b3);

        Intent intent = getIntent();
        // The index defaults to 0. It must be lower than the length of page_array, because
        // refreshLabels uses it as an index into that array.
        pageIndex = intent.getIntExtra("_pageIndexPosition_", 0);
        pageOptions = this.getResources().getStringArray(R.array.page_array);
        password = intent.getStringExtra("_pwd_");

        pageLayout = findViewById(com.jiujin.shijuan.cuoti.R.id.lz);
        passwordLayout = findViewById(com.jiujin.shijuan.cuoti.R.id.m1);
        printLayout = findViewById(com.jiujin.shijuan.cuoti.R.id.m0);
        pageText = findViewById(com.jiujin.shijuan.cuoti.R.id.abt);
        passwordText = findViewById(com.jiujin.shijuan.cuoti.R.id.ac_);

        refreshLabels();

        printLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is only read in onBackPressed, where it adds "_print_" true to the
                // result. Leaving at once returns the current page and password along with it.
                printRequested = true;
                onBackPressed();
            }
        });
        pageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page and password rows do nothing when checkVipAccess returns false.
                if (!checkVipAccess()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(PDFSettingActivity.this, R.style.CustomAlertDialog);
                builder.setTitle(R.string.pdf_page);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(PDFSettingActivity.this, R.layout.layout_alert_radio, android.R.id.text1,
                        getResources().getStringArray(R.array.page_array));
                // The current pageIndex is passed as the preselected radio item, so the dialog
                // opens on the option now shown in pageText.
                builder.setSingleChoiceItems(adapter, pageIndex, new PdfSettingClickListener(PDFSettingActivity.this));
                builder.setPositiveButton("取消", new PdfSettingCancelListener(PDFSettingActivity.this));
                pageDialog = builder.create();
                pageDialog.show();
            }
        });

        passwordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkVipAccess()) {
                    return;
                }
                // The row acts as a toggle. With no password it asks for one, entered twice in
                // masked fields. With a password it clears it to "" at once and updates the label
                // without a dialog.
                if (TextUtils.isEmpty(password)) {
                    DialogInputMore inputMore = new DialogInputMore(PDFSettingActivity.this);
                    inputMore.title = getString(R.string.input_title_password);
                    inputMore.message = getString(R.string.input_content_password);
                    inputMore.addItem(getString(R.string.input_hint_password), "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    inputMore.addItem(getString(R.string.input_hint_re_password), "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    inputMore.listener = new PasswordConfirmListener2(PDFSettingActivity.this, inputMore);
                    inputMore.show();
                } else {
                    password = "";
                    refreshLabels();
                }
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public final void refreshLabels() {
        pageText.setText(pageOptions[pageIndex]);
        // An empty or null password shows the "set password" text, and any other value shows the
        // "clear password" text.
        passwordText.setText(getString(TextUtils.isEmpty(password) ? R.string.pdf_pwd : R.string.pdd_clear_pwd));
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("_pageIndexPosition_", pageIndex);
        if (printRequested) {
            intent.putExtra("_print_", true);
        }
        // The password is always returned, even when empty. It can be null if the intent had no
        // "_pwd_" and it was never changed.
        intent.putExtra("_pwd_", password);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initBar() {
        super.initBar();
        // The status bar and the navigation bar take the same skin colour key, so both follow the
        // toolbar colour.
        StatusBarUtils.setStatusBarColor(this, SkinUtils.getSkinColor(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(SkinUtils.getSkinColor(this, "color_toolbar_top"));
    }
}
