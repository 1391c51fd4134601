/*
 * Shows a reorderable list of document entries, each a JSONObject read through keys such as "img",
 * "path", "type_string", "title", "count" and "date". A touch helper drives it through
 * ItemTouchCallback: onDragStarted enlarges the row, onItemMoved reorders the shared list, and
 * onDragReleased restores the row's size. Binding picks a thumbnail in this order: an edited copy
 * of the item's image, the image itself, a cached or freshly rendered first PDF page, or a fixed
 * icon for the document type.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import app.imageops.ItemTouchCallback;

import app.camera.SkinUtils;
import app.camera.ImageUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfImageUtils;

import com.obmeren.publicklib.PubBaseApplication;
import com.yalantis.ucrop.R;

import java.io.File;
import java.util.List;
import java.util.Objects;

import logging.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class MergeSortAdapter extends RecyclerView.Adapter implements ItemTouchCallback {

    /**
     * The constructor stores the caller's list reference as is, so each reorder below also changes
     * the list the caller holds.
     */
    public List<JSONObject> items;
    public Context context;
    public ItemDragListener dragListener;

    public MergeSortAdapter(Context context, List<JSONObject> items) {
        this.context = context;
        this.items = items;

    }

    /**
     * Scales the dragged row up by 20% as feedback; both onDragReleased and onItemMoved set it
     * back to 1.
     */
    @Override
    public void onDragStarted(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setScaleX(1.2f);
        viewHolder.itemView.setScaleY(1.2f);
    }

    @Override
    public void onDragReleased(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setScaleX(1.f);
        viewHolder.itemView.setScaleY(1.f);
    }

    @Override
    public void onItemMoved(RecyclerView.ViewHolder fromViewHolder, RecyclerView.ViewHolder toViewHolder) {
        // Both positions are read from the holders at move time, and either can be -1 while a
        // layout change is pending. The range check below skips the move in that case.
        int fromPosition = fromViewHolder.getAdapterPosition();
        int toPosition = toViewHolder.getAdapterPosition();
        if (fromPosition >= 0 && toPosition >= 0 && fromPosition < items.size() && toPosition < items.size()) {
            JSONObject item =items.get(fromPosition);
            // Remove-then-insert shifts the rows in between. For example, moving index 1 to 3 in
            // [A,B,C,D,E] gives [A,C,D,B,E], which matches the animation that notifyItemMoved
            // plays.
            items.remove(fromPosition);
            items.add(toPosition, item);
            notifyItemMoved(fromPosition, toPosition);
            if (dragListener != null) {
                Objects.requireNonNull(dragListener);
            }
        }

        // Resets the scale set by onDragStarted after every move callback, including moves that
        // the range check rejects.
        fromViewHolder.itemView.setScaleX(1.f);
        fromViewHolder.itemView.setScaleY(1.f);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DragHolder dragHolder = (DragHolder) holder;
        // Reads the item at the holder's adapter position rather than at the position argument.
        JSONObject item = items.get(dragHolder.getAdapterPosition());
        String mThumbPath = null;
        try {
            // getString throws JSONException for a missing key. The catch below then ends binding
            // early, and the rest of this row keeps whatever a previous binding put there.
            mThumbPath = item.getString("img");
            // 存在编辑后的图片时优先显示
            if(new File(mThumbPath+"_edit").exists()){
                mThumbPath+="_edit";
            }
            // Only an item with a non-empty "img" loads an image here. The type branches below run
            // only when "img" is empty.
            if(!item.getString("img").equals("")){
                ImageUtils.loadImageWithFileHash(context, mThumbPath,dragHolder.thumbnailView);
            }
            // For a PDF without an image, the code builds a thumbnail path from the last segment
            // of "path" and loads it if FileUtils accepts it. Otherwise it renders page 0 of the
            // PDF synchronously during binding.
            if(item.getString("type_string").equals("PDF")&&item.getString("img").equals("")){
                String thumbPath = FileUtils2.getThumbPath(FileUtils2.getLastPathSegment(item.getString("path")));
                Logs.debugObject("thumbpath:"+thumbPath+", "+ FileUtils.isAcceptedFile(thumbPath));
                if(FileUtils.isAcceptedFile(thumbPath)){
                    ImageUtils.loadImageWithModifiedTime(PubBaseApplication.instance, thumbPath, dragHolder.thumbnailView);
                } else {
                    Bitmap bitmap = PdfImageUtils.renderPdfPage(item.getString("path"),0);
                    dragHolder.thumbnailView.setImageBitmap(bitmap);
                }

            }
            // DOC, XLS and PPT entries without an image get a fixed icon instead of a thumbnail.
            if(item.getString("type_string").equals("DOC")&&item.getString("img").equals("")){
                dragHolder.thumbnailView.setImageResource(R.drawable.ic_fm_word);
            }
            if(item.getString("type_string").equals("XLS")&&item.getString("img").equals("")){
                dragHolder.thumbnailView.findViewById(com.jiujin.shijuan.cuoti.R.id.l4).setVisibility(View.VISIBLE);
                dragHolder.thumbnailView.setImageResource(R.drawable.ic_fm_excel);
            }
            if(item.getString("type_string").equals("PPT")&&item.getString("img").equals("")){
                dragHolder.thumbnailView.setImageResource(R.drawable.ic_fm_ppt);
            }
            dragHolder.titleView.setText(item.getString("title"));
            String count = item.getString("count");
            // Cuts the text at the last dot, so a count stored as "3.0" is shown as "3".
            if(count.contains(".")){
                int mainIndex = count.lastIndexOf(".");
                count = count.substring(0,mainIndex);
            }
            dragHolder.countView.setText(count);
            // The count view is hidden when the count is 0, and shown for any other value.
            dragHolder.countView.setVisibility(item.getInt("count")==0 ? View.GONE : View.VISIBLE);
            dragHolder.dateView.setText(item.getString("date"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself, then
        // applies the current skin before the holder is built.
        View view = LayoutInflater.from(context).inflate(com.jiujin.shijuan.cuoti.R.layout.ez, parent, false);
        SkinUtils.applySkin(context, view);
        return new DragHolder(view);
    }

    /**
     * Looks up the title, date, count and thumbnail views once per row, so binding does not search
     * the layout each time.
     */
    public static class DragHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView dateView;
        public final TextView countView;
        public final ImageView thumbnailView;

        public DragHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(com.jiujin.shijuan.cuoti.R.id.l9);
            this.dateView = itemView.findViewById(com.jiujin.shijuan.cuoti.R.id.l1);
            this.countView = itemView.findViewById(com.jiujin.shijuan.cuoti.R.id.l0);
            this.thumbnailView = itemView.findViewById(com.jiujin.shijuan.cuoti.R.id.l4);
            ImageView moreButton = itemView.findViewById(com.jiujin.shijuan.cuoti.R.id.h6);

        }
    }

    public interface ItemDragListener {
    }
}
