/*
 * Lets the user edit the tag list of one document stored as JSON at the path passed in as
 * "open_list_path". onCreate loads that JSON's "tag" array into selectedTags and a tag pool from
 * FileUtils2.collectTags into suggestedTags. It then posts a runnable that builds a chip view for
 * each suggestion and calls refreshTags. refreshTags rebuilds the selected chips followed by the
 * text field, and recolours each suggestion by whether selectedTags contains it; chip clicks, the
 * remove control and the keyboard's done action all change selectedTags and call it again. The
 * save button writes selectedTags, plus any unsubmitted text, back into the same JSON file.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.TagAddPrimaryRunnable;
import app.doclist.TagAddSecondaryRunnable;

import app.camera.SkinUtils;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.jiujin.shijuan.cuoti.R;
import com.obmeren.publicklib.model.PubDevice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import statusbar.StatusBarUtils;

public class TagAddActivity extends BaseActivity implements View.OnClickListener {

    public RelativeLayout selectedTagLayout;
    public EditText tagInput;
    public RelativeLayout suggestedTagLayout;

    /**
     * Ordered list of chosen tags; its order is the order chips are drawn and the order written to
     * the "tag" array on save. Duplicates are filtered only when tags are added through the UI,
     * not when they are loaded from the file.
     */
    public List<String> selectedTags;
    public List<String> suggestedTags;



    /**
     * Path of the document's JSON file; it is read in onCreate and rewritten on save, used exactly
     * as MainActivity.getParamMap returns it.
     */
    public String openListPath;

    /**
     * Attached to each suggested chip, whose view tag carries its text. The text is appended only
     * if selectedTags holds no equal string, so clicking an already selected suggestion does
     * nothing.
     */
    public View.OnClickListener addTagListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();
            boolean isExist = false;
            for (String stag : selectedTags) {
                if (tag.equals(stag))
                    isExist = true;
            }
            if (!isExist) {
                selectedTags.add(tag);
                refreshTags(TagAddActivity.this, false);
            }
        }
    };

    /**
     * Attached to the remove control of each chip; List.remove(Object) drops only the first equal
     * entry, so a tag loaded twice from the file needs two clicks to disappear.
     */
    public View.OnClickListener removeTagListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();
            selectedTags.remove(tag);
            refreshTags(TagAddActivity.this, false);
        }
    };



    //按宽度依次排列标签，放不下时换行
    public static void arrangeTags(TagAddActivity activity, RelativeLayout tagLayout) {
        // Usable width excludes horizontal padding, and positions are margins from the padded
        // edge. Child getWidth and getHeight are zero until the children have been laid out, so
        // positions computed before layout are wrong.
        int vWidth = tagLayout.getWidth() - tagLayout.getPaddingLeft() - tagLayout.getPaddingRight();
        int left = 0;
        int top = 0;
        int padding = PubDevice.dip2px(activity, 10);
        for (int i = 0; i < tagLayout.getChildCount(); i++) {
            View view = tagLayout.getChildAt(i);
            int w = view.getWidth();
            int h = view.getHeight();

            // Wraps when the next chip plus the gap would pass the right edge; the row step uses
            // the current chip's height, so rows assume equal chip heights. Example with vWidth
            // 300, gap 30 and widths 120, 120, 80: the first chip goes at 0 (left becomes 150),
            // the second at 150 since 150+30+120 = 300 is not over 300 (left becomes 300), and the
            // third wraps to left 0 and top h+30.
            if (left + padding + w > vWidth) {
                left = 0;
                top += h+padding;
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // Margins can be set here only because the cast needs RelativeLayout.LayoutParams,
            // which createTagView gives every chip.
            params.leftMargin = left ;
            params.topMargin = top;
            view.setLayoutParams(params);
            left += w+padding;
        }
    }

    //重新生成已选标签，state为true时弹出软键盘，并刷新常用标签的选中状态
    public static void refreshTags(TagAddActivity activity, final boolean state){
        // removeAllViews also detaches tagInput, which is why it is added back after the chips and
        // always ends up last. The layout is hidden while it is rebuilt, and the posted
        // TagAddPrimaryRunnable runs later on the UI thread, after this rebuild.
        activity.selectedTagLayout.removeAllViews();
        activity.selectedTagLayout.setVisibility(View.INVISIBLE);
        for (String tag : activity.selectedTags) {
            View v = activity.createTagView(tag,true);
            activity.styleTagView(v,1);
            activity.selectedTagLayout.addView(v);
        }
        activity.selectedTagLayout.addView(activity.tagInput);
        activity.selectedTagLayout.post(new TagAddPrimaryRunnable(activity));
        // Only the keyboard's done action passes true, so the keyboard is requested again after a
        // typed tag is added; chip clicks and onCreate pass false.
        if(state){
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(activity.tagInput,0);
        }
        // Every suggestion chip is restyled from scratch: selected style (1) when its text equals
        // any selected tag, unselected (0) otherwise, so removing a tag also clears its suggestion
        // highlight. The loop has nothing to walk until onCreate's posted runnable has filled
        // suggestedTagLayout.
        for (int i=0;i<activity.suggestedTagLayout.getChildCount();i++){
            View view = activity.suggestedTagLayout.getChildAt(i);
            String tag = (String) view.getTag();
            boolean isExist = false;
            for (String stag : activity.selectedTags) {
                if (tag.equals(stag))
                    isExist = true;
            }
            if (isExist) {
                activity.styleTagView(view, 1);
            }else{
                activity.styleTagView(view, 0);
            }
        }
    }

    /**
     * Inflates one chip whose root and child tq both carry the tag text as their view tag, which
     * the listeners read back. show sets whether tq is visible: selected chips pass true and
     * suggestions pass false, but tq gets removeTagListener either way.
     */
    public final View createTagView(String tag,boolean show){
        View v = View.inflate(TagAddActivity.this, R.layout.gm, null);
        v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        v.findViewById(R.id.tq).setVisibility(show ? View.VISIBLE : View.GONE);
        ((TextView) v.findViewById(R.id.u6)).setText(tag);
        v.setTag(tag);
        v.findViewById(R.id.tq).setTag(tag);
        v.findViewById(R.id.tq).setOnClickListener(removeTagListener);
        return v;
    }

    public final void styleTagView(View v, int state){
        v.setBackgroundResource(state == 0 ? com.yalantis.ucrop.R.drawable.round_light_module_100dp : com.yalantis.ucrop.R.drawable.round_func_100dp);//状态为0是未选中样式，否则为选中样式
        ((TextView) v.findViewById(R.id.u6)).setTextColor(state == 0 ? SkinUtils.getSkinColor(TagAddActivity.this, "color_third_text") : 0xFFFFFFFF);
    }

    @Override
    public void initBar() {
        super.initBar();
        // Status and navigation bars both take the skin colour "color_toolbar_top" after the base
        // bar setup.
        StatusBarUtils.setStatusBarColor(this, SkinUtils.getSkinColor(this, "color_toolbar_top"));

        getWindow().setNavigationBarColor(SkinUtils.getSkinColor(this, "color_toolbar_top"));
    }

    @Override
    public void onClick(View v) {
        // The two ids are checked independently, so a back click finishes without saving.
        if(v.getId() == com.yalantis.ucrop.R.id.btn_back){
            this.finish();
        }
        if(v.getId() == R.id.eu){
            // The file is read again rather than reusing the object from onCreate, so only "tag"
            // is replaced and other keys keep their current values. Text left in tagInput is
            // appended untrimmed and without a duplicate check. On JSONException the stack trace
            // is printed and the activity stays open with nothing written.
            String dir_json_data = FileUtils2.readFileText(openListPath);
            try {
                JSONObject json_image = new JSONObject(dir_json_data);
                JSONArray jsonTagArr = new JSONArray();
                for (String stag : selectedTags) {
                    jsonTagArr.put(stag);
                }
                if(!tagInput.getText().toString().equals("")) jsonTagArr.put(tagInput.getText().toString());

                json_image.put("tag", jsonTagArr);
                FileUtils2.updateDocumentImages(json_image, openListPath);

                Toast.makeText(this, com.yalantis.ucrop.R.string.alert_succ, Toast.LENGTH_SHORT).show();
                this.finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b);
        // selectedTags is created before the file is read, so it stays empty when the JSON has no
        // "tag" or fails to parse.
        openListPath = (String) MainActivity.getParamMap(this).get("open_list_path");
        selectedTags = new ArrayList<String>();

        suggestedTags = FileUtils2.collectTags(FileUtils2.getDataJsonPath(""));

        String dir_json_data = FileUtils2.readFileText(openListPath);
        try {
            JSONObject json_image = new JSONObject(dir_json_data);
            if(json_image.has("tag")){
                JSONArray jsonTagArr = json_image.getJSONArray("tag");
                for (int i=0;i<jsonTagArr.length();i++){
                    selectedTags.add(jsonTagArr.getString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        tagInput = (EditText) this.findViewById(R.id.tj);
        selectedTagLayout = (RelativeLayout) this.findViewById(R.id.td);
        suggestedTagLayout = (RelativeLayout) this.findViewById(R.id.a7x);
        // Only IME_ACTION_DONE is handled. Blank or whitespace-only input is ignored, and a
        // duplicate leaves its text in the field. Every branch returns false, leaving the action
        // unconsumed for the framework's default handling.
        tagInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String tag = tagInput.getText().toString();
                    if (tag.trim().equals("")) {
                        return false;
                    }
                    boolean isExist = false;
                    for (String stag : selectedTags) {
                        if (tag.equals(stag))
                            isExist = true;
                    }
                    if (!isExist) {
                        tagInput.setText("");
                        selectedTags.add(tag);
                        refreshTags(TagAddActivity.this, true);
                    }

                }
                return false;
            }
        });


        this.findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        this.findViewById(R.id.eu).setOnClickListener(this);
        // Suggestion chips are built in a post so this runs after onCreate returns. refreshTags is
        // called last because its restyling loop walks the suggestion chips created just above.
        selectedTagLayout.post(new Runnable() {

            @Override
            public void run() {
                suggestedTagLayout.removeAllViews();
                suggestedTagLayout.setVisibility(View.INVISIBLE);
                for (String tag : suggestedTags) {
                    View v = createTagView(tag,false);
                    v.setOnClickListener(addTagListener);
                    styleTagView(v, 0);
                    suggestedTagLayout.addView(v);
                }
                suggestedTagLayout.post(new TagAddSecondaryRunnable(TagAddActivity.this));
                refreshTags(TagAddActivity.this, false);
            }
        });

    }
}
