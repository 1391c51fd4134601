/*
 * Shows batch images as selectable cards in a RecyclerView and reports the current selection to a
 * listener. Each bind sizes the card from the screen width. It then loads the thumbnail either
 * directly or through a background filter thread, and shows a status bar when the image's path
 * appears in the shared task list from RecentPathManager. Tapping a card flips the bean's isSelect
 * flag, rebinds that row and sends getSelectedImages() to the listener. Selection lives in the
 * beans themselves, so the list passed to the constructor sees it too.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import app.imageops.ItemRemoveClickListener;
import app.imageops.BitmapFilterThread;
import app.imageops.ImageBitmapHandler;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import app.camera.RecentPathManager;
import app.camera.ImageUtils;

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

import talvaria.imagetotext.pdfscanner.camera.scanner.model.BatchImageBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskTypeBean;

import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BatchEditRecyclerViewAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<BatchImageBean> imageBeans;
    /**
     * Optional; when it is null, selection changes are only drawn and never reported.
     */
    public AdapterListener listener;
    /**
     * Read once in the constructor, so later changes to the screen size do not change card
     * heights.
     */
    public int screenWidth;
    /**
     * The same list object as RecentPathManager.INSTANCE.beans, so each bind sees whatever that
     * list holds at that moment.
     */
    public List<TaskTypeBean> taskTypes;

    public interface AdapterListener {
        void onTextEditList(List<BatchImageBean> list);
    }

    public BatchEditRecyclerViewAdapter(Context context, List<BatchImageBean> imageBeans) {
        this.context = context;
        this.imageBeans = imageBeans;
        this.screenWidth = CommonUtils.getScreenWidth(context);
        this.taskTypes = RecentPathManager.INSTANCE.beans;
    }

    /**
     * Builds a new list on each call, keeping adapter order, and returns an empty list when
     * nothing is selected.
     */
    public List<BatchImageBean> getSelectedImages() {
        List<BatchImageBean> images = new ArrayList<>();
        for (BatchImageBean imageBean : imageBeans) {
            if (imageBean.isSelect) {
                images.add(imageBean);
            }
        }
        return images;
    }

    @Override
    public int getItemCount() {
        return imageBeans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final DragHolder dragHolder = (DragHolder) viewHolder;
        android.view.ViewGroup.LayoutParams params = dragHolder.itemLayout.getLayoutParams();
        // -1 is MATCH_PARENT. The height is half the screen width plus 50dp: a 1080px screen with
        // 50dp coming to 150px gives 540 + 150 = 690px.
        params.width = -1;
        params.height = (this.screenWidth / 2) + CommonUtils.dpToPx(context, 50f);
        dragHolder.itemLayout.setLayoutParams(params);
        // 0 is View.VISIBLE, so the check icon is shown on every row.
        dragHolder.checkIcon.setVisibility(0);
        // Uses the holder's current adapter position, not the position argument.
        final BatchImageBean bean = imageBeans.get(dragHolder.getAdapterPosition());
        dragHolder.indexText.setText(bean.index);

        // Only a bean with filterMode 0 and rotate 0 is loaded straight from its path; any other
        // value starts a BitmapFilterThread that reaches the thumbnail through an
        // ImageBitmapHandler.
        boolean hasTask = (bean.filterMode == 0 && bean.rotate == 0) ? false : true;
        if (!hasTask) {
            ImageUtils.loadImageWithModifiedTime(context, bean.path, dragHolder.thumbnail);
        } else {
            new BitmapFilterThread(this, bean, new ImageBitmapHandler(this, dragHolder.thumbnail)).start();
        }
        dragHolder.itemLayout.setOnClickListener(view -> {
            bean.isSelect = !bean.isSelect;
            // Rebinding the row redraws the checked overlay and check icon from the new flag.
            notifyItemChanged(dragHolder.getAdapterPosition());
            if (listener != null) listener.onTextEditList(getSelectedImages());
        });
        dragHolder.checkedLayout.setVisibility(bean.isSelect ? View.VISIBLE : View.GONE);
        dragHolder.checkIcon.setImageResource(bean.isSelect ? R.drawable.ic_check_radio_se : R.drawable.ic_check_radio);
        final String imagePath = bean.path;
        TaskTypeBean task = null;
        // The first task whose path equals the bean's path wins; with no match, task stays null
        // and the status bar is hidden.
        for (TaskTypeBean t : taskTypes) {
            if (t.path.equals(imagePath)) {
                task = t;
                break;
            }
        }
        dragHolder.statusLayout.setVisibility(task == null ? View.GONE : View.VISIBLE);
        if (task != null) {
            // Type 1 shows the loading text in white; any other type shows the error text in red.
            dragHolder.statusText.setText(context.getResources().getText(task.type == 1 ? R.string.loading : R.string.error));
            dragHolder.statusText.setTextColor(context.getResources().getColor(task.type == 1 ? R.color.white : R.color.red));
        }
        // Set even when task is null, in which case the status bar is hidden.
        dragHolder.statusLayout.setOnClickListener(new ItemRemoveClickListener(this, task, bean));
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view type is ignored, so every row uses the same layout, inflated without attaching
        // it to the parent.
        return new DragHolder(LayoutInflater.from(this.context).inflate(com.jiujin.shijuan.cuoti.R.layout.ee, viewGroup, false));
    }

    /**
     * Looks up the row's views once per holder so that later binds reuse them.
     */
    public static class DragHolder extends RecyclerView.ViewHolder {
        public final ImageView checkIcon;
        public final LinearLayout checkedLayout;
        public final TextView indexText;
        public final RelativeLayout itemLayout;
        public final LinearLayout statusLayout;
        public final TextView statusText;
        public final ImageView thumbnail;

        public DragHolder(@NonNull View view) {
            super(view);
            this.indexText = (TextView) view.findViewById(com.jiujin.shijuan.cuoti.R.id.a1t);
            this.statusText = (TextView) view.findViewById(com.jiujin.shijuan.cuoti.R.id.abi);
            this.checkIcon = (ImageView) view.findViewById(com.jiujin.shijuan.cuoti.R.id.a1s);
            this.thumbnail = (ImageView) view.findViewById(com.jiujin.shijuan.cuoti.R.id.a1p);
            this.itemLayout = (RelativeLayout) view.findViewById(com.jiujin.shijuan.cuoti.R.id.a4a);
            this.checkedLayout = (LinearLayout) view.findViewById(com.jiujin.shijuan.cuoti.R.id.a1q);
            this.statusLayout = (LinearLayout) view.findViewById(com.jiujin.shijuan.cuoti.R.id.xw);
        }
    }
}
