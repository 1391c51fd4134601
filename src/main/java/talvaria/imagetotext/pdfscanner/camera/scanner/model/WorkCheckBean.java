/*
 * Parses a JSON array of checked items, whose capitalized keys map onto these fields through
 * SerializedName, and maps each item's box from image coordinates into a screen Rect. getRect and
 * isError need itemCoord and item to be present.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import android.graphics.Rect;

import com.google.gson.Gson;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import com.google.gson.reflect.TypeToken;

public class WorkCheckBean {

  @SerializedName("Item")
  public String item;
  @SerializedName("ItemString")
  public String itemString;
  @SerializedName("Answer")
  public String answer;
  @SerializedName("ItemCoord")
  public ItemCoordBean itemCoord;
  /**
   * This field has no SerializedName, so Gson fills it only from a key spelled aPos, and nothing
   * here assigns it.
   */
  public int aPos;

  public static class ItemCoordBean {

    @SerializedName("X")
    public float x;
    @SerializedName("Y")
    public float y;
    @SerializedName("Height")
    public float height;
    @SerializedName("Width")
    public float width;

    @Override
    public String toString() {
      return "ItemCoordBean{" +
          "x=" + x +
          ", y=" + y +
          ", height=" + height +
          ", width=" + width +
          '}';
    }
  }

  /**
   * Both axes scale by baseW / bitw, because getTB multiplies by bith / bitw and then divides by
   * bith. For example, with bitw 1000, bith 2000, baseW 500, ratio 1, start 0 and a box at x 100,
   * y 200, width 50, height 40, the result is Rect(50, 100, 75, 120).
   */
  public Rect getRect(double bitw, double bith, double baseW, double ratio, double startX, double startY) {
    double scale = bith / bitw;
    double lt = getLR(bitw, baseW, itemCoord.x) * ratio + startX;
    double tp = getTB(bith, baseW, scale, itemCoord.y) * ratio + startY;
    double rt = getLR(bitw, baseW, itemCoord.x + itemCoord.width) * ratio + startX;
    double bm = getTB(bith, baseW, scale, itemCoord.y + itemCoord.height) * ratio + startY;
    // Min and max keep left at or below right even for a negative ratio or size; the int casts cut
    // fractions toward zero.
    double left = Math.min(lt, rt);
    double top = Math.min(tp, bm);
    double right = Math.max(lt, rt);
    double bottom = Math.max(tp, bm);
    return new Rect((int) left, (int) top, (int) right, (int) bottom);
  }

  public double getLR(double bitw, double baseW, double XX) {
    return XX * baseW / bitw;
  }

  public double getTB(double bith, double baseW, double scale, double XX) {
    return XX * baseW * scale / bith;
  }

  public static List<WorkCheckBean> getListData(String result) {
    Gson gson = new Gson();
    List<WorkCheckBean> workCheckBeans =
        gson.fromJson(result, new TypeToken<List<WorkCheckBean>>() {
        }.getType());
    return workCheckBeans;
  }

  public boolean isError() {
    return item.equals("NO");
  }

  @Override
  public String toString() {
    return "WorkCheckBean{" +
        "item='" + item + '\'' +
        ", itemString='" + itemString + '\'' +
        ", answer='" + answer + '\'' +
        ", itemCoord=" + itemCoord +
        '}';
  }
}
