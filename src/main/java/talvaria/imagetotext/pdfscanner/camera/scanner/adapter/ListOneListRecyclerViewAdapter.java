/*
 * Shows the thumbnails of a scan's images followed by one add-more tile. Both row kinds use
 * DragHolder. Tapping a thumbnail stores its position in MainActivity's parameter map for the
 * owning ImageListOne, then starts ImagePaperActivity or ImageListTwo depending on the scan type.
 * Long presses and the select view are handed to separate listener classes. The add tile asks
 * ImageListOne to open the camera. listener is set after construction and must be an
 * ImageListAdapterCallback for the tap handlers to work.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import app.imageops.ListActionClickListener;

import app.camera.ImageUtils;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne.ImageListAdapterCallback;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwo;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;

import com.jiujin.shijuan.cuoti.R;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListOneListRecyclerViewAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<ImageBean> items;
    public JSONObject jsonData;
    /**
     * The constructor does not set this. While it is null, taps on both row kinds do nothing, and
     * any implementation other than ImageListAdapterCallback fails the cast inside the handlers.
     */
    public ItemListener listener;

    public ListOneListRecyclerViewAdapter(Context context, List<ImageBean> items, JSONObject jsonData) {
        this.context = context;
        this.items = items;
        this.jsonData = jsonData;
    }

    @Override
    public int getItemCount() {
        // One slot is always added for the add-more tile: 3 images give 4 rows, and an empty list
        // gives just the tile.
        return items.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // Positions 0 to items.size()-1 are thumbnails (type 1), and position items.size() is the
        // add-more tile (type 0).
        return position < items.size() ? 1 : 0;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // vh0 or vh1
        final DragHolder dragHolder = (DragHolder) holder;
        switch (getItemViewType(dragHolder.getAdapterPosition())) {
            case 1: {
                String path = items.get(dragHolder.getAdapterPosition()).path;
                //if has edit, use
                if (!path.endsWith("_edit") && new File(path + "_edit").exists()) {
                    path = path + "_edit";
                }
                // When no "_edit" sibling exists, the original path is loaded.
                ImageUtils.loadImageWithModifiedTime(context, path, dragHolder.thumbnail);
                dragHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Read at tap time so the stored index follows drags or removals made
                            // after binding.
                            int dragHolderAdapterPosition = dragHolder.getAdapterPosition();
                            ImageListAdapterCallback callback = (ImageListAdapterCallback) listener;
                            // The index is stored before the next activity starts, keyed by the
                            // ImageListOne instance the callback holds.
                            MainActivity.getParamMap(callback.imageListOne).put("open_list_current",
                                    dragHolderAdapterPosition);
                            try {
                                // type 8 opens the paper view, any other type the image list
                                if (callback.imageListOne.scanData.getInt("type") == 8) {
                                    callback.imageListOne.startActivity(new Intent(callback.imageListOne, ImagePaperActivity.class));
                                } else {
                                    callback.imageListOne.startActivity(new Intent(callback.imageListOne, ImageListTwo.class));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                dragHolder.itemContainer.setOnLongClickListener(new DragLongClickListener(this,
                        dragHolder));

                // This uses the bind position argument, while the thumbnail lookup above uses the
                // holder's adapter position. The select view is shown only when
                // CommonUtils.hasTextAt reports text for that index.
                boolean hasSubText = CommonUtils.hasTextAt(jsonData, position);
                dragHolder.selectView.setVisibility(hasSubText ? View.VISIBLE : View.GONE);
                dragHolder.selectView.setOnClickListener(new ListActionClickListener(this,
                        dragHolder));
            }
            break;
            default: {
                //0 is not item. we should set a click event to add every more.
                dragHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The tile calls openCamera on the owning ImageListOne through the
                            // callback.
                            ImageListOne one = ((ImageListAdapterCallback) listener).imageListOne;
                            one.openCamera();
                        }
                    }
                });
            }

        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Both layouts are inflated on every call, and viewType decides which one backs the
        // returned holder.
        View itemView = LayoutInflater.from(context).inflate(R.layout.ex, parent, false);
        View addMoreView = LayoutInflater.from(context).inflate(R.layout.ey, parent, false);

        if (viewType == 1) {
            return new DragHolder(itemView);
        } else {
            return new DragHolder(addMoreView);
        }
    }

    public interface ItemListener {
        void onItemClick(int position);

        void onSelectItems(int size);
    }

    public static class DragHolder extends RecyclerView.ViewHolder {

        public final ImageView thumbnail;
        public final ImageView selectView;
        public final View itemContainer;

        /**
         * One holder class serves both layouts. For the add-more tile, binding touches only
         * itemContainer.
         */
        public DragHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.q8);
            selectView = (ImageView) itemView.findViewById(R.id.vv);
            itemContainer = itemView.findViewById(R.id.a4a);
        }

    }
}
