/*
 * Confirm handler for a DialogInputMore link prompt. It takes the first input field as the URL and
 * escapes it for a single-quoted JavaScript string. It then runs RE.prepareInsert and
 * RE.insertLink in the RichEditor and closes the dialog.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HtmlEditorActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.RichEditor;

import java.util.List;

// 功能：输入确认处理器 - 在编辑器中插入超链接
// 与DialogInputMore绑定使用，确认后把输入的链接插入RichEditor并关闭对话框

public class LinkInsertListener implements DialogInputMore.OnInputConfirmListener {

    // --- 字段 ---
    public final HtmlEditorActivity activity;
    public final DialogInputMore dialog;

    // --- 构造方法 ---
    public LinkInsertListener(HtmlEditorActivity activity, DialogInputMore dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(List<String> fields) {
        // 从 fields 列表获取 URL，并插入到编辑器中
        RichEditor editorView = activity.editor;
        // Only the first field is read, so the dialog must supply at least one field.
        String url = fields.get(0);
        // 转义反斜杠和单引号，避免破坏JS字符串
        String safeUrl = url.replace("\\", "\\\\").replace("'", "\\'");
        editorView.runScript("javascript:RE.prepareInsert();");
        // Example: the input a'b becomes a\'b, so the script runs insertLink('a\'b', '') with an
        // empty second argument.
        editorView.runScript("javascript:RE.insertLink('" + safeUrl + "', '');");
        dialog.dismiss();
    }
}
