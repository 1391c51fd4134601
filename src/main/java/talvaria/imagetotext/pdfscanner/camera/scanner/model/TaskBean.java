/*
 * Carries the settings for one image task: a filter mode, a crop flag, the floats baohedu, duibidu
 * and liangdu, and a file path that neither constructor sets.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

public class TaskBean {

  public String filePath;
  public int filterMode;
  public boolean isCrop;
  public float baohedu;
  public float duibidu;
  public float liangdu;

  /**
   * This form leaves the three floats at 0.0f, so use the longer constructor when they matter.
   */
  public TaskBean(int filterMode, boolean isCrop) {
    this.filterMode = filterMode;
    this.isCrop = isCrop;
  }

  public TaskBean(int filterMode, boolean isCrop, float baohedu, float duibidu, float liangdu) {
    this.filterMode = filterMode;
    this.isCrop = isCrop;
    this.baohedu = baohedu;
    this.duibidu = duibidu;
    this.liangdu = liangdu;
  }

  @Override
  public String toString() {
    return "TaskBean{" +
        "filePath='" + filePath + '\'' +
        ", filterMode=" + filterMode +
        ", isCrop=" + isCrop +
        ", baohedu=" + baohedu +
        ", duibidu=" + duibidu +
        ", liangdu=" + liangdu +
        '}';
  }
}
