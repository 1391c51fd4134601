/*
 * Turns a tool item into a list entry; getItemType reports 0 for an empty entry made by the no-arg
 * constructor and 1 for one built from full tool data.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ToolBean extends ToolJsonBean.ToolItemBean implements MultiItemEntity {

  public int itemType;

  public ToolBean() {
    this.itemType = 0;
  }

  public ToolBean(String title, int id, String iconRes, String iconColor, int iconRadius) {
    super(title, id, iconRes, iconColor, iconRadius);
    this.itemType = 1;
  }

  @Override
  public int getItemType() {
    return itemType;
  }
}
