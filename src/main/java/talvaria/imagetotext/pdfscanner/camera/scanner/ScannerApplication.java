package talvaria.imagetotext.pdfscanner.camera.scanner;

import com.obmeren.publicklib.PubBaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.ErrorBookBean;

/**
 * The app's Application: holds the maps that screens share (see MainActivity.getFilterMap and
 * getParamMap), the subject names of the wrong-question book and the last PDF tool type.
 */
public class ScannerApplication extends PubBaseApplication {
    public static int app_type;
    public Map<String, Integer> filterMap;
    public Map<String, Object> mParams;
    // Subject names in the order of their codes, so indexOf gives the code.
    public List<String> subjectList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        for (ErrorBookBean bean : ErrorBookBean.getFuncData()) {
            subjectList.add(bean.title);
        }
    }
}
