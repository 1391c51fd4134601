package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

import com.jiujin.shijuan.cuoti.R;
import com.zxy.tiny.core.Oooo0_2;

import java.io.File;
import java.util.ArrayList;

/**
 * Result of a batch compression: the size of the picked photos before and after, and each
 * output file with its size. Skipped photos count with their own size in the total after.
 */
public class PicCompressResultActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_compress_result);
        ArrayList<String> results = getIntent().getStringArrayListExtra("result");
        ArrayList<String> skipped = getIntent().getStringArrayListExtra("skip");
        long origin = getIntent().getLongExtra("origin", 0);
        long after = 0;
        ArrayList<String> rows = new ArrayList<>();
        if (results != null) {
            for (String path : results) {
                long size = Oooo0_2.OooO0OO(path);
                after += size;
                rows.add(new File(path).getName() + "  " + Formatter.formatFileSize(this, size));
            }
        }
        if (skipped != null) {
            for (String path : skipped) {
                after += Oooo0_2.OooO0OO(path);
            }
        }
        ((TextView) findViewById(R.id.compress_result_text)).setText(
                Formatter.formatFileSize(this, origin) + " → " + Formatter.formatFileSize(this, after));
        ((ListView) findViewById(R.id.compress_result_list)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
