/*
 * Shows document and folder rows in a reloadable list, each row built by the inner DocAdapter from
 * one JSONObject in items. getView switches on getItemViewType: -1 gives the shared placeholder
 * cell, -2 the shared ad cell, 0 a document row and 1 a folder row. The flags editMode, isMove,
 * isSearch and noDataShown are read while rows are bound, so their setters call
 * notifyDataSetChanged to rebind visible rows. Both constructors call init, which creates items
 * and the adapter that the other methods rely on.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import app.camera.ImageUtils;
import app.camera.PreferenceUtils;
import app.camera.SkinUtils;
import app.cloudsync.SyncManager;
import app.keys.AdUnitIds;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import logging.Logs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiujin.shijuan.cuoti.R;
import com.obmeren.channel.activity.LibBaseActivity;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.PubDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Document and folder list backed by items, one JSON entry per row. It adds a placeholder
 * row when the list is empty or, with ads enabled, after a single entry.
 */
public class DocListReloadListView  extends ReloadListView{
    /**
     * Stored by the constructors; getAdCell requests an ad only when this is a LibBaseActivity.
     */
    public Context context;

    /**
     * Replaced by resetAdapter; the setters notify whichever adapter is current.
     */
    public DocAdapter adapter;
    /**
     * Read directly by getCount, getItemViewType and getView, so callers that change it must
     * notify the adapter afterwards.
     */
    public List<JSONObject> items;
    
    /**
     * Attached only when a row is first inflated, so cells created before it was set keep no
     * listener.
     */
    public View.OnClickListener moreClickListener = null;
    /**
     * Inflated once and returned for every placeholder position; its height is set once after
     * layout.
     */
    public View nodataCell = null;
    /**
     * Inflated once; the ad is requested only on that first build.
     */
    public View adCell = null;
    /**
     * When false, the placeholder position gets a new empty View instead of the inflated layout.
     */
    public boolean noDataShown = false;
    /**
     * With exactly one item, true makes getCount report two rows, so a placeholder row follows the
     * item.
     */
    public boolean adEnabled = true;

    // 列表显示状态
    public boolean editMode;
    /**
     * Dims document rows to 0.3 alpha and hides their h6 and qo views; folder rows hide es.
     */
    public boolean isMove;
    /**
     * Hides the same controls as isMove but leaves alpha alone.
     */
    public boolean isSearch;

    /**
     * Device width taken in init and passed as the width for the ad request.
     */
    public float screenWidth;

    public DocListReloadListView(Context context) {
        super(context);
        this.context = context;

        init();
    }

    /**
     * Layout-inflation constructor; like the other one it stores context before init so getAdCell
     * can use it.
     */
    public DocListReloadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }
    
    /**
     * Inner class with no data of its own; it reads the outer view's items and flags directly.
     */
    public class DocAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Empty list gives 1 (the placeholder only); one item with ads enabled gives 2 (item
            // at 0, placeholder at 1); otherwise one row per entry, e.g. 5 items give 5.
            if (items.size() == 0) {
                return 1;
            }
            else if (adEnabled && items.size() == 1) {
                return 2;
            }
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            if (items.size() == 0) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // -1: 空数据占位
            if (items.size() == 0) {
                return -1;
            }
            // Position 1 is the extra row from getCount and has no entry in items, so it must be
            // caught before items.get.
            if (adEnabled && position == 1 && items.size() == 1) {
                return -1;
            }
            // -2: 广告位
            if(items.get(position).has("ad_po")){
                return -2;
            }

            try {
                // is_folder picks the row kind: 0 binds as a document, 1 as a folder. A missing
                // key falls back to BaseAdapter's default of 0, so the row binds as a document.
                return items.get(position).getInt("is_folder");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return super.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            // 总共3种 文件，目录，广告
            return 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is reused only for document and folder rows; placeholder and ad
            // positions return their shared cells.
            View cell = convertView;

            // These checks come first because such positions have no entry in items, or hold an ad
            // marker instead of file data.
            if (getItemViewType(position) == -1) {
                return nodataCellFor(DocListReloadListView.this);
            }

            if (getItemViewType(position) == -2) {
                return adCellFor(DocListReloadListView.this);
            }

            final JSONObject item = items.get(position);

            String tags;

            // Document row: layout cx is inflated once, with the more listener attached then;
            // everything below runs on every call so a recycled cell shows this item's values.
            if ((getItemViewType(position) == 0)) {
                if (cell == null) {
                    cell = SkinUtils.inflateSkinView(getContext(), R.layout.cx,null);

                    if (moreClickListener != null) {
                        cell.findViewById(R.id.h6).setOnClickListener(moreClickListener);
                    }
                }

                try {
                    // Thumbnail preference is img + "_edit", then img + "_crop", then img itself,
                    // by which file exists; e.g. img "/a/p1" with only "/a/p1_crop" on disk loads
                    // "/a/p1_crop".
                    String imgPath = item.getString("img");
                    File editThumb = new File(imgPath + "_edit");
                    if (editThumb.exists()) {
                        imgPath = imgPath + "_edit";
                    }
                    else {
                        String scannerDir = FileUtils2.pdfScannerDir;
                        File cropThumb = new File(imgPath + "_crop");
                        if (cropThumb.exists()) {
                            imgPath = imgPath + "_crop";
                        }
                    }

                    // The same moreClickListener instance goes to every row's h6, so this tag is
                    // what tells rows apart.
                    cell.findViewById(R.id.h6).setTag(item);
                    // An empty img means no page image; the type checks below then choose a PDF
                    // thumbnail or an office icon.
                    if (!item.getString("img").equals("")) {
                        ImageView imageView = cell.findViewById(R.id.l4);
                        ImageUtils.loadImageWithFileHash(getContext(), imgPath, imageView);
                    }

                    // PDF without img: use the cached thumbnail named after the file's last path
                    // segment when FileUtils accepts it, otherwise render page 0 synchronously
                    // inside getView.
                    if (item.getString("type_string").equals("PDF") && item.getString("img").equals("")) {
                        String thumb = FileUtils2.getThumbPath(FileUtils2.getLastPathSegment(item.getString("path")));
                        Logs.debugObject("thumbpath:" + thumb + ", " + FileUtils.isAcceptedFile(thumb));
                        // 有缩略图则加载缩略图，否则渲染PDF第一页
                        if (FileUtils.isAcceptedFile(thumb)) {
                            ImageUtils.loadImageWithModifiedTime(PubBaseApplication.instance,
                                    thumb,
                                    cell.findViewById(R.id.l4));
                        }
                        else {
                            Bitmap pdfThumb = PdfImageUtils.renderPdfPage(item.getString("path"), 0);

                            ImageView imageView = cell.findViewById(R.id.l4);
                            imageView.setImageBitmap(pdfThumb);
                        }
                    }

                    // DOC, XLS and PPT without img each get a fixed icon; only XLS also forces the
                    // image view visible.
                    if (item.getString("type_string").equals("DOC") && item.getString("img").equals("")) {
                        ImageView imageView = cell.findViewById(R.id.l4);
                        imageView.setImageResource(R.drawable.ic_fm_word);
                    }
                    if (item.getString("type_string").equals("XLS") && item.getString("img").equals("")) {
                        cell.findViewById(R.id.l4).setVisibility(View.VISIBLE);
                        ImageView imageView = cell.findViewById(R.id.l4);
                        imageView.setImageResource(R.drawable.ic_fm_excel);
                    }
                    if (item.getString("type_string").equals("PPT") && item.getString("img").equals("")) {
                        ImageView imageView = cell.findViewById(R.id.l4);
                        imageView.setImageResource(R.drawable.ic_fm_ppt);
                    }

                    ((TextView) cell.findViewById(R.id.l9)).setText(item.getString("title"));
                    ((TextView) cell.findViewById(R.id.l0)).setText(item.getString("count"));
                    // count is set as text but read as int for visibility, so a zero count hides
                    // the label.
                    cell.findViewById(R.id.l0).setVisibility(item.getInt("count") == 0 ? View.GONE : View.VISIBLE);

                    ((TextView) cell.findViewById(R.id.l1)).setText(item.getString("date"));
                    ((TextView) cell.findViewById(R.id.l_)).setText(item.getString("type_string"));
                    ((ImageView) cell.findViewById(R.id.qo)).setImageResource(item.getInt("selected") == 0 ? R.drawable.draw_check_radio_func_unselected : R.drawable.draw_check_radio_func_selected);

                    // Edit mode swaps h6 for the selection view qo.
                    cell.findViewById(R.id.h6).setVisibility(editMode ? View.GONE : View.VISIBLE);
                    cell.findViewById(R.id.qo).setVisibility(editMode ? View.VISIBLE : View.GONE);

                    // A non-empty password stored for this path shows view qm.
                    String pass = PreferenceUtils.getPassword(getContext(), item.getString("path"));
                    cell.findViewById(R.id.qm).setVisibility(pass.equals("") ? View.GONE : View.VISIBLE);

                    cell.setAlpha(isMove ? 0.3f : 1.0f);

                    // Move and search override the edit-mode visibility set just above, hiding
                    // both controls.
                    if (isMove || isSearch) {
                        cell.findViewById(R.id.h6).setVisibility(View.GONE);
                        cell.findViewById(R.id.qo).setVisibility(View.GONE);
                    }

                    // Tags are joined with single spaces, e.g. ["a","b"] gives "a b"; an empty
                    // array hides both l3 and l7.
                    tags = "";

                    for (int i = 0; i < item.getJSONArray("tag").length(); i++) {
                        tags = tags + (tags.equals("") ? "" : " ") + item.getJSONArray("tag").getString(i);
                    }

                    cell.findViewById(R.id.l3).setVisibility(tags.equals("") ? View.GONE : View.VISIBLE);
                    cell.findViewById(R.id.l7).setVisibility(tags.equals("") ? View.GONE : View.VISIBLE);
                    ((TextView) cell.findViewById(R.id.l7)).setText(tags);

                    // Rows whose parent directory equals the export directory (parent of
                    // getExportPath("tmp")) never show l2; others show it only when the path is
                    // synced and sync is switched on.
                    String dirpath = FileUtils2.getParentDirPath(item.getString("path"));
                    String exportdir = FileUtils2.getParentDirPath(FileUtils2.getExportPath("tmp"));

                    if (dirpath.equals(exportdir)) {
                        cell.findViewById(R.id.l2).setVisibility(View.GONE);
                    }
                    else {
                        cell.findViewById(R.id.l2).setVisibility(View.VISIBLE);
                        boolean isSync = SyncManager.isSyn(getContext(), item.getString("path"));
                        ImageView imageView = cell.findViewById(R.id.l2);
                        if (isSync && SyncManager.isSynOpen(getContext())) {
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageResource(R.drawable.ic_syn_done);
                        }
                        else {
                            imageView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (getItemViewType(position) == 1) {
                if (cell == null) {
                    cell = SkinUtils.inflateSkinView(getContext(), R.layout.cw,null);
                    if (moreClickListener != null) {
                        cell.findViewById(R.id.es).setOnClickListener(moreClickListener);
                    }

                }

                try {
                    cell.findViewById(R.id.es).setTag(item);
                    ((TextView) cell.findViewById(R.id.l9)).setText(item.getString("title"));
                    ((TextView)cell.findViewById(R.id.l0)).setText(item.getString("count"));
                    cell.findViewById(R.id.l0).setVisibility(item.getString("count").equals("0") ? View.GONE : View.VISIBLE);
                    cell.setAlpha(editMode ? 0.3f : 1.0f);


                    String pass = PreferenceUtils.getPassword(getContext(), item.getString("path"));
                    cell.findViewById(R.id.qm).setVisibility(pass.equals("") ? View.GONE : View.VISIBLE);

                    // The else branch restores es on recycled cells that were hidden during move
                    // or search.
                    if (isMove || isSearch) {
                        cell.findViewById(R.id.es).setVisibility(View.GONE);
                    }
                    else {
                        cell.findViewById(R.id.es).setVisibility(View.VISIBLE);
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }



            // The skin is applied on every bind, after all values are set.
            SkinUtils.applySkin(getContext(), cell);

            return cell;
        }
    }
    /**
     * With noDataShown false, a new empty View is returned on every call and nothing is cached;
     * otherwise layout fy is inflated once and kept.
     */
    private View getNodataCell() {
        if (noDataShown == false) {
            View cell = new View(getContext());
            return cell;
        }

        if (nodataCell == null) {
            nodataCell = SkinUtils.inflateSkinView(getContext(), R.layout.fy,null);

            // Runs after layout, once: list height minus placeholderView's height minus 100 per
            // item; e.g. a 1600 px list, a 300 px placeholderView and one item give 1200 px.
            nodataCell.post(new Runnable() {
                @Override
                public void run() {
                    int height = DocListReloadListView.this.getHeight();
                    if (placeholderView != null) {
                        height -= placeholderView.getHeight();
                    }
                    height -= items.size() * 100;

                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(DocListReloadListView.this.getWidth(), height);
                    DocListReloadListView.this.nodataCell.setLayoutParams(params);
                }
            });

            // emptyClickListener is read at click time, so a listener set after the cell is built
            // still applies.
            nodataCell.findViewById(R.id.abl).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (emptyClickListener != null) {
                        emptyClickListener.onEmptyClick();
                    }
                }
            });
        }

        return  nodataCell;
    }

    /**
     * Static entry points that getView uses to reach the outer view's cached cells.
     */
    public static View nodataCellFor(DocListReloadListView listView) {
        return listView.getNodataCell();
    }

    public static View adCellFor(DocListReloadListView listView) {
        return listView.getAdCell();
    }

    private View getAdCell() {

        // The ad is requested only on first inflation and only from a LibBaseActivity context;
        // otherwise the cell stays as inflated.
        if (adCell == null) {
            adCell = SkinUtils.inflateSkinView(getContext(), R.layout.fh, null);

            Context context = this.context;
            if (context instanceof LibBaseActivity) {
                final LibBaseActivity activity = (LibBaseActivity) context;
                activity.CN_loadTTNativeAd((ViewGroup) adCell.findViewById(R.id.p0), AdUnitIds.feedUnitId, screenWidth, PubBaseMainActivity.activity);
            }

        }

        return adCell;
    }

    /**
     * Creates items and the adapter first, then a transparent 2 px divider, scrollbars that never
     * fade and 80 dp bottom padding; clipToPadding false lets rows scroll through that padding.
     */
    public void init() {
        screenWidth = PubDevice.width(context);
        items = new ArrayList();
        adapter = new DocAdapter();
        setAdapter(adapter);
        // set line
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(Color.TRANSPARENT);
        setDivider(colorDrawable);
        setDividerHeight(2);
        // set scroll
        setScrollbarFadingEnabled(false);
        setPadding(0, 0, 0, PubDevice.dip2px(getContext(),80f));
        setClipToPadding(false);
    }

    /**
     * A fresh adapter over the same items; the cached placeholder and ad cells are kept.
     */
    public void resetAdapter() {
        adapter = new DocAdapter();
        setAdapter(adapter);
    }

    public interface EmptyClickListener {
        void onEmptyClick();
    }
    
    /**
     * Rebinds so the placeholder row switches between the empty View and the inflated layout.
     */
    public void setNoDataShown(boolean show) {
        noDataShown = show;
        adapter.notifyDataSetChanged();
    }

    public boolean getEditMode() {
        return editMode;
    }

    /**
     * Besides rows, dims placeholderView and disables its children while editing.
     */
    public void setEditMode(boolean value) {
        editMode = value;
        if (placeholderView != null) {
            placeholderView.setAlpha(editMode ? 0.3f : 1f);
            FileUtils2.setViewGroupEnabled((ViewGroup) placeholderView, !editMode);
        }

        adapter.notifyDataSetChanged();
    }

    public void setIsMove(boolean value) {
        isMove = value;
        adapter.notifyDataSetChanged();
    }

    public void setIsSearch(boolean value) {
        isSearch = value;
        adapter.notifyDataSetChanged();
    }

    /**
     * Affects only rows inflated afterwards, since the listener is attached in the cell == null
     * branches.
     */
    public void setMoreClickListner(OnClickListener listner) {
        moreClickListener = listner;
    }

    public EmptyClickListener emptyClickListener;
    public void setOnEmptyClickListener(EmptyClickListener listener) {
        emptyClickListener = listener;
    }

}
