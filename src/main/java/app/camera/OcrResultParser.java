/*
 * Turns OCR output into plain text. Input starting with "{" is read into ResultData and the text
 * of each line is joined, one per output line. Anything else is returned unchanged.
 */
package app.camera;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.ResultData;

import com.google.gson.Gson;

public class OcrResultParser {
    public static String parseOcrText(String resultText) {
        //解析结果
        String result;
        if (resultText.startsWith("{")) {
            StringBuilder stringBuilder = new StringBuilder();
            try {
                Gson gson = new Gson();
                ResultData resultData = gson.fromJson(resultText, ResultData.class);
                for (ResultData.Lines line : resultData.lines) {
                    stringBuilder.append(line.text);
                    stringBuilder.append("\n");
                }
                result = stringBuilder.toString();
            } catch (Exception e) {
                result = resultText;
            }
        } else {
            result = resultText;
        }

        return result;
    }
}
