/*
 * Lays out share targets as fixed-width icon-and-label cells, reading three parallel lists by
 * position: intents, labels and icons. The item count comes from intents, so the label and icon
 * lists need at least as many entries. Each bound cell gets a click listener that holds its holder
 * and position and uses the adapter's context, lists and dialog. The caller sets the dialog field
 * after the dialog is shown, so a tap can close it.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.utils.share;

import app.camera.SkinUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.me.utils.R;

import java.util.ArrayList;

public class ShareAdapter extends RecyclerView.Adapter{

    public ArrayList<Intent> intents ;

    public ArrayList<String> labels ;

    public ArrayList<Drawable> icons ;

    public Context context ;

    public AlertDialog dialog ;

    public int itemWidth ;

    public ShareAdapter(Context context , ArrayList<Intent> intents , ArrayList<String> labels , ArrayList<Drawable> icons){
        // The intent list is copied, while labels and icons keep the caller's lists, so later
        // changes to those two show through here.
        this.intents = new ArrayList<>(intents) ;
        this.context = context ;
        this.labels = labels ;
        this.icons = icons ;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        float density = context.getResources().getDisplayMetrics().density;
        // 46 dp of padding is rounded to pixels and the rest of the screen width is split in
        // three. At density 3 and 1080 px wide, the padding is 138 px and each cell is 314 px.
        int padding = (int) (density * 46 + 0.5f);
        itemWidth = (metrics.widthPixels - padding) / 3 ;
    }

    @Override
    public int getItemCount() {
        return intents.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ShareViewHolder shareViewHolder = (ShareViewHolder)holder ;
        ViewGroup.LayoutParams layoutParams = shareViewHolder.itemView.getLayoutParams() ;
        layoutParams.width = shareViewHolder.adapter.itemWidth ;
        shareViewHolder.itemView.setLayoutParams(layoutParams);
        // A null icon leaves whatever drawable the recycled view already held.
        if(shareViewHolder.adapter.icons.get(position) != null){
            shareViewHolder.iconView.setImageDrawable(shareViewHolder.adapter.icons.get(position));
        }
        shareViewHolder.labelView.setVisibility(View.VISIBLE);
        shareViewHolder.labelView.setText(shareViewHolder.adapter.labels.get(position));
        // A new listener is made on each bind so it captures the current position.
        shareViewHolder.itemView.setOnClickListener(new ShareAdapter$ViewHolder$1(shareViewHolder, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_item_layout, parent, false);
        SkinUtils.applySkin(context, view);
        ShareViewHolder shareViewHolder = new ShareViewHolder(view);
        return shareViewHolder;
    }

    public class ShareViewHolder extends RecyclerView.ViewHolder {
        // adapter this holder was created by
        final ShareAdapter adapter = ShareAdapter.this ;
        public View itemView ;
        public TextView labelView ;
        public ImageView iconView ;

        public ShareViewHolder(View view) {
            super(view);
            itemView = view ;
            labelView = view.findViewById(R.id.appname_tv) ;
            iconView = view.findViewById(R.id.icon) ;
            RelativeLayout recentLayout = view.findViewById(R.id.second) ;
        }
    }
}
