/*
 * Gson TypeToken subclass that captures the generic type List<JSONObject> for reading at runtime.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MergeSortActivity;

import java.util.List;

import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;

public class MergeSortDataLoader extends TypeToken<List<JSONObject>>{
    public MergeSortDataLoader(MergeSortActivity activity) {
    }
}
