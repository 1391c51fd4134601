/*
 * Applies skins to views. A view opts in through its content description, which holds property:key
 * pairs separated by semicolons. applySkin walks the view and its descendants, resolves each key
 * to a color or drawable resource through getSkinColor, and applies it with the setter that
 * matches the property. getSkinColor resolves some keys as theme attributes and looks the rest up
 * in the skinResources table, indexed by the skin_number stored in the user_settings preferences.
 */
package app.camera;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.me.utils.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 换肤功能的工具类
 */
public class SkinUtils {

    /**
     * Maps each skin key to one value per skin, indexed by skin number; every entry here has two
     * values, for skin numbers 0 and 1. A value is either an ARGB color or a drawable resource ID.
     * The property named in the content description decides how the value is used, so a drawable
     * key must be paired with src or backgroundResource.
     */
    public static Map<String, int[]> skinResources = new HashMap<>();

    static {
        // The tab icon keys map to the same drawable under both skins, so these icons do not
        // change when the skin changes.
        skinResources.put("drawable_tab0", new int[]{R.drawable.ic_tab0, R.drawable.ic_tab0});
        skinResources.put("drawable_tab1", new int[]{R.drawable.ic_tab1, R.drawable.ic_tab1});
        skinResources.put("drawable_tab2", new int[]{R.drawable.ic_tab2, R.drawable.ic_tab2});
        skinResources.put("drawable_tab3", new int[]{R.drawable.ic_tab3, R.drawable.ic_tab3});

        skinResources.put("drawable_search", new int[]{R.drawable.ic_search_black, R.drawable.ic_search_white});
        skinResources.put("drawable_more", new int[]{R.drawable.ic_more_black, R.drawable.ic_more_white});
        skinResources.put("drawable_newfolder", new int[]{R.drawable.ic_doc_folder_w, R.drawable.ic_doc_folder_w});

        skinResources.put("drawable_order", new int[]{R.drawable.ic_doc_order_w, R.drawable.ic_doc_order_w});

        skinResources.put("drawable_count_bg", new int[]{R.drawable.shape_round_sixth_font, R.drawable.shap_round_black});
        skinResources.put("drawable_type_bg", new int[]{R.drawable.shap_round_type_white, R.drawable.shap_round_type_black});

        skinResources.put("drawable_empty", new int[]{R.drawable.ic_empty_w, R.drawable.ic_empty_b});

        skinResources.put("color_background", new int[]{0xFFE3F2FD, 0xFF161823});

        skinResources.put("color_line_tab", new int[]{0xFFCCCCCC, 0xFF242424});

        skinResources.put("color_docbg", new int[]{0xFFF4F6FF, 0xFF14151F});

        skinResources.put("color_text", new int[]{0xFF3D3D3D, 0xFFFFFFFF});
        skinResources.put("color_text_title", new int[]{0xDE202020, 0xEBFFFFFF});
        skinResources.put("color_text_date", new int[]{0xFF949494, 0x45FFFFFF});
        skinResources.put("color_text_subtitle", new int[]{0xFF525252, 0xCCFFFFFF});
        skinResources.put("color_text_count", new int[]{0xFF414141, 0xffffffff});
        skinResources.put("color_text_doctab", new int[]{0x7F3D3D3D, 0x7fFFFFFF});
    }

    /**
     * Returns a color, or for drawable keys a resource ID, for the given key. The named cases
     * below resolve a theme attribute against the context's current theme, following references,
     * and return value.data. For a color attribute that is the ARGB color, so these values follow
     * the theme rather than skin_number.
     */
    public static int getSkinColor(Context context, String key) {
        int color;
        TypedValue value = new TypedValue();
        Resources.Theme theme = context.getTheme();
        switch (key) {

            // Keys matched by these cases never reach skinResources, even where the table holds
            // the same key.
            case "color_main_function":  //颜色
                theme.resolveAttribute(R.attr.main_function_color, value, true);
                color = value.data;
                break;

            case "color_main_function_pressed":
                theme.resolveAttribute(R.attr.main_function_color_pressed, value, true);
                color = value.data;
                break;


            case "color_main_function_light":
                theme.resolveAttribute(R.attr.main_function_color_light, value, true);
                color = value.data;
                break;

            case "color_main_function_trans_50":
                theme.resolveAttribute(R.attr.main_function_trans_50_color, value, true);
                color = value.data;
                break;

            case "color_main_module":
                theme.resolveAttribute(R.attr.main_module_color, value, true);
                color = value.data;
                break;

            case "color_module_color_pressed":
                theme.resolveAttribute(R.attr.main_module_color_pressed, value, true);
                color = value.data;
                break;

            case "color_main_text":
                theme.resolveAttribute(R.attr.main_font_color, value, true);
                color = value.data;
                break;

            case "color_background":
                theme.resolveAttribute(R.attr.main_background_color, value, true);
                color = value.data;
                break;

            case "color_second_background":
                theme.resolveAttribute(R.attr.second_background_color, value, true);
                color = value.data;
                break;

            case "color_fifth_text":
                theme.resolveAttribute(R.attr.fifth_font_color, value, true);
                color = value.data;
                break;

            case "color_toolbar_top":
                theme.resolveAttribute(R.attr.toolbar_top_bg, value, true);
                color = value.data;
                break;

            case "color_toolbar_bottom":
                theme.resolveAttribute(R.attr.toolbar_bottom_bg, value, true);
                color = value.data;
                break;

            case "color_sixth_text":
                theme.resolveAttribute(R.attr.sixth_font_color, value, true);
                color = value.data;
                break;

            case "color_trans":
                theme.resolveAttribute(R.attr.module_trans_bg, value, true);
                color = value.data;
                break;

            case "color_text_tab":
                theme.resolveAttribute(R.attr.tab_text_default_color, value, true);
                color = value.data;
                break;

            case "color_second_text":
                theme.resolveAttribute(R.attr.second_font_color, value, true);
                color = value.data;
                break;

            case "color_third_text":
                theme.resolveAttribute(R.attr.third_font_color, value, true);
                color = value.data;
                break;

            case "color_line":
                theme.resolveAttribute(R.attr.space_line_color, value, true);
                color = value.data;
                break;

            case "color_forth_text":
                theme.resolveAttribute(R.attr.forth_font_color, value, true);
                color = value.data;
                break;

            default:
                // A key not matched above is looked up by the skin number saved in user_settings,
                // which defaults to 0 when nothing is stored.
                int typeId = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).getInt("skin_number", 0);
                int[] typeIds = skinResources.get(key);
                // The key must exist in skinResources, or typeIds is null and this line throws. A
                // skin number past the end of the array falls back to index 0: with two values,
                // skin 1 picks the second value and skin 5 picks the first.
                color = typeIds[typeIds.length - 1 >= typeId ? typeId : 0];
        }
        return color;
    }

    /**
     * Returns the view itself followed by its descendants, depth first, recursing into each child
     * so that nested ViewGroups are walked to the bottom.
     */
    public static List<View> getAllChildViews(View view) {
        List<View> allChildren = new ArrayList<>();
        allChildren.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View child = vp.getChildAt(i);
                allChildren.add(child);
                //再次 调用本身（递归）
                allChildren.addAll(getAllChildViews(child));
            }
        }
        return allChildren;
    }

    /**
     * Inflates the layout as View.inflate does, then skins the returned view. When root is
     * non-null, View.inflate attaches the layout and returns root, so the whole root tree is
     * skinned, including children it already held.
     */
    public static View inflateSkinView(Context context, int viewLayoutId, ViewGroup root) {
        View view = View.inflate(context, viewLayoutId, root);

        applySkin(context, view);

        return view;
    }

    /**
     * 应用某个View的换肤处理
     */
    public static void applySkin(Context context, View view) {
        // Views without a content description are skipped. For the rest, entries such as
        // "textColor:color_text;background:color_background" are applied in order.
        List<View> list = getAllChildViews(view);
        String itmStr[];
        for (View cView : list) {
            if (cView.getContentDescription() == null) {
                continue;
            }

            itmStr = cView.getContentDescription().toString().split(";");
            for (String s : itmStr) {
                String[] arr = s.split(":");
                // Entries without exactly one colon are ignored. An unlisted property is also
                // ignored, but its key is still resolved first, so a key unknown to getSkinColor
                // still throws.
                if (arr.length == 2) {
                    int skinColor = getSkinColor(context, arr[1]);
                    switch (arr[0]) {
                        // Each cast assumes the view has the matching type; for example, a
                        // textColor entry on a plain View throws ClassCastException.
                        case "textColor":
                            ((TextView) cView).setTextColor(skinColor);
                            break;
                        case "background":
                            cView.setBackgroundColor(skinColor);
                            break;
                        case "backgroundTint":
                            cView.setBackgroundTintList(ColorStateList.valueOf(skinColor));
                            break;
                        case "drawableTint":
                            // Tints the TextView's compound drawables through TextViewCompat,
                            // which also handles older API levels.
                            TextViewCompat.setCompoundDrawableTintList(((TextView) cView), ColorStateList.valueOf(skinColor));
                            break;
                        case "editHintColor":
                            ((EditText) cView).setHintTextColor(skinColor);
                            break;
                        case "colorFilter":
                            ((ImageView) cView).setColorFilter(skinColor);
                            break;
                        case "colorFilterBtn":
                            ((ImageButton) cView).setColorFilter(skinColor);
                            break;
                        case "editTextColor":
                            ((EditText) cView).setTextColor(skinColor);
                            break;
                        // src and backgroundResource use the resolved value as a drawable resource
                        // ID, so they need keys whose skinResources values are drawables. For
                        // example, src:drawable_search gives ic_search_black under skin 0.
                        case "src":
                            ((ImageView) cView).setImageResource(skinColor);
                            break;
                        case "backgroundResource":
                            cView.setBackgroundResource(skinColor);
                            break;
                    }
                }
            }
        }
    }
}
