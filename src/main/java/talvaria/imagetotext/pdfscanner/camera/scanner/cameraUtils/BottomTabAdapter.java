/*
 * Binds a list of tab titles into rows inflated from one layout. The row at selectedPosition gets
 * selectedColor and a visible indicator; every other row gets white text and a hidden indicator.
 * Each bind also attaches a TabClickListener that carries this adapter and the row's position.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils;

import ui.tab.TabClickListener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jiujin.shijuan.cuoti.R;

import java.util.List;

public class BottomTabAdapter extends RecyclerView.Adapter {

    /**
     * -1 matches no position, so every row draws unselected until a caller sets this; the
     * highlight only moves when rows are rebound.
     */
    public int selectedPosition = -1;
    public int selectedColor = -1;
    public List<String> items = null;
    public OnTabClickListener tabClickListener = null;

    /**
     * items must be non-null before the RecyclerView asks for a count, because getItemCount reads
     * it directly.
     */
    public BottomTabAdapter(int color, List<String> items) {
        this.selectedColor = color;
        this.items = items;
    }

    public interface OnTabClickListener {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates TabViewHolder instances.
        final TabViewHolder tabViewHolder = (TabViewHolder) holder;
        tabViewHolder.titleView.setText(items.get(position));
        if(selectedPosition == position) {
            tabViewHolder.titleView.setTextColor(selectedColor);
            tabViewHolder.indicatorView.setVisibility(View.VISIBLE);
        } else {
            tabViewHolder.titleView.setTextColor(0xFFFFFFFF);
            tabViewHolder.indicatorView.setVisibility(View.GONE);
        }

        tabViewHolder.itemView.setOnClickListener(new TabClickListener(BottomTabAdapter.this, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent the root's layout_ attributes are not applied, so the RecyclerView
        // gives the row default layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cu, null, false);
        return new TabViewHolder(view);
    }

    public static class TabViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public View indicatorView;
        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.abc);
            indicatorView = itemView.findViewById(R.id.ae6);
        }
    }
}
