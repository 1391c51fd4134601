/*
 * Shows a list of options where one index is marked selected, and reports that index to
 * OnRadioSelectListener on the hh click. Tapping a row moves the selection and redraws the list;
 * er or a touch on the parent view dismisses without reporting. show() sizes the window to the
 * screen, then caps the list's height after layout so it fits on screen. Callers set title and
 * listener before the first show.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import app.camera.SkinUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmeren.publicklib.model.PubDevice;
import com.yalantis.ucrop.R;

import java.util.List;

public class DialogRadio extends AlertDialog implements View.OnClickListener {

    public Context context;
    public List<String> options;
    /**
     * Not range-checked: an index outside the list marks no row and is still reported on confirm.
     */
    public int selectedIndex;
    public String title;
    public OnRadioSelectListener listener = null;
    public ListView listView;
    public RadioAdapter adapter;

    public DialogRadio(Context context, List<String> options, int defaultIndex) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.options = options;
        this.selectedIndex = defaultIndex;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.er) {
            dismiss();
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.hh) {
            if (listener != null) {
                listener.onSelect(selectedIndex);
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SkinUtils.inflateSkinView(context, com.jiujin.shijuan.cuoti.R.layout.ce, null));
        setCanceledOnTouchOutside(true);
        listView = findViewById(com.jiujin.shijuan.cuoti.R.id.x4);
        adapter = new RadioAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemId returns the position, so id is the tapped row's index.
                selectedIndex = (int) id;
                // Redraws the rows so the check mark moves to the new selection.
                adapter.notifyDataSetChanged();
            }
        });
        if (title != null) {
            TextView tvTitle = findViewById(R.id.text_title);
            tvTitle.setText(title);
        }
        RelativeLayout contentView = findViewById(R.id.parent);
        // Any touch that reaches the parent view itself dismisses it, and returning true consumes
        // the event.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        findViewById(com.jiujin.shijuan.cuoti.R.id.er).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.hh).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = PubDevice.width(context);
        layoutParams.height = PubDevice.height(context);
        getWindow().setAttributes(layoutParams);
        // Kept hidden until its height is capped, so the uncapped list never shows.
        listView.setVisibility(View.INVISIBLE);
        // Posting delays the work until after layout, when getHeight and getWidth hold measured
        // values.
        listView.post(new Runnable() {
            @Override
            public void run() {
                int h = listView.getHeight();
                int w = listView.getWidth();
                int sw = PubDevice.width(getContext());
                int sh = PubDevice.height(getContext());
                int maxH = 0;
                if (0 + h > sh) {
                    maxH = sh - 0 - PubDevice.dip2px(context, 20);
                    Math.min(maxH, h);
                    PubDevice.dip2px(context, 20);
                } else {
                    // Both branches set maxH to the screen height minus 20 dp. Example: a 2000 px
                    // screen at density 3 gives 2000 − 60 = 1940.
                    maxH = sh - 0 - PubDevice.dip2px(context, 20);
                    PubDevice.dip2px(context, 20);
                }

                int x = 0;
                if (0 + w > sw) {
                    x = 0;
                }

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
                // The list keeps its measured height unless that exceeds maxH: 800 stays 800,
                // while 2500 becomes 1940 in the example above.
                params.height = Math.min(maxH, h);
                listView.setLayoutParams(params);
                listView.setVisibility(View.VISIBLE);
            }
        });
    }

    public interface OnRadioSelectListener {
        void onSelect(int index);
    }

    public class RadioAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id that onItemClick turns back into selectedIndex.
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so the text and check image below are set on every call.
            if (convertView == null) {
                convertView = SkinUtils.inflateSkinView(context, com.jiujin.shijuan.cuoti.R.layout.cv, null);
            }
            TextView itemText = convertView.findViewById(com.jiujin.shijuan.cuoti.R.id.l8);
            itemText.setText(options.get(position));
            ImageView checkView = convertView.findViewById(com.jiujin.shijuan.cuoti.R.id.r7);
            // Compares against the outer selectedIndex, so notifyDataSetChanged alone moves the
            // mark.
            if (position == selectedIndex) {
                checkView.setImageResource(R.drawable.draw_check_radio_func_selected);
            } else {
                checkView.setImageResource(R.drawable.draw_check_radio_func_unselected);
            }
            return convertView;
        }
    }
}
