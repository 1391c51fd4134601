/*
 * Shows the user's picked photos followed by an add tile, which is present only while fewer than 9
 * photos are held. getItemCount and getItemViewType together reserve one extra slot after the last
 * photo and mark it as type 1. onCreateViewHolder turns that type into the add layout and every
 * other type into the photo layout. onBindViewHolder loads each Photo's path into its image and
 * routes taps to the PicListener. The caller owns the items list and its changes.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import app.camera.ImageUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jiujin.shijuan.cuoti.R;

import java.util.ArrayList;

import logging.DebugLog;

public class FeedbackPicAdapter extends RecyclerView.Adapter {


    public ArrayList<Object> items;
    public LayoutInflater inflater;
    public Context context;
    public PicListener listener;

    public FeedbackPicAdapter(Context context, ArrayList<Object> items, PicListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        public final ImageView picture;
        public final ImageView deleteView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            picture = ((ImageView) itemView.findViewById(R.id.vi));
            deleteView = ((ImageView) itemView.findViewById(R.id.vm));
        }

    }

    public static class AddViewHolder extends RecyclerView.ViewHolder {

        public final LinearLayout addLayout;

        public AddViewHolder(View itemView) {
            super(itemView);
            addLayout = ((LinearLayout) itemView.findViewById(R.id.a45));
        }

    }

    @Override
    public int getItemCount() {
        // Under 9 items one slot is added for the add tile: 3 photos give 4 rows with the add tile
        // at position 3, while 9 or more photos give exactly that many rows and no add tile.
        return items.size() < 9 ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This test must agree with getItemCount, because the add slot exists only when the count
        // is below 9 and sits at index items.size().
        if (items.size() < 9 && position == items.size()) return 1;
        else return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PhotoViewHolder) {
            // Every entry at a photo position must be a Photo, or the cast throws
            // ClassCastException.
            Photo data = (Photo) items.get(position);
            DebugLog.debugObject(data.toString());
            ImageUtils.loadImageWithModifiedTime(context, data.path, ((PhotoViewHolder)
                    holder).picture);
            ((PhotoViewHolder) holder).deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not captured at bind time, so it
                    // still points at the right photo after earlier rows have been removed or
                    // moved.
                    listener.onPhotoClick(holder.getAdapterPosition());
                }
            });
        }
        if (holder instanceof AddViewHolder) {
            ((AddViewHolder) holder).addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddClick();
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 comes only from the trailing add slot in getItemViewType.
        if (viewType == 1) {
            return new AddViewHolder(this.inflater.inflate(R.layout.el, parent, false));
        } else {
            return new PhotoViewHolder(this.inflater.inflate(R.layout.em, parent, false));
        }
    }

    /**
     * Implemented by the screen that owns the list, which receives the tapped photo's adapter
     * position or a request to add more.
     */
    public interface PicListener {
        void onPhotoClick(int position);

        void onAddClick();
    }

}
