/*
 * Shows a grid of page images from the given ImageBean list, followed by one trailing add cell
 * that opens the camera to add pages. Drag callbacks enlarge the held cell, put the host
 * ImageListOne into select mode, and, when a move is allowed, reorder the list in place and ask
 * the host to save the new order. Taps on an image cell either flip its isSelect flag or open a
 * detail screen, passing the tapped position through MainActivity.getParamMap. The adapter shares
 * the images list object, the isSelect flags and isSelectMode with the host. Each image cell also
 * looks up its path in RecentPathManager's task entries to show a loading or error status.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import app.camera.ImageUtils;
import app.camera.Permissions;
import app.camera.RecentPathManager;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import app.camera.SkinUtils;
import app.imageops.ItemRemoveClickListener;
import app.imageops.ItemTouchCallback;
import app.imageops.ListActionClickListener;
import app.permission.PermissionHelper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne.ImageListOneDragListener;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwo;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskTypeBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Adapter for the page grid. It shows one cell per image plus one trailing "add" cell. The
 * listener, when set, must be an ImageListOne.ImageListOneDragListener, because every use casts it to that
 * type.
 */
public class DragRecyclerViewAdapter extends RecyclerView.Adapter implements ItemTouchCallback {
    /**
     * Decides whether taps flip selection and whether check icons show on bind. The host's click
     * path reads it back through one.dragAdapter.isSelectMode.
     */
    public boolean isSelectMode = false;
    /**
     * Set on the first bind of position 0, so the shake runs at most once for each adapter
     * instance.
     */
    public boolean hasPlayedIntro = false;
    public Context context;
    public List<ImageBean> images;
    public List<TaskTypeBean> taskTypes;
    /**
     * Read once in the constructor. Image cell height is derived from it on every bind.
     */
    public int screenWidth;
    public DragListener listener;
    /**
     * Queried per position by CommonUtils.hasTextAt to decide whether the tip icon shows.
     */
    public JSONObject jsonParams;

    public DragRecyclerViewAdapter(Context context, List<ImageBean> thumbnails, JSONObject jsonParams) {
        this.context = context;
        this.images = thumbnails;
        this.jsonParams = jsonParams;
        this.screenWidth = CommonUtils.getScreenWidth(context);
        // Holds a reference to RecentPathManager's shared list. Each image bind scans it in a
        // linear pass to find a status entry.
        this.taskTypes = RecentPathManager.INSTANCE.beans;
    }

    /**
     * Scales the picked-up cell to 1.2. If a listener is set and select mode is off, it asks the
     * host to enter select mode with the pressed position.
     */
    @Override
    public void onDragStarted(RecyclerView.ViewHolder holder) {
        holder.itemView.setScaleX(1.2f);
        holder.itemView.setScaleY(1.2f);
        if (listener != null && !isSelectMode) {
            int adapterPosition = holder.getAdapterPosition();
            ImageListOne one = ((ImageListOneDragListener) listener).imageListOne;
            one.enterSelectMode(adapterPosition);
        }
    }

    /**
     * Returns the cell to normal size when the drag ends.
     */
    @Override
    public void onDragReleased(RecyclerView.ViewHolder holder) {
        holder.itemView.setScaleX(1f);
        holder.itemView.setScaleY(1f);
    }

    /**
     * Reorders only when no listener is set or select mode is on. Remove-then-insert keeps
     * RecyclerView's move semantics: with [A,B,C,D], from 1 to 3 removes B to give [A,C,D], then
     * inserts at 3 to give [A,C,D,B].
     */
    @Override
    public void onItemMoved(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (listener != null && !isSelectMode) {
            return;
        }

        int fromPos = source.getAdapterPosition();
        int toPos = target.getAdapterPosition();

        // The add cell sits at index images.size(), so a drag from or onto it changes nothing.
        if (fromPos == images.size() || toPos == images.size()) {
            return;
        }

        // Also rejects NO_POSITION (-1), which a holder reports while layout is pending.
        if (fromPos >= 0 && toPos >= 0 && fromPos < images.size() && toPos < images.size()) {
            // Move the item to its new position in the list
            ImageBean itemToMove = images.get(fromPos);
            images.remove(fromPos);
            images.add(toPos, itemToMove);

            // Notify the adapter about the item move
            notifyItemMoved(fromPos, toPos);

            // Let the list screen know the order changed
            if (listener != null) {
                ImageListOne one = ((ImageListOneDragListener) listener).imageListOne;
                one.saveOrder();
            }
        }

        // Restore the size of the dragged item when it lands in its new position
        source.itemView.setScaleX(1f);
        source.itemView.setScaleY(1f);
    }


    /**
     * Builds a new list of the beans whose isSelect is set, in display order. It is empty when
     * nothing is selected.
     */
    public List<ImageBean> getSelectedImages() {
        List<ImageBean> imageBeans = new ArrayList<>();
        for (ImageBean imageBean : this.images) {
            if (imageBean.isSelect) {
                imageBeans.add(imageBean);
            }
        }
        return imageBeans;
    }

    /**
     * Sets every flag to the same value and rebinds all cells, so the check overlays follow.
     */
    public void selectAll(boolean isSelectAll) {
        for (ImageBean thumbnail : this.images) {
            thumbnail.isSelect = isSelectAll;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the add cell, so an empty image list still shows one cell.
        return images.size() + 1;
    }

    @Override
    public int getItemViewType(int i) {
        // Type 1 is an image cell and type 0 is the trailing add cell at index images.size().
        return (i < images.size()) ? 1 : 0;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Both layouts are inflated and skinned on every call, and only the one matching viewType
        // is handed to the holder.
        View v = inflater.inflate(com.jiujin.shijuan.cuoti.R.layout.ew, parent, false);
        View v2 = inflater.inflate(com.jiujin.shijuan.cuoti.R.layout.ey, parent, false);

        SkinUtils.applySkin(context, v);
        SkinUtils.applySkin(context, v2);

        return new DragHolder(viewType == 1 ? v : v2);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        DragHolder dragHolder = (DragHolder) holder;
        // The type is taken from the holder's adapter position rather than from the position
        // argument.
        int viewType = getItemViewType(dragHolder.getAdapterPosition());
        if (viewType == 1) {
            android.view.ViewGroup.LayoutParams params = dragHolder.itemRoot.getLayoutParams();
            params.width = -1;
            // Width -1 is MATCH_PARENT. Height is half the screen width plus
            // CommonUtils.dpToPx(50), so a 1080-pixel-wide screen gives 540 plus that value.
            params.height = this.screenWidth / 2 + CommonUtils.dpToPx(context, 50.0F);
            dragHolder.itemRoot.setLayoutParams(params);
            if (isSelectMode) {
                dragHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                dragHolder.checkIcon.setVisibility(View.GONE);
            }

            ImageBean bean = images.get(dragHolder.getAdapterPosition());
            dragHolder.indexText.setText(bean.index);
            RequestOptions options = new RequestOptions()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .override(params.width, params.height);

            ImageUtils.loadImageWithModifiedTime(context, bean.path, dragHolder.thumbnail);

            // The handler captures this bean and holder. In select mode it flips the flag and
            // rebinds the cell, then lets the host either recount the selection or open the page.
            dragHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelectMode) {
                        bean.isSelect = !bean.isSelect;
                        notifyItemChanged(dragHolder.getAdapterPosition());
                    }
                    if (listener != null) {
                        int adapterPosition = dragHolder.getAdapterPosition();
                        ImageListOne one = ((ImageListOneDragListener) listener).imageListOne;
                        if (one.dragAdapter.isSelectMode) {
                            one.updateSelectionCount();
                        } else {
                            // The tapped position goes into the shared param map under
                            // open_list_current. Type 8 in the host's scanData opens
                            // ImagePaperActivity, and any other type opens ImageListTwo.
                            MainActivity.getParamMap(one).put("open_list_current", adapterPosition);
                            try {
                                if (one.scanData.getInt("type") == 8) {
                                    one.startActivity(new Intent(one, ImagePaperActivity.class));
                                } else {
                                    one.startActivity(new Intent(one, ImageListTwo.class));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

            // The check overlay and icon both follow bean.isSelect, so a rebind after a toggle
            // redraws them.
            dragHolder.checkLayout.setVisibility(bean.isSelect ? View.VISIBLE : View.GONE);
            dragHolder.checkIcon.setImageResource(bean.isSelect ? R.drawable.draw_check_radio_func_selected : R.drawable.draw_check_radio_func_unselected);

            TaskTypeBean type = null;
            // Task entries are compared with the path after FileUtils2.stripEditSuffix, and the
            // first entry with an equal path wins.
            String key = FileUtils2.stripEditSuffix(bean.path);

            for (TaskTypeBean taskType : taskTypes) {
                if (taskType.path.equals(key)) {
                    type = taskType;
                    break;
                }
            }

            // The status row shows only for a matching entry. Type 1 shows loading text in white,
            // and any other type shows error text in red.
            dragHolder.statusLayout.setVisibility(type != null ? View.VISIBLE : View.GONE);

            // Update the status text based on the type value
            if (type != null) {
                CharSequence statusText = context.getResources().getText(type.type == 1 ? R.string.loading : R.string.error);
                dragHolder.statusText.setText(statusText);
                dragHolder.statusText.setTextColor(context.getResources().getColor(type.type == 1 ? R.color.white : R.color.red));
            }

            // The status click handler receives the matched entry, which is null when none
            // matched, together with this bean.
            dragHolder.statusLayout.setOnClickListener(new ItemRemoveClickListener(this, type, bean));
            dragHolder.tipIcon.setVisibility(CommonUtils.hasTextAt(jsonParams, position) ? View.VISIBLE : View.GONE);
            dragHolder.tipIcon.setOnClickListener(new ListActionClickListener(this, dragHolder));

            // Posting the shake defers it until after the cell is laid out.
            if (dragHolder.getAdapterPosition() == 0 && !hasPlayedIntro) {
                hasPlayedIntro = true;

                final View view = dragHolder.itemRoot;
                view.post(new androidx.constraintlayout.motion.widget.ShakeViewRunnable(this, view));
            }

        } else {
            // Handle the second item type (view type 0)
            dragHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without camera and write-storage permission, it requests both with request
                    // code 6. Otherwise it stores a camera_format JSON and the go_image_list flag
                    // in the param map, then starts CameraActivity for result 1111.
                    if (listener != null) {
                        ImageListOne one = ((ImageListOneDragListener) listener).imageListOne;
                        if (!EasyPermissions.hasPermissions(one, "android.permission.CAMERA", Permissions.writeStoragePermission)) {
                            PermissionHelper.requestCameraAndStorageWithCode(one.mActivity, 6);
                        } else {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("id", 0);
                                object.put("type", 2);
                                object.put("more", 0);
                                object.put("is_add", one.openListPath);
                                object.put("from_list_one_add", true);
                                MainActivity.getParamMap(one).put("go_image_list", Boolean.TRUE);
                                MainActivity.getParamMap(one).put("camera_format", object);
                                // The stored value is getItemCount, which counts the add cell, so
                                // 4 images give 5.
                                int itemCount = one.dragAdapter.getItemCount();
                                MainActivity.getParamMap(one).put("open_list_current", itemCount);
                                one.startActivityForResult(new Intent(one, CameraActivity.class), 1111);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Used by both view types, and it looks up all eight views by id.
     */
    public static class DragHolder extends RecyclerView.ViewHolder {
        public final TextView indexText;
        public final TextView statusText;
        public final ImageView checkIcon;
        public final ImageView thumbnail;
        public final ImageView tipIcon;
        public final View itemRoot;
        public final LinearLayout checkLayout;
        public final LinearLayout statusLayout;

        public DragHolder(View itemView) {
            super(itemView);

            this.indexText = itemView.findViewById(com.jiujin.shijuan.cuoti.R.id.a1t);
            this.statusText = itemView.findViewById(com.jiujin.shijuan.cuoti.R.id.abi);
            this.checkIcon = itemView.findViewById(com.jiujin.shijuan.cuoti.R.id.a1s);
            this.thumbnail = itemView.findViewById(com.jiujin.shijuan.cuoti.R.id.a1p);
            this.tipIcon = itemView.findViewById(com.jiujin.shijuan.cuoti.R.id.vv);
            this.itemRoot = itemView.findViewById(com.jiujin.shijuan.cuoti.R.id.a4a);
            this.checkLayout = itemView.findViewById(com.jiujin.shijuan.cuoti.R.id.a1q);
            this.statusLayout = itemView.findViewById(com.jiujin.shijuan.cuoti.R.id.xw);
        }
    }

    public interface DragListener {
        void onDragBegin();

        void onDragEnd();

        void onSelectItems(int size);

        void onSortComplete();
    }
}
