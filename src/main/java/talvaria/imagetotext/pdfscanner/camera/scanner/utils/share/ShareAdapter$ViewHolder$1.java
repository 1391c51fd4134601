/*
 * Handles a tap on one share target. It closes the share dialog if it is showing, moves the tapped
 * label to the front of the stored recent-share list, and saves that list as JSON in shared
 * preferences. It then starts the intent at the same position.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.utils.share;

import historyList.RecentShareStore;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter$ViewHolder$1 implements View.OnClickListener {

    public final ShareAdapter.ShareViewHolder holder;
    public final int position;

    public ShareAdapter$ViewHolder$1(ShareAdapter.ShareViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.dialog != null) {
            if (holder.adapter.dialog.isShowing()) {
                holder.adapter.dialog.dismiss();
            }
        }
        String label = holder.adapter.labels.get(position);
        List<String> recents = RecentShareStore.getRecentShares(holder.adapter.context);
        if (recents == null) {
            recents = new ArrayList<>();
        }
        //删除重复
        boolean contains = false;
        for (String recent : recents) {
            if (recent.equals(label)) {
                contains = true;
                break;
            }
        }
        // Removing an existing copy first keeps each label once, so tapping a recent target just
        // moves it to the front.
        if (contains) {
            recents.remove(label);
        }
        //获取最多2位
        if (recents.size() > 2) {
            recents = recents.subList(0, 2);
        }
        recents.add(0, label);
        String json = new Gson().toJson(recents);
        try {
            SharedPreferences sp = holder.adapter.context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
            sp.edit()
                    .putString("_recent_share_", json)
                    .commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        holder.adapter.context.startActivity(holder.adapter.intents.get(position));
    }
}
