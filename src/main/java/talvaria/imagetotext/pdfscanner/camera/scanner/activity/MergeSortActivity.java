/*
 * Lets the user reorder a list of JSON items by dragging and returns the new order. The "data"
 * extra is parsed with Gson into a List of JSONObject, using the type supplied by
 * MergeSortDataLoader. That same list is handed to MergeSortAdapter, whose drag handling is wired
 * through SimpleItemTouchHelperCallback and an ItemTouchHelper. The fn button serializes the list
 * back as the "resData" result, finishes, and posts a JsonItemGroup event carrying the list and
 * the type.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.MergeSortDataLoader;
import app.doclist.MergeSortItemListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.MergeSortAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.SimpleItemTouchHelperCallback;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;

import com.google.gson.Gson;
import com.jiujin.shijuan.cuoti.R;

import java.util.List;

import model.JsonItemGroup;

import org.json.JSONObject;

public class MergeSortActivity extends BaseActivity {

    public List<JSONObject> items;
    public RecyclerView recyclerView;

    public int type;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.au);
        // Defaults to 1 when the extra is absent; it is used only in the posted event.
        type = getIntent().getIntExtra("type",1);
        findViewById(R.id.fn).setOnClickListener( new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Gson gson = new Gson();
                        // Serializes the same list instance the adapter received, so the result
                        // reflects whatever order that list has when the button is clicked.
                        intent.putExtra("resData",gson.toJson(items));
                        MergeSortActivity.this.setResult(RESULT_OK,intent);
                        MergeSortActivity.this.finish();
                        CommonUtils.postEvent(new JsonItemGroup(items, type));
                    }
        });
        String data = getIntent().getStringExtra("data");
        Gson gson = new Gson();

        items = gson.fromJson(data,new MergeSortDataLoader(MergeSortActivity.this).getType());

        recyclerView = findViewById(R.id.a3f);

        MergeSortAdapter adapterChild = new MergeSortAdapter(this, items);
        recyclerView.setAdapter(adapterChild);

        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapterChild);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);

        adapterChild.dragListener = new MergeSortItemListener(MergeSortActivity.this);
    }
}
