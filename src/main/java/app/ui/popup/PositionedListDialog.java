package app.ui.popup;

import app.camera.SkinUtils;
import app.vip.VipConfig;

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

/**
 * List popup drawn inside a transparent full-screen window and placed next to an anchor point
 * given in pixels.
 */
public class PositionedListDialog extends AlertDialog{
    public ListView listView;
    public OnItemSelectedListener listener = null;

    public Context context;
    public List<String> items;
    /**
     * Row whose view tv is visible; -1 marks no row, since no position equals it.
     */
    public int selectedIndex;
    public int anchorX;
    public int anchorY;

    public interface OnItemSelectedListener{
        public void onItemSelected(int position);

    }


    /**
     * 构造函数
     * @param context
     * @param items 显示的列表项
     * @param selectedIndex 选中项的索引 -1无选中项
     * @param x 窗口出现的x坐标
     * @param y 窗口出现的y坐标
     */
    public PositionedListDialog(Context context, List<String> items,int selectedIndex,int x,int y) {
        super(context, R.style.Dialog_Fullscreen_Transparent);
        this.context=context;
        this.items=items;
        this.selectedIndex=selectedIndex;
        anchorX=x;
        anchorY=y;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SkinUtils.inflateSkinView(context, com.jiujin.shijuan.cuoti.R.layout.ca, null));
        setCanceledOnTouchOutside(true);

        listView = (ListView) findViewById(com.jiujin.shijuan.cuoti.R.id.x4);
        ItemAdapter adapter = new ItemAdapter();
        listView.setAdapter(adapter);

        // 设置列表项点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (listener != null) {
                    // The id equals the position, so the listener gets the index into items.
                    listener.onItemSelected((int) l);
                }
                dismiss();
            }
        });

        // 获取内容容器并创建初始布局参数
        final LinearLayout container = (LinearLayout) findViewById(com.jiujin.shijuan.cuoti.R.id.tx);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // 设置触摸事件，点击对话框外区域关闭对话框
        RelativeLayout parent = (RelativeLayout) findViewById(R.id.parent);
        // A touch outside the list reaches the root and closes the dialog.
        parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return true;
            }
        });
    }



    @Override
    public void show() {
        super.show();

        // 设置窗口尺寸为屏幕大小
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = PubDevice.width(context);
        attributes.height = PubDevice.height(context);
        getWindow().setAttributes(attributes);

        // 延迟计算位置，确保布局已完成
        final LinearLayout container = (LinearLayout) findViewById(com.jiujin.shijuan.cuoti.R.id.tx);
        // Kept hidden until it has been placed, so it never appears at its default position.
        container.setVisibility(View.INVISIBLE); // 初始不可见

        // The posted run happens after layout, so getWidth and getHeight return measured sizes
        // rather than 0.
        container.post(new Runnable() {
            @Override
            public void run() {
                // 获取对话框实际高度和宽度
                int dialogHeight = container.getHeight();
                int dialogWidth = container.getWidth();

                // 获取屏幕尺寸
                int screenWidth = PubDevice.width(getContext());
                int screenHeight = PubDevice.height(getContext());

                // 计算最终位置
                int finalX = anchorX;
                int finalY;
                int maxHeight;

                // 检查垂直方向空间
                if (anchorY + dialogHeight > screenHeight) {
                    // 下方空间不足，放在上方
                    maxHeight = anchorY - PubDevice.dip2px(context,20);
                    finalY = anchorY - Math.min(maxHeight, dialogHeight) - PubDevice.dip2px(context,20);
                } else {
                    // 下方空间足够
                    maxHeight = screenHeight - anchorY - PubDevice.dip2px(context,20);
                    finalY = anchorY - PubDevice.dip2px(context,20);
                }

                // 检查水平方向空间
                if (anchorX + dialogWidth > screenWidth) {
                    // 右侧空间不足，向左偏移
                    finalX = anchorX - dialogWidth;
                }

                // 更新布局参数
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
                // Height is capped at the space computed for the chosen side.
                params.height = Math.min(maxHeight, dialogHeight);
                params.leftMargin = finalX;
                params.topMargin = finalY;
                container.setLayoutParams(params);

                // 设置为可见
                container.setVisibility(View.VISIBLE);
            }
        });
    }


    public class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if(view==null){
                view=SkinUtils.inflateSkinView(context,com.jiujin.shijuan.cuoti.R.layout.fj,null);
            }
            ((TextView)view.findViewById(com.jiujin.shijuan.cuoti.R.id.a8t)).setText(items.get(i));

            view.findViewById(com.jiujin.shijuan.cuoti.R.id.rg).setVisibility((items.get(i).equals(context.getString(R.string.text_save_photo)) && VipConfig.saveAlbumVip)?View.VISIBLE:View.GONE);
            // INVISIBLE rather than GONE keeps the space, so all rows stay the same width.
            view.findViewById(com.jiujin.shijuan.cuoti.R.id.tv).setVisibility(i==selectedIndex?View.VISIBLE:View.INVISIBLE);

            return view;
        }
    }


}
