/*
 * Lists PDF entries, each a JSONObject whose "name" and "path" fill one row of a ReloadListView.
 * While loading is true or items is empty, the adapter reports a single full-height placeholder
 * row (a loading cell or a no-data cell); otherwise it reports one row per item. Pull-to-refresh
 * only waits 300 ms and then calls finishRefreshing. This class never fills items itself.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import app.camera.SkinUtils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jiujin.shijuan.cuoti.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PdfListReloadListView extends ReloadListView {

    public List<JSONObject> items;
    public boolean loading = false;
    public View nodataCell = null;
    public View loadingCell = null;
    public ListAdapter adapter;
    /**
     * Each placeholder cell is inflated once and then reused. A posted task sizes it to the list's
     * width and to the list's height minus placeholderView's height. Example: a 1200 px list with
     * a 200 px placeholder gives a 1000 px cell.
     */
    private View getNodataCell() {
        if (nodataCell == null) {
            nodataCell = SkinUtils.inflateSkinView(this.getContext(), R.layout.d1, null);
            nodataCell.post(new Runnable() {
                @Override
                public void run() {
                    // getWidth and getHeight here belong to the list, not to the cell.
                    int aH = getHeight();
                    if (placeholderView != null) {
                        aH = aH - placeholderView.getHeight();
                    }
                    AbsListView.LayoutParams al = new AbsListView.LayoutParams(getWidth(),  aH);
                    nodataCell.setLayoutParams(al);
                }
            });
        }
        return nodataCell;
    }

    private View getLoadingCell() {
        if (loadingCell == null) {
            loadingCell = SkinUtils.inflateSkinView(this.getContext(), R.layout.d0, null);
            loadingCell.post(new Runnable() {
                @Override
                public void run() {
                    int aH = getHeight();
                    if (placeholderView != null) {
                        aH = aH - placeholderView.getHeight();
                    }
                    AbsListView.LayoutParams al = new AbsListView.LayoutParams(getWidth(),  aH);
                    loadingCell.setLayoutParams(al);
                }
            });
        }
        return loadingCell;
    }

    public PdfListReloadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        this.items = new ArrayList<JSONObject>();
        this.adapter = new ListAdapter();
        this.setAdapter(adapter);

        // 设置分隔线
        ColorDrawable divider = new ColorDrawable();
        divider.setColor(SkinUtils.getSkinColor(getContext(), "color_line"));
        this.setDivider(divider);
        this.setDividerHeight(1);

        this.setScrollbarFadingEnabled(false);
        this.setFastScrollEnabled(true);

        // The refresh callback reloads nothing; it only ends the refresh animation after 300 ms.
        this.setonRefreshListener(new OnLoadMoreListener() {
            @Override
            public void onRefresh() {
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        finishRefreshing();
                    }
                };
                handler.sendEmptyMessageDelayed(0, 300);
            }

            @Override
            public void onLoadMore() {

            }

        });
    }

    public PdfListReloadListView(Context context) {
        super(context);
        init();
    }

    public class ListAdapter extends BaseAdapter {

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            // Example: loading with 5 items gives 1 row; not loading with 0 items gives 1 row; not
            // loading with 5 items gives 5 rows.
            return (PdfListReloadListView.this.loading || PdfListReloadListView.this.items.size() == 0)? 1 : PdfListReloadListView.this.items.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (PdfListReloadListView.this.loading) {
                return -2;
            } else if (PdfListReloadListView.this.items.size() == 0) {
                return -1;
            }
            return 1;
        }

        @Override
        public Object getItem(int position) {
            // This returns null only when items is empty. While loading with items present, it
            // still returns the item at that position.
            return PdfListReloadListView.this.items.size() == 0? null : PdfListReloadListView.this.items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Placeholder cells are returned directly and convertView is ignored, so they are
            // never recycled into data rows.
            if (this.getItemViewType(position) == -2) {
                // 加载中时返回加载中View
                return PdfListReloadListView.this.getLoadingCell();
            } else if (this.getItemViewType(position) == -1) {
                // 如果没有数据，返回无信息View
                return PdfListReloadListView.this.getNodataCell();
            } else if (convertView == null) {
                convertView = SkinUtils.inflateSkinView(PdfListReloadListView.this.getContext(), R.layout.d3, null);
            }

            // Reached only for data rows, where position is within items.
            JSONObject item = PdfListReloadListView.this.items.get(position);
            // A missing JSON key or view stops filling this row. The stack trace is printed and
            // the partly filled row is still returned.
            try {
                // 文件名
                TextView fileNameLabel = (TextView) convertView.findViewById(R.id.l9);
                fileNameLabel.setText(item.getString("name"));

                TextView filePathLabel = (TextView) convertView.findViewById(R.id.l6);
                filePathLabel.setText(item.getString("path"));

                ImageView lockImageView = (ImageView) convertView.findViewById(R.id.s3);
                // The lock icon is hidden on every row.
                lockImageView.setVisibility(View.GONE);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }
}
