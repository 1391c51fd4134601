/*
 * Reads the recently used tools from the private "user_settings" preferences, where they are
 * stored as JSON under "_recent_tool_", and parses them with Gson; a missing or empty value
 * returns null, not an empty list.
 */
package app.camera;

import android.content.Context;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class RecentToolLoader {

    public static List<ToolBean> loadRecentTools(Context context) {
        String toolJson = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE)
                .getString("_recent_tool_", "");
        if (toolJson.equals("")) {
            toolJson = null;
        }
        List<ToolBean> list = null;
        if (toolJson != null) {
            // The anonymous TypeToken subclass keeps the List element type, so Gson builds
            // ToolBean objects rather than generic maps.
            list = new Gson().fromJson(toolJson, new TypeToken<List<ToolBean>>() {
            }.getType());
        }
        return list;
    }
}
