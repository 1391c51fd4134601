/*
 * Lists the wrong questions passed in the launching intent's "data" extra and lets the user choose
 * some to build a paper. The action button first switches the adapter into select mode. A second
 * press collects each selected item's picture path, opens GroupPaperDetailActivity with those
 * paths and closes this screen. refreshViews keeps the bottom bar, button text, colours and
 * selection counter in step with the adapter's selectMode and selection. Back leaves select mode
 * before it leaves the screen.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.ErrorBookListCallback;
import app.doclist.ErrorBookSelectListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ErrorBookListAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.WrongQuestionBean;

import com.jiujin.shijuan.cuoti.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题本列表
 */
public class ErrorBookListActivity extends BaseActivity implements View.OnClickListener {

    public List<WrongQuestionBean> wrongQuestions;


    public RecyclerView recyclerView;
    public ErrorBookListAdapter adapter;
    public LinearLayout bottomBar;
    public TextView actionButton;
    public TextView countView;
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t);
        recyclerView = findViewById(R.id.a3f);
        bottomBar = findViewById(R.id.xn);
        countView = findViewById(R.id.aao);
        actionButton = findViewById(R.id.f6);

        // The extra must be a serializable List of WrongQuestionBean. If it is absent, null goes
        // straight to the adapter.
        wrongQuestions = (List<WrongQuestionBean>) getIntent().getSerializableExtra("data");
        adapter = new ErrorBookListAdapter(wrongQuestions);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemLongClickListener(new ErrorBookListCallback(this));
        adapter.setOnItemClickListener(new ErrorBookSelectListener(this));

        findViewById(R.id.f6).setOnClickListener(this);
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }



    @Override
    public void onResume() {
        super.onResume();
    }

    public final void refreshViews() {
        // The cast requires getSelectedItems to return an ArrayList. Both the counter and the
        // button styling use this count.
        int count = ((ArrayList<WrongQuestionBean>) adapter.getSelectedItems()).size();

        // The bottom bar appears only in select mode, and the button text switches between the
        // select-mode string and the normal string.
        bottomBar.setVisibility(adapter.selectMode ? View.VISIBLE : View.GONE);
        actionButton.setText(getText(adapter.selectMode ? R.string.pz : R.string.py));
        // A count of 0 gives drawable g8 and colour aa, meaning idle. A count such as 2 gives g6
        // and white.
        actionButton.setBackgroundResource(count > 0 ? R.drawable.g6 : R.drawable.g8);
        actionButton.setTextColor(getResources().getColor(count > 0 ?
                com.yalantis.ucrop.R.color.white :
                R.color.aa));

        // Concatenating with an empty string turns the int into text, so setText is not given a
        // resource id by mistake.
        countView.setText("" + count);
        countView.setBackgroundResource(count > 0 ? R.drawable.y : R.drawable.x);

    }
    @Override
    public void onBackPressed() {
        // In select mode Back only ends select mode and redraws, so a second Back is needed to
        // close the screen.
        if (adapter.selectMode) {
            adapter.setSelectMode(false);
            refreshViews();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.f6) {
            // The first press enters select mode, and later presses submit the selection.
            if (!adapter.selectMode) {
                adapter.setSelectMode(true);
                refreshViews();
            } else {
                ArrayList<WrongQuestionBean> beans = (ArrayList<WrongQuestionBean>) adapter.getSelectedItems();
                // With nothing selected the press is ignored and select mode stays on.
                if (beans.size()==0){
                    return;
                }
                ArrayList<String> datas = new ArrayList<>();
                for (WrongQuestionBean bean:beans){
                    // Only picture paths are passed on. Three selected questions give a
                    // three-entry string list under "data".
                    datas.add(bean.picPath);
                }

                Intent intent = new Intent(ErrorBookListActivity.this,
                        GroupPaperDetailActivity.class);
                intent.putStringArrayListExtra("data",datas);
                startActivity(intent);

                // Finishing takes this list off the back stack, so returning from the detail
                // screen skips it.
                finish();
            }
        }

    }
}
