/*
 * Collects compression settings for photos picked from an album, compresses them with Tiny and
 * hands the outcome to PicCompressResultActivity. onCreate binds the views, sets the slider and
 * option defaults, and opens an album limited to nine photos if write-storage permission is held,
 * or requests it first; onRequestPermissionsResult opens the same album after the request. A tap
 * on the compress button turns the switches, the active tab's slider and the two option texts into
 * a Tiny.FileCompressOptions and splits selPaths into skipPaths and tasks. It then either opens
 * the result screen at once or starts a batch compression whose callback is a MediaScanCallback
 * bound to this activity.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import config.AlbumConfig;
import app.doclist.CompressToggleListener;
import app.doclist.CompressToggleListener2;
import app.doclist.MediaScanCallback;
import app.doclist.PhotoSelectCallback;
import app.doclist.TabChangeListener;
import engine.AlbumSource;
import app.zjz.PermissionUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.OptionsPopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.EditSeekBar;

import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.EasyPhotos;
import com.jiujin.shijuan.cuoti.R;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.core.Oooo0_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import pub.devrel.easypermissions.EasyPermissions;

public class PicCompressActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_TAB_INDEX;
    public TextView selectedCountText;
    public NavigationTabStrip tabStrip;
    public EditSeekBar qualitySeekBar;
    public Switch keepSamplingSwitch;
    public EditSeekBar sizeSeekBar;
    public LinearLayout qualityLayout;
    public Switch deleteOldSwitch;
    public TextView outputPathText;
    public LinearLayout sizeLayout;
    public TextView formatText;
    public TextView ignoreSizeText;
    public Switch replaceOldSwitch;
    public Switch keepExifSwitch;
    /**
     * Option lists loaded from string-array resources in onCreate: mSizes feeds the skip-size
     * popup and mFormats feeds the format popup.
     */
    public String[] mSizes;
    public String[] mFormats;
    /**
     * Rebuilt from scratch on every compress tap, so settings from an earlier tap never carry
     * over.
     */
    public Tiny.FileCompressOptions mOptions;
    /**
     * Paths the user selected; openResultActivity sums over all of them, the skipped ones
     * included.
     */
    public ArrayList<String> selPaths = new ArrayList<>();
    /**
     * On each compress tap every path in selPaths is added to exactly one of skipPaths or tasks.
     */
    public ArrayList<String> skipPaths = new ArrayList<>();
    public ArrayList<String> tasks = new ArrayList<>();

    static {
        DEFAULT_TAB_INDEX = 0;
    }

    /* type 2 picks the skip size, any other type picks the output format. */
    public final void showOptionsPopup(final List<String> list, final int type) {
        final OptionsPopup optionsPopup = new OptionsPopup(this);
        final ListView listView = (ListView) optionsPopup.findViewById(R.id.yt);
        listView.setAdapter(new ArrayAdapter(this, R.layout.i4, R.id.ab8, list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                String obj = adapterView.getItemAtPosition(i).toString();
                if (type == 2) {
                    PicCompressActivity.this.ignoreSizeText.setText(obj);
                } else {
                    PicCompressActivity.this.formatText.setText(obj);
                }
                optionsPopup.dismiss(true);
            }
        });
        optionsPopup.showPopupWindow();
    }

    /**
     * Sends the compressed paths, the skipped paths and a long named origin to the result screen,
     * then finishes so that back does not return here. origin is the sum of Oooo0_2.OooO0OO over
     * every selected path; for values 40 and 200 it is 240.
     */
    public final void openResultActivity(ArrayList<String> arrayList) {
        Intent intent = new Intent(this, PicCompressResultActivity.class);
        intent.putStringArrayListExtra("result", arrayList);
        intent.putStringArrayListExtra("skip", this.skipPaths);
        Iterator<String> it = this.selPaths.iterator();
        long j = 0;
        while (it.hasNext()) {
            j += Oooo0_2.OooO0OO(it.next());
        }
        intent.putExtra("origin", j);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ci:
                // The format button opens the format list; type 1 routes the choice to formatText.
                showOptionsPopup(Arrays.asList(this.mFormats), 1);
                return;
            case R.id.cm:
                this.mOptions = new Tiny.FileCompressOptions();
                // Tab 0 sets only quality, from its 0 to 100 slider; any other tab sets only size,
                // from its 0 to 2048 slider. The field that is not set keeps whatever a new
                // FileCompressOptions starts with.
                if (this.tabStrip.getTabIndex() == 0) {
                    this.mOptions.quality = this.qualitySeekBar.getProgress();
                } else {
                    this.mOptions.size = this.sizeSeekBar.getProgress();
                }
                this.mOptions.isKeepSampling = this.keepSamplingSwitch.isChecked();
                this.mOptions.isDeleteOldFile = this.deleteOldSwitch.isChecked();
                this.mOptions.overrideSource = this.replaceOldSwitch.isChecked();
                this.mOptions.isKeepExif = this.keepExifSwitch.isChecked();
                String charSequence = this.ignoreSizeText.getText().toString();
                Objects.requireNonNull(charSequence);
                char c;
                // Maps the skip-size text to a limit in K. For example 100K以下 gives c = 2 and
                // ignoreBy = 100; text that matches none of the five cases leaves ignoreBy at its
                // initial value.
                switch (charSequence) {
                    case "30K以下":
                        c = 0;
                        break;
                    case "50K以下":
                        c = 1;
                        break;
                    case "100K以下":
                        c = 2;
                        break;
                    case "500K以下":
                        c = 3;
                        break;
                    case "1000K以下":
                        c = 4;
                        break;
                    default:
                        c = 65535;
                        break;
                }
                if (c == 0) {
                    this.mOptions.ignoreBy = 30;
                } else if (c == 1) {
                    this.mOptions.ignoreBy = 50;
                } else if (c == 2) {
                    this.mOptions.ignoreBy = 100;
                } else if (c == 3) {
                    this.mOptions.ignoreBy = 500;
                } else if (c == 4) {
                    this.mOptions.ignoreBy = 1000;
                }
                Tiny.FileCompressOptions fileCompressOptions = this.mOptions;
                // Output always goes to FileUtils2.pdfScannerDir, the same path that onCreate
                // shows in outputPathText.
                fileCompressOptions.outFilePath = FileUtils2.pdfScannerDir;
                String charSequence2 = this.formatText.getText().toString();
                Objects.requireNonNull(charSequence2);
                char c2 = '\uffff';
                switch (charSequence2.hashCode()) {
                    case 79369:
                        if (charSequence2.equals("PNG")) {
                            c2 = 0;
                            break;
                        }
                        break;
                    case 2283624:
                        if (charSequence2.equals("JPEG")) {
                            c2 = 1;
                            break;
                        }
                        break;
                    case 2660252:
                        if (charSequence2.equals("WEBP")) {
                            c2 = 2;
                            break;
                        }
                        break;
                }
                if (c2 == 0) {
                    this.mOptions.compressFormat = Bitmap.CompressFormat.PNG;
                } else if (c2 == 1) {
                    this.mOptions.compressFormat = Bitmap.CompressFormat.JPEG;
                } else if (c2 == 2) {
                    this.mOptions.compressFormat = Bitmap.CompressFormat.WEBP;
                }
                // Files already below the chosen size are skipped, the rest are compressed.
                Iterator<String> it = this.selPaths.iterator();
                while (it.hasNext()) {
                    String next = it.next();
                    // The threshold is ignoreBy times 1024, computed in int before the cast to
                    // long. With ignoreBy 100, a path whose Oooo0_2.OooO0OO value is 102400 or
                    // less is skipped, and one at 102401 is compressed.
                    if (Oooo0_2.OooO0OO(next) <= ((long) (this.mOptions.ignoreBy * 1024))) {
                        this.skipPaths.add(next);
                    } else {
                        this.tasks.add(next);
                    }
                }
                // When every path was skipped, no compression runs and the result screen opens
                // with an empty result list and all paths under skip.
                if (this.tasks.isEmpty()) {
                    openResultActivity(this.tasks);
                    return;
                }
                // The loading indicator is shown before the batch starts; the compression results
                // go to MediaScanCallback, constructed with this activity.
                showLoading();
                Tiny.getInstance().source(this.tasks).batchAsFile().withOptions(this.mOptions)
                        .batchCompress(new MediaScanCallback(this));
                return;
            case R.id.cn:
                // The skip-size button opens the size list; type 2 routes the choice to
                // ignoreSizeText.
                showOptionsPopup(Arrays.asList(this.mSizes), 2);
                return;
            case R.id.uh:
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.b4);
        this.selectedCountText = (TextView) findViewById(R.id.aa0);
        this.tabStrip = (NavigationTabStrip) findViewById(cn.smssdk.R.id.tabMode);
        this.qualitySeekBar = (EditSeekBar) findViewById(R.id.a33);
        this.sizeSeekBar = (EditSeekBar) findViewById(R.id.a63);
        this.keepSamplingSwitch = (Switch) findViewById(R.id.li);
        Switch spareSwitch = (Switch) findViewById(R.id.lj);
        this.qualityLayout = (LinearLayout) findViewById(R.id.a32);
        this.sizeLayout = (LinearLayout) findViewById(R.id.a62);
        this.outputPathText = (TextView) findViewById(R.id.a_x);
        this.formatText = (TextView) findViewById(R.id.a_v);
        this.ignoreSizeText = (TextView) findViewById(R.id.a_z);
        this.deleteOldSwitch = (Switch) findViewById(R.id.lg);
        this.keepExifSwitch = (Switch) findViewById(R.id.lk);
        this.replaceOldSwitch = (Switch) findViewById(R.id.lh);
        findViewById(R.id.cm).setOnClickListener(this);
        findViewById(R.id.cj).setOnClickListener(this);
        findViewById(R.id.cn).setOnClickListener(this);
        findViewById(R.id.ci).setOnClickListener(this);
        findViewById(R.id.uh).setOnClickListener(this);
        FileUtils2.getTempImagePath("camera_file");
        TextUtils.isEmpty((String) MainActivity.getParamMap(this).get("open_list_path"));
        // Without write-storage permission the album is not opened here; the request result
        // arrives in onRequestPermissionsResult, which opens the album if the permission is held
        // by then.
        if (!EasyPermissions.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionUtils.requestStoragePermission(this);
        } else {
            AlbumBuilder albumBuilder = EasyPhotos.createAlbum(this, false, false, AlbumSource.getInstance());
            AlbumConfig.exportThumbnail = false;
            int i = AlbumConfig.maxSelect;
            // At most nine photos can be picked; the picked photos are delivered to
            // PhotoSelectCallback, constructed with this activity.
            albumBuilder.setCount(9);
            albumBuilder.setOriginalMenu(false, true, null);
            albumBuilder.start(new PhotoSelectCallback(this));
        }
        this.deleteOldSwitch.setOnCheckedChangeListener(new CompressToggleListener(this));
        this.replaceOldSwitch.setOnCheckedChangeListener(new CompressToggleListener2(this));
        // The defaults are the second skip-size entry and the first format entry, so R.array.c
        // needs at least two items and R.array.a at least one, or these lines throw.
        this.mSizes = getResources().getStringArray(R.array.c);
        this.mFormats = getResources().getStringArray(R.array.a);
        this.ignoreSizeText.setText(this.mSizes[1]);
        this.formatText.setText(this.mFormats[0]);
        // The quality slider runs from 0 to 100 and starts at 80 percent; the size slider runs
        // from 0 to 2048 and starts at 500 kb.
        this.qualitySeekBar.setMax(100);
        this.qualitySeekBar.setProgress(80);
        this.qualitySeekBar.setTextUnit("%");
        this.sizeSeekBar.setMax(2048);
        this.sizeSeekBar.setProgress(500);
        this.sizeSeekBar.setTextUnit("kb");
        this.selectedCountText.setText("已选择" + this.selPaths.size() + "张照片");
        // Tab 0 is the quality mode that onClick checks with getTabIndex.
        this.tabStrip.setTabIndex(0);
        this.outputPathText.setText(FileUtils2.pdfScannerDir);
        this.tabStrip.setOnTabStripSelectedIndexListener(new TabChangeListener(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the permission directly instead of reading grantResults, so the album opens
        // whenever storage is held after a request result, with the same nine-photo settings as
        // onCreate.
        if (EasyPermissions.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            AlbumBuilder albumBuilder = EasyPhotos.createAlbum(this, false, false, AlbumSource.getInstance());
            AlbumConfig.exportThumbnail = false;
            albumBuilder.setCount(9);
            albumBuilder.setOriginalMenu(false, true, null);
            albumBuilder.start(new PhotoSelectCallback(this));
        }
    }
}
