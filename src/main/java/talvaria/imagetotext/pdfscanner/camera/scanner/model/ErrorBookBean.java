/*
 * Groups wrong-question records into one bucket per subject. getFuncData() builds eleven subject
 * entries with titles and mipmap icons. getFuncData(datas) buckets WrongQuestionBean records by
 * their subject field and attaches each bucket to the entry at the matching list position.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErrorBookBean {
    public String title;
    public String des;
    public int res;
    public int index;
    public List<WrongQuestionBean> questions;

    public ErrorBookBean(String title, int res, int index) {
        this.title = title;
        this.res = res;
        this.index = index;
    }

    public static List<ErrorBookBean> getFuncData() {
        List<ErrorBookBean> list = new ArrayList<>();
        // Entries five through eleven share one icon and index 4, so the index field cannot tell
        // them apart; only the list position can.
        list.add(new ErrorBookBean("数学", R.mipmap.v4_home_fun1, 0));//"0": "数学","1": "英语","2": "科学","3": "物理","4": "语文","5": "化学","6": "生物"，"7": "地理",“8”: "历史",“9”: "政治",“10”: “其他”
        list.add(new ErrorBookBean("英语", R.mipmap.v4_home_fun2, 1));
        list.add(new ErrorBookBean("科学", R.mipmap.v4_home_fun3, 2));
        list.add(new ErrorBookBean("物理", R.mipmap.v4_home_fun4, 3));
        list.add(new ErrorBookBean("语文", R.mipmap.v4_home_fun5, 4));
        list.add(new ErrorBookBean("化学", R.mipmap.v4_home_fun5, 4));
        list.add(new ErrorBookBean("生物", R.mipmap.v4_home_fun5, 4));
        list.add(new ErrorBookBean("地理", R.mipmap.v4_home_fun5, 4));
        list.add(new ErrorBookBean("历史", R.mipmap.v4_home_fun5, 4));
        list.add(new ErrorBookBean("政治", R.mipmap.v4_home_fun5, 4));
        list.add(new ErrorBookBean("其他", R.mipmap.v4_home_fun5, 4));
        return list;
    }

    public ErrorBookBean(String title, String des, int res, int index) {
        this.title = title;
        this.des = des;
        this.res = res;
        this.index = index;
    }

    /**
     * Each entry's questions becomes the records whose subject equals that entry's position, 0 to
     * 10; for example, subject 5 lands on the sixth entry. Entries with no matching records get
     * null rather than an empty list, and records with any other subject value are dropped. datas
     * must be non-null.
     */
    public static List<ErrorBookBean> getFuncData(List<WrongQuestionBean> datas) {
        List<ErrorBookBean> defaultData = getFuncData();
        Map<Integer, List<WrongQuestionBean>> map = new HashMap<>();
        for (WrongQuestionBean data : datas) {
            // A missing key yields null, so a new list is started for the first record of each
            // subject, and map.put then stores it.
            List<WrongQuestionBean> beans = map.get(data.subject);
            if (beans == null) {
                beans = new ArrayList<>();
            }
            beans.add(data);
            map.put(data.subject, beans);
        }
        for (int i = 0; i < defaultData.size(); i++) {
            // map.get(i) autoboxes i to Integer, so it matches subject keys by value.
            defaultData.get(i).questions = map.get(i);
        }
        return defaultData;
    }

}
