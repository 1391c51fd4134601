/*
 * Shows one image per path in paths. A path is replaced by its "_edit" sibling file when that
 * sibling exists on disk. The caller must set paths before the list asks for its size. Each
 * position is its own view type, so holders are not reused across positions.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import app.camera.ImageUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jiujin.shijuan.cuoti.R;

import java.io.File;
import java.util.List;

public class ImagePreview2Adapter extends RecyclerView.Adapter {

    public final Context context;
    public List<String> paths;

    public ImagePreview2Adapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null paths list throws NullPointerException here.
        return paths.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        String path = paths.get(position);
        // For "a.jpg" with "a.jpg_edit" on disk, the edited file is shown instead. A path already
        // ending in "_edit" is used as it is.
        if (!path.endsWith("_edit") && new File(path + "_edit").exists()) {
            path = path + "_edit";
        }
        ImageUtils.loadImageWithModifiedTime(context, path, viewHolder.image);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.eb, null);
        return new ImageViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row a distinct view type, so a holder is recycled
        // only for the same position.
        return position;
    }


    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.q8);
        }
    }
}
