/*
 * Shows a reorderable grid of ImageBean thumbnails, one cell per image and no extra cell. Drag
 * callbacks scale the held cell up and back. onItemMoved reorders the given list in place and
 * notifies the RecyclerView. Each thumbnail records its path in the view tag so that rebinding the
 * same path skips the image load. Selection flags are shown here but never changed.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import app.camera.ImageUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import app.camera.SkinUtils;
import app.imageops.ItemTouchCallback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageBean;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.yalantis.ucrop.R;

import java.util.List;

public class DragSortAdapter extends RecyclerView.Adapter implements ItemTouchCallback {

    public Context context;
    public List<ImageBean> images;
    public int screenWidth;
    public DragSortListener listener;

    public DragSortAdapter(Context context, List<ImageBean> data) {
        this.context = context;
        this.images = data;
        this.screenWidth = CommonUtils.getScreenWidth(context);
    }

    /**
     * Enlarges the picked-up cell to 1.2 times its size while it is dragged.
     */
    @Override
    public void onDragStarted(RecyclerView.ViewHolder holder) {
        holder.itemView.setScaleX(1.2f);
        holder.itemView.setScaleY(1.2f);
    }

    /**
     * Restores normal size when the drag is released.
     */
    @Override
    public void onDragReleased(RecyclerView.ViewHolder holder) {
        holder.itemView.setScaleX(1f);
        holder.itemView.setScaleY(1f);
    }

    /**
     * For example, with [A,B,C] a move from 0 to 2 removes A to give [B,C], then inserts it at 2
     * to give [B,C,A].
     */
    @Override
    public void onItemMoved(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Positions can be -1 (NO_POSITION) while layout is pending, and those are skipped
        // here. In range, removing then inserting at `to` gives the same order as
        // notifyItemMoved(from, to).
        if (from >= 0 && to >= 0 && from < this.images.size() && to < this.images.size()) {
            ImageBean d = this.images.get(from);
            this.images.remove(from);
            this.images.add(to, d);
            notifyItemMoved(from, to);
            if (this.listener != null) {
                this.listener.getClass();
            }
        }
        // The reset runs even when the positions were rejected, so the dragged cell never stays
        // enlarged.
        source.itemView.setScaleX(1f);
        source.itemView.setScaleY(1f);
    }

    @Override
    public int getItemCount() {
        // There is no add cell here, so the count equals the list size exactly.
        return this.images.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout serves every cell, and it is skinned once when inflated.
        View v = LayoutInflater.from(this.context).inflate(com.jiujin.shijuan.cuoti.R.layout.ew, parent, false);
        SkinUtils.applySkin(context, v);
        return new DragHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DragHolder h = (DragHolder) holder;
        ViewGroup.LayoutParams params = h.itemRoot.getLayoutParams();
        params.width = -1;
        // Integer division by 3 truncates, so a 1080-pixel screen gives 360 and a 1000-pixel
        // screen gives 333.
        params.height = this.screenWidth / 3;
        h.itemRoot.setLayoutParams(params);

        ImageBean d = this.images.get(h.getAdapterPosition());
        h.indexText.setText(d.index);
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(params.width, params.height);
        ImageView imageView = h.thumbnail;
        // A recycled view whose tag holds another path reloads. A view already tagged with this
        // path keeps its current image.
        if (imageView.getTag() == null || !imageView.getTag().equals(d.path)) {
            imageView.setTag(d.path);
            ImageUtils.loadImageWithModifiedTime(this.context, d.path, imageView);
        }
        // Setting a listener makes the root clickable, although a tap does nothing.
        h.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The overlay and radio icon both mirror d.isSelect.
        h.checkLayout.setVisibility(d.isSelect ? View.VISIBLE : View.GONE);
        h.checkIcon.setImageResource(d.isSelect ? R.drawable.ic_check_radio_se : R.drawable.ic_check_radio);
    }

    /**
     * Holds the five views the bind step fills, looked up once by id.
     */
    public static class DragHolder extends RecyclerView.ViewHolder {
        public final TextView indexText;
        public final ImageView checkIcon;
        public final ImageView thumbnail;
        public final RelativeLayout itemRoot;
        public final LinearLayout checkLayout;

        public DragHolder(View itemView) {
            super(itemView);
            this.indexText = itemView.findViewById(com.jiujin.shijuan.cuoti.R.id.a1t);
            this.checkIcon = itemView.findViewById(com.jiujin.shijuan.cuoti.R.id.a1s);
            this.thumbnail = itemView.findViewById(com.jiujin.shijuan.cuoti.R.id.a1p);
            this.itemRoot = itemView.findViewById(com.jiujin.shijuan.cuoti.R.id.a4a);
            this.checkLayout = itemView.findViewById(com.jiujin.shijuan.cuoti.R.id.a1q);
        }
    }

    public interface DragSortListener {
        void onClickAddImages();
    }
}
