package historyList;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The labels of the last chosen share targets, newest first, as ShareAdapter stores them under
 * "_recent_share_".
 */
public class RecentShareStore {

    public static List<String> getRecentShares(Context context) {
        String json = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).getString("_recent_share_", null);
        List<String> recents = json == null ? null : new Gson().<List<String>>fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
        return recents == null ? new ArrayList<String>() : recents;
    }
}
