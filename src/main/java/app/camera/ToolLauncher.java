/*
 * Opens the screen for a tool the user picked and records that tool in a short recent-tools list.
 * launchTool first merges the tool into the list from RecentToolLoader and writes it back as JSON
 * to the "user_settings" preferences, then branches on the tool id to a start helper or a direct
 * activity start. Camera tools pass their settings through the "camera_format" entry of
 * MainActivity's parameter map, while PDF tools pass intent extras and set
 * ScannerApplication.app_type. The camera and PDF helpers check runtime permissions first and,
 * when one is missing, only request it instead of starting anything.
 */
package app.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.ScannerApplication;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageSelectInterfaceActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TextTransActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;

import com.google.gson.Gson;
import com.module.zjz.ZjzItemDetailActivity;
import com.module.zjz.ZjzTypesActivity;
import com.module.zjz.bean.ZjzItemBean;
import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

import app.permission.PermissionHelper;
import app.util.AnalyticsEvents;
import app.zjz.ZjzImageUtils;
import logging.Logs;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class ToolLauncher {

    /**
     * startPdfToolChecked invokes this instead of opening the tool when login is required and
     * UserResultData reports no login.
     */
    public interface LoginRequiredCallback {
        void onLoginRequired();
    }

    /**
     * Preconditions: tool and each stored title must be non-null, and context must be an Activity
     * for any branch that can request permissions, because those branches cast it. An id with no
     * branch still updates the recent list but starts nothing.
     */
    public static void launchTool(ToolBean tool, Context context, LoginRequiredCallback loginCallback) {
        int id = tool.id;

        // Save tool to recent preferences
        List<ToolBean> recentToolList = RecentToolLoader.loadRecentTools(context);
        // A null result from the loader is treated as an empty history.
        if (recentToolList == null) {
            recentToolList = new ArrayList<>();
        }
        // Duplicates are matched by title, not by id; a tool already present leaves the stored
        // list and its order unchanged.
        boolean contains = false;
        for (ToolBean t : recentToolList) {
            if (t.title.equals(tool.title)) {
                contains = true;
            }
        }
        if (!contains) {
            // Caps the history at eight entries: with 8 stored entries the list is cut to the
            // first 7, and the new tool then goes to index 0, giving 8 again; with 5 stored
            // entries the list simply becomes 6.
            if (recentToolList.size() > 7) {
                recentToolList = recentToolList.subList(0, 7);
            }
            recentToolList.add(0, tool);
            // The whole list is serialised with Gson and stored under the "_recent_tool_" key;
            // commit writes synchronously.
            Gson gson = new Gson();
            String json = gson.toJson(recentToolList);
            // Any failure while saving is printed and swallowed, so the tool still opens.
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("user_settings", 0).edit();
                editor.putString("_recent_tool_", json).commit();
            } catch (Throwable t2) {
                t2.printStackTrace();
            }
        }

        // For each camera tool, its id maps to a camera type, an app_type, a title resource and an
        // analytics event name, and all of these are handed to startCameraWithFormat.
        if (id == 311) {
            startCameraWithFormat(context, 1, 0, context.getString(R.string.app_title_0_0), "HOME_App_txt");
        } else if (id == 312) {
            startCameraWithFormat(context, 4, 12, context.getString(R.string.app_title_1_2), "HOME_App_pic2excel");
        } else if (id == 216) {
            startCameraWithFormat(context, 2, 11, context.getString(R.string.app_title_1_1), "HOME_App_pic2pdf");
        } else if (id == 411) {
            startCameraWithFormat(context, 6, 13, context.getString(R.string.app_title_1_3), "HOME_App_pintu");
        } else if (id == 412) {
            startCameraWithFormat(context, 6, 14, context.getString(R.string.app_title_1_4), "HOME_App_changtu");
        } else if (id == 413) {
            startCameraWithFormat(context, 6, 15, context.getString(R.string.app_title_1_5), "HOME_App_shuiyin");
        } else if (id == 415) {
            startCameraWithFormat(context, 6, 16, context.getString(R.string.app_title_1_6), "HOME_App_addtxt");
        } else if (id == 416) {
            startCameraWithFormat(context, 8, 20, context.getString(R.string.camera_type_55), "HOME_App_paper");
        } else if (id == 417) {
            // Ids 416 and 417 share type 8, app_type 20 and the event name, and differ only in the
            // title string.
            startCameraWithFormat(context, 8, 20, context.getString(R.string.camera_type_5), "HOME_App_paper");
        } else if (id == 418) {
            startCameraWithFormat(context, 6, 17, context.getString(R.string.app_title_1_7), "HOME_App_picedit");
        } else if (id == 414) {
            startCameraWithFormat(context, 6, 18, context.getString(R.string.app_title_1_8), "HOME_App_addsign");
        } else if (id == 419) {
            startCameraWithFormat(context, 12, 22, context.getString(R.string.app_title_1_9), "HOME_App_watermark_removal");
        } else if (id == 420) {
            startCameraWithFormat(context, 13, 21, context.getString(R.string.app_title_1_10), "HOME_App_check_work");
        } else if (id == 214) {
            // PDF tools go through startPdfToolChecked with login required. The exceptions are 117
            // and 116, which call startPdfSelect directly and skip the login check; 116 and 211 to
            // 290 all report the same "HOME_App_pdfaddwater" event.
            startPdfToolChecked(context, 0, context.getString(R.string.app_title_2_1), "HOME_App_pdf2pic", true, loginCallback);
        } else if (id == 117) {
            startPdfSelect(context, 1, context.getString(R.string.app_title_2_2), "HOME_App_pdf2word");
        } else if (id == 116) {
            startPdfSelect(context, 2, context.getString(R.string.app_title_2_3), "HOME_App_pdfaddwater");
        } else if (id == 211) {
            startPdfToolChecked(context, 3, context.getString(R.string.app_title_2_4), "HOME_App_pdfaddwater", true, loginCallback);
        } else if (id == 212) {
            startPdfToolChecked(context, 4, context.getString(R.string.app_title_2_5), "HOME_App_pdfaddwater", true, loginCallback);
        } else if (id == 213) {
            startPdfToolChecked(context, 5, context.getString(R.string.app_title_2_6), "HOME_App_pdfaddwater", true, loginCallback);
        } else if (id == 270) {
            startPdfToolChecked(context, 6, context.getString(R.string.app_title_2_7), "HOME_App_pdfaddwater", true, loginCallback);
        } else if (id == 280) {
            startPdfToolChecked(context, 7, context.getString(R.string.app_title_2_8), "HOME_App_pdfaddwater", true, loginCallback);
        } else if (id == 290) {
            startPdfToolChecked(context, 8, context.getString(R.string.app_title_2_9), "HOME_App_pdfaddwater", true, loginCallback);
        } else if (id == 300) {
            startPdfToolChecked(context, 10, context.getString(R.string.app_title_2_10), "HOME_App_pdfmerge", true, loginCallback);
        } else if (id == 310) {
            startPdfToolChecked(context, 11, context.getString(R.string.app_title_2_11), "HOME_App_pdfsplit", true, loginCallback);
        } else if (id == 617) {
            // Ids 617, 613 and 516 all open the same types screen with no extras and no permission
            // check.
            context.startActivity(new Intent(context, ZjzTypesActivity.class));
        } else if (id == 118) {
            // This uses the same storage gate as startPdfSelect but with request code 13, and
            // unlike that helper it leaves ScannerApplication.app_type unchanged.
            if (!EasyPermissions.hasPermissions(context, Permissions.writeStoragePermission)) {
                PermissionHelper.requestStorageFileWithCode((Activity) context, 13);
            } else {
                Intent intent = new Intent(context, PdfSelectInterfaceActivity.class);
                intent.putExtra("app_type", 0);
                intent.putExtra("title", context.getString(R.string.camera_import_doc));
                context.startActivity(intent);
            }
        } else if (id == 611) {
            // A prebuilt item from ZjzImageUtils is passed as the "itembean" extra; id 612 does
            // the same with a different prebuilt item.
            Intent intent = new Intent(context, ZjzItemDetailActivity.class);
            intent.putExtra("itembean", ZjzImageUtils.defaultVisaItem());
            context.startActivity(intent);
        } else if (id == 612) {
            Intent intent = new Intent(context, ZjzItemDetailActivity.class);
            intent.putExtra("itembean", ZjzImageUtils.defaultPassportItem());
            context.startActivity(intent);
        } else if (id == 615) {
            Intent intent = new Intent(context, ZjzItemDetailActivity.class);
            // The item comes from an inline JSON literal that Gson parses into ZjzItemBean on
            // every call; the parser skips the leading tab and the newlines as whitespace.
            String jsonStr = "\t{\n" +
                    "\t\t\t\t\t\"p_id\": 478,\n" +
                    "\t\t\t\t\t\"p_name\": \"退伍军人优待证\",\n" +
                    "\t\t\t\t\t\"p_print\": \"30x40\",\n" +
                    "\t\t\t\t\t\"p_pix\": \"352x440\",\n" +
                    "\t\t\t\t\t\"p_resolution\": 300,\n" +
                    "\t\t\t\t\t\"p_colors\": \"1\",\n" +
                    "\t\t\t\t\t\"p_size_min\": 15,\n" +
                    "\t\t\t\t\t\"p_size_max\": 35,\n" +
                    "\t\t\t\t\t\"p_format\": \"JPEG\",\n" +
                    "\t\t\t\t\t\"p_info\": \"脸部宽度179-255像素，头顶发际距相片上边缘7-21像素，双眼连线中点距离图像左边缘为162-196像素，双眼连线距相片下边缘的最短距离不小于207像素\",\n" +
                    "\t\t\t\t\t\"p_colors_name\": \"白色\",\n" +
                    "\t\t\t\t\t\"p_colors_value\": \"#ffffff\",\n" +
                    "\t\t\t\t\t\"p_categoryid\": 12\n" +
                    "\t\t\t\t}";
            Gson gson = new Gson();
            ZjzItemBean itemBean = gson.fromJson(jsonStr, ZjzItemBean.class);
            intent.putExtra("itembean", itemBean);
            context.startActivity(intent);
        } else if (id == 616) {
            Intent intent = new Intent(context, ZjzItemDetailActivity.class);
            // Same pattern as id 615 with a different literal; if a literal were malformed,
            // fromJson would throw before startActivity runs.
            String jsonStr = "{\n" +
                    "\t\t\t\t\t\"p_id\": 10001,\n" +
                    "\t\t\t\t\t\"p_name\": \"结婚照\",\n" +
                    "\t\t\t\t\t\"p_print\": \"53x35\",\n" +
                    "\t\t\t\t\t\"p_pix\": \"626x413\",\n" +
                    "\t\t\t\t\t\"p_resolution\": 300,\n" +
                    "\t\t\t\t\t\"p_colors\": \"3\",\n" +
                    "\t\t\t\t\t\"p_size_min\": 0,\n" +
                    "\t\t\t\t\t\"p_size_max\": 0,\n" +
                    "\t\t\t\t\t\"p_format\": \"JPEG\",\n" +
                    "\t\t\t\t\t\"p_info\": \"免冠，可看两耳轮廓和相当于男士喉结处的地方\",\n" +
                    "\t\t\t\t\t\"p_colors_name\": \"红色\",\n" +
                    "\t\t\t\t\t\"p_colors_value\": \"#ff0000\",\n" +
                    "\t\t\t\t\t\"p_categoryid\": 1\n" +
                    "\t\t\t\t}";
            Gson gson = new Gson();
            ZjzItemBean itemBean = gson.fromJson(jsonStr, ZjzItemBean.class);
            intent.putExtra("itembean", itemBean);
            context.startActivity(intent);
        } else if (id == 613) {
            context.startActivity(new Intent(context, ZjzTypesActivity.class));
        } else if (id == 314) {
            // Id 314 reuses the camera path with type 2 and app_type 1.
            startCameraWithFormat(context, 2, 1, context.getString(R.string.app_title_0_1), "HOME_App_trans");
        } else if (id == 315) {
            // Before the translation screen opens with auto set to false, the stored source text
            // in the shared parameter map is set to an empty string and the goto_trans entry is
            // removed.
            MainActivity.getParamMap(context).put("text_trans_original", "");
            MainActivity.getParamMap(context).remove("goto_trans");
            Intent intent = new Intent(context, TextTransActivity.class);
            intent.putExtra("auto", false);
            context.startActivity(intent);
        } else if (id == 516) {
            context.startActivity(new Intent(context, ZjzTypesActivity.class));
        } else if (id == 513) {
            // Ids 513 and 511 log the same camera button event and differ only in the camera type
            // passed, 3 versus 2.
            AnalyticsEvents.onEvent("HOME_Button_camera");
            startCamera(context, 3, 0);
        } else if (id == 512) {
            AnalyticsEvents.onEvent("HOME_Button_media");
            if (!EasyPermissions.hasPermissions(context, Permissions.writeStoragePermission)) {
                // This uses the request variant that takes no explicit code, unlike id 118.
                PermissionHelper.requestStorage((Activity) context);
            } else {
                context.startActivity(new Intent(context, ImageSelectInterfaceActivity.class));
            }
        } else if (id == 511) {
            AnalyticsEvents.onEvent("HOME_Button_camera");
            startCamera(context, 2, 0);
        }
    }

    /**
     * Starts the camera with a minimal format. Unlike startCameraWithFormat, it sends no analytics
     * event and no title or app_type, and it requests permissions with code 16 before returning
     * early.
     */
    public static void startCamera(Context context, int type, int pintu) {
        if (!EasyPermissions.hasPermissions(context, "android.permission.CAMERA", Permissions.writeStoragePermission)) {
            PermissionHelper.requestCameraAndStorageWithCode((Activity) context, 16);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", 0);
            jsonObject.put("type", type);
            jsonObject.put("more", 0);
            // pintu is added only when it is positive, so a value of 0 leaves the key out
            // entirely.
            if (pintu > 0) {
                jsonObject.put("pintu", pintu);
            }
            // The format object goes into the shared map before the activity is started; if any
            // put throws, the exception is printed and nothing is started.
            MainActivity.getParamMap(context).put("camera_format", jsonObject);
            context.startActivity(new Intent(context, CameraActivity.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The event is recorded before the permission check, so it is logged even when the user is
     * only asked for camera and storage access.
     */
    public static void startCameraWithFormat(Context context, int type, int appType, String title, String eventName) {
        AnalyticsEvents.onEvent(eventName);
        if (!EasyPermissions.hasPermissions(context, "android.permission.CAMERA", Permissions.writeStoragePermission)) {
            PermissionHelper.requestCameraAndStorage((Activity) context);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", 0);
                jsonObject.put("type", type);
                jsonObject.put("more", 0);
                // Example: id 311 produces {id:0, type:1, more:0, title:<text of app_title_0_0>,
                // app_type:0}.
                jsonObject.put("title", title);
                jsonObject.put("app_type", appType);
                MainActivity.getParamMap(context).put("camera_format", jsonObject);
                Logs.debugObject("format:" + jsonObject);
                context.startActivity(new Intent(context, CameraActivity.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the PDF picker with app_type and title as extras, then copies app_type into the static
     * ScannerApplication.app_type, which keeps the last value after this call returns.
     */
    public static void startPdfSelect(Context context, int appType, String title, String eventName) {
        AnalyticsEvents.onEvent(eventName);
        // Without storage permission only the request is made; neither the activity nor the static
        // field is touched.
        if (!EasyPermissions.hasPermissions(context, Permissions.writeStoragePermission)) {
            PermissionHelper.requestStorageFile((Activity) context);
        } else {
            Intent intent = new Intent(context, PdfSelectInterfaceActivity.class);
            intent.putExtra("app_type", appType);
            intent.putExtra("title", title);
            context.startActivity(intent);
            ScannerApplication.app_type = appType;
        }
    }

    /**
     * Every call site in launchTool passes requiresLogin as true. loginCallback must be non-null
     * whenever the user is not logged in.
     */
    public static void startPdfToolChecked(Context context, int appType, String title, String eventName, boolean requiresLogin, LoginRequiredCallback loginCallback) {
        AnalyticsEvents.onEvent(eventName);
        if (requiresLogin && !UserResultData.isLogin()) {
            loginCallback.onLoginRequired();
        } else {
            // On this path startPdfSelect records eventName again, so a logged-in launch reports
            // the event twice.
            startPdfSelect(context, appType, title, eventName);
        }
    }
}
