/*
 * Shows one image per path in paths, preferring the edited file, then the cropped file, then the
 * path itself. The variant is chosen by checking for sibling files on disk. paths must be set by
 * the caller before the list asks for its size. Each position is its own view type.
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

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.jiujin.shijuan.cuoti.R;

import java.io.File;
import java.util.List;

public class ImagePreviewAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<String> paths;

    public ImagePreviewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        String path = paths.get(position);
        // For "a.jpg", "a.jpg_edit" wins if it exists. Only when it does not is "a.jpg_crop"
        // checked, and "a.jpg" is used only if neither exists.
        if (!path.endsWith("_edit") && new File(path + "_edit").exists()) {
            path = path + "_edit";
        } else {
            String root = FileUtils2.pdfScannerDir;
            // The crop file is looked up only when the edit branch was not taken.
            if (!path.endsWith("_crop") && new File(path + "_crop").exists()) {
                path = path + "_crop";
            }
        }
        ImageUtils.loadImageWithModifiedTime(context, path, viewHolder.image);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.ea, null);
        return new ImageViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets a unique view type, so holders are never shared between positions.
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
