/*
 * Describes one saved question entry, with a subject, document and picture paths, a time and a
 * selection flag, and converts it to and from JSON with Gson.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import com.google.gson.Gson;

import java.io.Serializable;

public class WrongQuestionBean implements Serializable {

  public int subject;
  public String subjectName;
  public String docPath;
  public String picPath;
  public long time;
  public boolean select;

  public WrongQuestionBean() {

  }

  /**
   * Leaves out select, although toJson still writes that field because it is not transient.
   */
  @Override
  public String toString() {
    return "WrongQuestionBean{" +
        "subject=" + subject +
        ", subjectName='" + subjectName + '\'' +
        ", docPath='" + docPath + '\'' +
        ", picPath='" + picPath + '\'' +
        ", time=" + time +
        '}';
  }

  public static WrongQuestionBean toBean(String str) {
    Gson gson = new Gson();
    WrongQuestionBean bean = gson.fromJson(str, WrongQuestionBean.class);
    return bean;
  }

  public static String toJson(WrongQuestionBean bean) {
    Gson gson = new Gson();
    return gson.toJson(bean);
  }

}
