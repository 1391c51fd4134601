/*
 * Builds the catalogue of tool groups, each with a title, a numeric typeId and an ordered list of
 * ToolItemBean entries that carry a title, id, icon name, color and radius. getData assembles six
 * groups, getJson turns that same result into a JSON array with Gson, and getPdfList builds a
 * shorter list holding only the first two groups. Titles in the first two groups come from string
 * resources, so PubBaseApplication.instance has to be ready before any of these methods run.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import com.google.gson.Gson;
import com.obmeren.publicklib.PubBaseApplication;
import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

public class ToolJsonBean {

  /**
   * Read from string resources for typeId 110 and 210; fixed text for the other groups.
   */
  public String typeName;
  public int typeId;
  /**
   * Kept in insertion order, which matches the order of the add calls below.
   */
  public List<ToolItemBean> toolList;

  /**
   * Every call allocates fresh groups and items, so a caller can change the result without
   * affecting other callers. Item ids are not list positions and have gaps (313 and 614 are
   * skipped, for example), so find a tool by its id rather than by its index.
   */
  public static List<ToolJsonBean> getData() {
    List<ToolJsonBean> list = new ArrayList<>();
    ToolJsonBean toolJsonBean1 = new ToolJsonBean();
    toolJsonBean1.typeName = PubBaseApplication.instance
        .getString(R.string.function_title4);
    toolJsonBean1.typeId = 110;
    toolJsonBean1.toolList = new ArrayList<>();
    // Every item in one group shares a single iconColor, and all items in this method use
    // iconRadius 100.
    toolJsonBean1.toolList.add(
        new ToolItemBean(PubBaseApplication.instance.getString(R.string.app_title_1_5), 116, "tool62",
            "#439EFF", 100));
    toolJsonBean1.toolList.add(
        new ToolItemBean(PubBaseApplication.instance.getString(R.string.image_to_text_title), 117, "tool48",
            "#439EFF", 100));
    toolJsonBean1.toolList.add(
        new ToolItemBean(PubBaseApplication.instance.getString(R.string.camera_import_doc), 118, "tool14",
            "#439EFF", 100));
    list.add(toolJsonBean1);
    ToolJsonBean toolJsonBean2 = new ToolJsonBean();
    toolJsonBean2.typeName = PubBaseApplication.instance
        .getString(R.string.function_des4);
    toolJsonBean2.typeId = 210;

    toolJsonBean2.toolList = new ArrayList<>();
    // Icon names repeat: tool27 serves ids 212 and 214, and tool55 serves six items in this group.
    // This means iconRes cannot identify a tool.
    toolJsonBean2.toolList.add(
        new ToolItemBean(PubBaseApplication.instance.getString(R.string.app_title_2_4), 211, "tool28",
            "#FF625E", 100));
    toolJsonBean2.toolList.add(
        new ToolItemBean(PubBaseApplication.instance.getString(R.string.app_title_2_5), 212, "tool27",
            "#FF625E", 100));
    toolJsonBean2.toolList.add(
        new ToolItemBean(PubBaseApplication.instance.getString(R.string.app_title_2_6), 213, "tool26",
            "#FF625E", 100));
    toolJsonBean2.toolList.add(
        new ToolItemBean(PubBaseApplication.instance.getString(R.string.app_title_2_1), 214, "tool27",
            "#FF625E", 100));
    toolJsonBean2.toolList.add(
        new ToolItemBean(PubBaseApplication.instance.getString(R.string.app_title_1_1), 216, "tool55",
            "#FF625E",  100));
    toolJsonBean2.toolList.add(
        new ToolItemBean(PubBaseApplication.instance.getString(R.string.app_title_2_7), 270, "tool55",
            "#FF625E",  100));
    toolJsonBean2.toolList.add(
        new ToolItemBean(PubBaseApplication.instance.getString(R.string.app_title_2_8), 280, "tool55",
            "#FF625E",  100));
    toolJsonBean2.toolList.add(
        new ToolItemBean(PubBaseApplication.instance.getString(R.string.app_title_2_9), 290, "tool55",
            "#FF625E",  100));
    toolJsonBean2.toolList.add(
        new ToolItemBean(PubBaseApplication.instance.getString(R.string.app_title_2_10), 300, "tool55",
            "#FF625E",  100));
    // This item id 310 equals the typeId of the next group; code that looks up both ids and
    // typeIds by number has to keep the two fields apart.
    toolJsonBean2.toolList.add(
        new ToolItemBean(PubBaseApplication.instance.getString(R.string.app_title_2_11), 310, "tool55",
            "#FF625E",  100));
    list.add(toolJsonBean2);

    ToolJsonBean toolJsonBean3 = new ToolJsonBean();
    // From here on, titles are string literals, so they stay the same whatever the device language
    // is.
    toolJsonBean3.typeName = "文字识别";
    toolJsonBean3.typeId = 310;
    toolJsonBean3.toolList = new ArrayList<>();
    toolJsonBean3.toolList.add(new ToolItemBean("拍图识字", 311, "tool151", "#FF7935", 100));
    toolJsonBean3.toolList.add(new ToolItemBean("图片转表格", 312, "tool61", "#FF7935", 100));
    toolJsonBean3.toolList.add(new ToolItemBean("拍图翻译", 314, "tool59", "#FF7935", 100));
    toolJsonBean3.toolList.add(new ToolItemBean("文字翻译", 315, "tool58", "#FF7935", 100));

    list.add(toolJsonBean3);
    ToolJsonBean toolJsonBean4 = new ToolJsonBean();
    toolJsonBean4.typeName = "图片处理";
    toolJsonBean4.typeId = 410;

    toolJsonBean4.toolList = new ArrayList<>();
    toolJsonBean4.toolList.add(new ToolItemBean("拼图", 411, "tool12", "#0DBD7C", 100));
    toolJsonBean4.toolList.add(new ToolItemBean("长图拼接", 412, "tool25", "#0DBD7C", 100));
    toolJsonBean4.toolList.add(new ToolItemBean("添加水印", 413, "tool23", "#0DBD7C", 100));
    toolJsonBean4.toolList.add(new ToolItemBean("添加签名", 414, "tool13", "#0DBD7C", 100));
    toolJsonBean4.toolList.add(new ToolItemBean("添加文字", 415, "tool11", "#0DBD7C", 100));
    // tool11 is shared by ids 415 to 417, and tool36 by 418 and 419.
    toolJsonBean4.toolList.add(new ToolItemBean("试卷还原", 416, "tool11", "#0DBD7C", 100));
    toolJsonBean4.toolList.add(new ToolItemBean("手写擦除", 417, "tool11", "#0DBD7C", 100));
    toolJsonBean4.toolList.add(new ToolItemBean("图片处理", 418, "tool36", "#0DBD7C", 100));
    toolJsonBean4.toolList.add(new ToolItemBean("图片去水印", 419, "tool36", "#0DBD7C", 100));
    list.add(toolJsonBean4);
    ToolJsonBean toolJsonBean5 = new ToolJsonBean();
    toolJsonBean5.typeName = "手机扫描仪";
    toolJsonBean5.typeId = 510;
    toolJsonBean5.toolList = new ArrayList<>();
    toolJsonBean5.toolList.add(new ToolItemBean("常规扫描", 511, "tool38", "#916AFF", 100));
    toolJsonBean5.toolList.add(new ToolItemBean("导入图片", 512, "tool20", "#916AFF", 100));
    toolJsonBean5.toolList.add(new ToolItemBean("扫描证件", 513, "tool31", "#916AFF", 100));
    toolJsonBean5.toolList.add(new ToolItemBean("拍证件照", 516, "tool30", "#916AFF", 100));

    list.add(toolJsonBean5);

    ToolJsonBean toolJsonBean6 = new ToolJsonBean();
    toolJsonBean6.typeName = "证件照制作";
    toolJsonBean6.typeId = 610;

    toolJsonBean6.toolList = new ArrayList<>();
    toolJsonBean6.toolList.add(new ToolItemBean("一寸照", 611, "tool35", "#1EC1CB", 100));
    toolJsonBean6.toolList.add(new ToolItemBean("二寸照", 612, "tool134", "#1EC1CB", 100));
    toolJsonBean6.toolList.add(new ToolItemBean("底色替换", 613, "tool22", "#1EC1CB", 100));
    toolJsonBean6.toolList.add(new ToolItemBean("退伍军人", 615, "tool18", "#1EC1CB", 100));
    toolJsonBean6.toolList.add(new ToolItemBean("结婚照", 616, "tool65", "#1EC1CB", 100));
    toolJsonBean6.toolList.add(new ToolItemBean("全部尺寸", 617, "tool32", "#1EC1CB", 100));

    list.add(toolJsonBean6);
    return list;
  }

  /**
   * Serializes a freshly built getData result, so titles resolve at call time. The JSON keys are
   * the Java field names: typeName, typeId and toolList, and for each item title, id, iconRes,
   * iconColor and iconRadius.
   */
  public static String getJson() {
    List<ToolJsonBean> data = getData();
    Gson gson = new Gson();
    String json = gson.toJson(data);
    return json;
  }

  /**
   * The empty constructor lets Gson and the ToolBean subclass create an item whose fields all
   * start at their defaults.
   */
  public static class ToolItemBean {

    public String title;
    public int id;
    public String iconRes;
    public String iconColor;
    public int iconRadius;

    public ToolItemBean(String title, int id, String iconRes, String iconColor, int iconRadius) {
      this.title = title;
      this.id = id;
      this.iconRes = iconRes;
      this.iconColor = iconColor;
      this.iconRadius = iconRadius;
    }

    public ToolItemBean() {
    }
  }

  /**
   * Repeats the first two groups of getData field for field, but the second group stops after id
   * 290, leaving out 300 and 310. Groups 310 to 610 are absent. Because these entries are written
   * out twice, any edit to a shared tool has to be made in both methods.
   */
  public static List<ToolJsonBean> getPdfList() {
    List<ToolJsonBean> list = new ArrayList<>();
    ToolJsonBean toolJsonBean1 = new ToolJsonBean();
    toolJsonBean1.typeName = PubBaseApplication.instance
        .getString(R.string.function_title4);
    toolJsonBean1.typeId = 110;
    toolJsonBean1.toolList = new ArrayList<>();
    toolJsonBean1.toolList.add(
        new ToolItemBean(PubBaseApplication.instance.getString(R.string.app_title_1_5), 116, "tool62",
            "#439EFF", 100));
    toolJsonBean1.toolList.add(
        new ToolItemBean(PubBaseApplication.instance.getString(R.string.image_to_text_title), 117, "tool48",
            "#439EFF", 100));
    toolJsonBean1.toolList.add(
        new ToolItemBean(PubBaseApplication.instance.getString(R.string.camera_import_doc), 118, "tool14",
            "#439EFF", 100));
    list.add(toolJsonBean1);
    ToolJsonBean toolJsonBean2 = new ToolJsonBean();
    toolJsonBean2.typeName = PubBaseApplication.instance
        .getString(R.string.function_des4);
    toolJsonBean2.typeId = 210;

    toolJsonBean2.toolList = new ArrayList<>();
    toolJsonBean2.toolList.add(
        new ToolItemBean(PubBaseApplication.instance.getString(R.string.app_title_2_4), 211, "tool28",
            "#FF625E", 100));
    toolJsonBean2.toolList.add(
        new ToolItemBean(PubBaseApplication.instance.getString(R.string.app_title_2_5), 212, "tool27",
            "#FF625E", 100));
    toolJsonBean2.toolList.add(
        new ToolItemBean(PubBaseApplication.instance.getString(R.string.app_title_2_6), 213, "tool26",
            "#FF625E", 100));
    toolJsonBean2.toolList.add(
        new ToolItemBean(PubBaseApplication.instance.getString(R.string.app_title_2_1), 214, "tool27",
            "#FF625E", 100));
    toolJsonBean2.toolList.add(
        new ToolItemBean(PubBaseApplication.instance.getString(R.string.app_title_1_1), 216, "tool55",
            "#FF625E",  100));
    toolJsonBean2.toolList.add(
        new ToolItemBean(PubBaseApplication.instance.getString(R.string.app_title_2_7), 270, "tool55",
            "#FF625E",  100));
    toolJsonBean2.toolList.add(
        new ToolItemBean(PubBaseApplication.instance.getString(R.string.app_title_2_8), 280, "tool55",
            "#FF625E",  100));
    toolJsonBean2.toolList.add(
        new ToolItemBean(PubBaseApplication.instance.getString(R.string.app_title_2_9), 290, "tool55",
            "#FF625E",  100));
    list.add(toolJsonBean2);
    return list;
  }
}
