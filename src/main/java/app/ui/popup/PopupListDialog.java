/*
 * Shows a list of strings in a full-screen dialog, placing the list's container near an anchor
 * point given to the constructor. onCreate inflates the layout, binds the adapter and sets up
 * dismissal. show sizes the window, then, after layout, places the container above the anchor when
 * the anchor is in the lower half of the screen and below it otherwise, clamped horizontally.
 * Picking an item reports its position to listener, if set, and closes the dialog.
 */
package app.ui.popup;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmeren.publicklib.model.PubDevice;
import com.yalantis.ucrop.R;

import java.util.List;

public class PopupListDialog extends AlertDialog {
    public Context context;
    public List<String> items;
    public ListView listView;
    /**
     * Anchor point in pixels, used only by show() to place the container.
     */
    public int anchorX, anchorY;

    public PopupListDialog(Context context, List<String> items, int x, int y) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.items = items;
        anchorX = x;
        anchorY = y;


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(SkinUtils.inflateSkinView(getContext(), com.jiujin.shijuan.cuoti.R.layout.cc, null));
        this.setCanceledOnTouchOutside(true);
        listView = (ListView) findViewById(com.jiujin.shijuan.cuoti.R.id.x4);
        OptionAdapter adapter = new OptionAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // getItemId returns the position, so the id passed on is the item's index in
                    // items.
                    listener.onItemSelected((int) id);
                }
                PopupListDialog.this.dismiss();
            }
        });
        LinearLayout container = (LinearLayout) findViewById(com.jiujin.shijuan.cuoti.R.id.tx);
        LinearLayout.LayoutParams params = new
                LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dialog covers the whole screen, so touches that reach the root layout, rather than a
        // child that consumes them, act as touches outside the popup; returning true consumes
        // them.
        RelativeLayout parent = (RelativeLayout) findViewById(R.id.parent);
        parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PopupListDialog.this.dismiss();
                return true;
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Window attributes are changed after super.show(), so the full-screen width and height
        // apply to the window just shown.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = PubDevice.width(context);
        params.height = PubDevice.height(context);
        getWindow().setAttributes(params);
        final LinearLayout container = (LinearLayout) findViewById(com.jiujin.shijuan.cuoti.R.id.tx);
        // The container stays hidden until positioned. post runs after the next layout pass, when
        // its measured width and height are known, and it becomes visible only once moved.
        container.setVisibility(View.INVISIBLE);
        container.post(new Runnable() {
            @Override
            public void run() {
                int height = container.getHeight();
                int width = container.getWidth();
                int maxPopupHeight = 0, pop_y = 0, actual_height = height;
                // Example: a 2000 px screen, dip2px giving 120 for 40 and 60 for 20, and a 600 px
                // list. anchorY 1500 is in the lower half, so max height is 1380, the height stays
                // 600, and the top is 1500-600-60 = 840, ending 60 px above the anchor.
                if (anchorY > PubDevice.height(context) / 2) {
                    maxPopupHeight = anchorY - PubDevice.dip2px(context, 40);
                    actual_height = Math.min(maxPopupHeight, height);
                    pop_y = anchorY - actual_height - PubDevice.dip2px(context, 20);
                } else {
                    // With the same numbers, anchorY 400 caps the height at 2000-400-120 = 1480
                    // and puts the top at 460, 60 px below the anchor.
                    maxPopupHeight = PubDevice.height(context) - anchorY - PubDevice.dip2px(context, 40);
                    actual_height = Math.min(maxPopupHeight, height);
                    pop_y = anchorY + PubDevice.dip2px(context, 20);
                }
                // Centres the container on anchorX, then keeps it between 0 and screen width minus
                // its width. For example, anchorX 1000 and width 400 on a 1080 px screen give 800,
                // which is clamped to 680.
                int pop_x = anchorX - width / 2;
                if (pop_x < 0) {
                    pop_x = 0;
                }
                if (pop_x > PubDevice.width(context) - width) {
                    pop_x = PubDevice.width(context) - width;
                }
                int screen_width = PubDevice.width(context);
                if (pop_x + container.getWidth() > screen_width) {
                    pop_x = anchorX - container.getWidth() + PubDevice.dip2px(context, 20);
                }
                // The cast needs the container's parent to be a RelativeLayout. The offsets are
                // applied as left and top margins, and the height shrinks to the space chosen
                // above.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
                params.height = actual_height;
                params.leftMargin = pop_x;
                params.topMargin = pop_y;
                container.setLayoutParams(params);
                container.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Optional callback; when it is null, a selection only dismisses the dialog.
     */
    public OnItemSelectListener listener = null;

    public interface OnItemSelectListener {
        public void onItemSelected(int position);
    }

    /**
     * Reads the outer items list directly on every call rather than holding its own copy.
     */
    public class OptionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int location) {
            return items.get(location);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled row is offered. Text is set on every call because a
            // recycled row still shows its old item.
            if (convertView == null) {
                convertView = SkinUtils.inflateSkinView(context, com.jiujin.shijuan.cuoti.R.layout.fi, null);
            }
            ((TextView) convertView.findViewById(com.jiujin.shijuan.cuoti.R.id.a8t)).setText(items.get(position));
            return convertView;
        }
    }
}
