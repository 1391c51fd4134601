/*
 * Bundles two related objects under one type whose meaning depends on which constructor built it,
 * with an operation for each use. For logs, uploadAndPruneLogs picks the newest finished log file
 * in a directory, sends its content as JSON through the stored sender, and deletes older files.
 * Other instances carry a JSON string, a view tree whose expansion layouts are gathered into a
 * LayoutState, a pair of vectors that can be transformed by a matrix, or PDF content with a
 * dictionary. The fields are public and mutable, and only kind is fixed at construction.
 */
package app.report;

import report.ReportSender;
import report.ReportSink;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.github.florent37.expansionpanel.ExpansionLayout;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.parser.Matrix;
import com.itextpdf.text.pdf.parser.Vector;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import expansion.LayoutState;
import oaid.fetch.AlipaySdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * kind records which constructor ran, and so what payload and extra hold: 0 log directory and
 * sender, 1 two strings, 2 root view and LayoutState, 3 bytes and dictionary, 4 two Vectors, 5
 * name and dictionary. Each method casts to its own pair and throws ClassCastException for another
 * kind.
 */
public class Letter {
    
    public Object payload = null;
    public Object extra = null;

    public final int kind;

    public Letter(String logFilesPath, ReportSink oaCredentialProvider){
        this.kind = 0;
        payload = null;
        extra = null;
        payload = new File(logFilesPath);
        extra = oaCredentialProvider;
    }

    public static void uploadAndPruneLogs(Letter inst) throws JSONException {
        File logDir;
        // Locking on the instance keeps two runs over the same directory from sending and deleting
        // the same files at the same time.
        synchronized (inst){
                logDir = (File) inst.payload;
                if (logDir != null && logDir.exists() && logDir.isDirectory()){
                    if (logDir.list().length !=0 ){

                        List<String>
                                stringArrayList = new ArrayList<String>();
                        for (String str : logDir.list()) {
                            stringArrayList.add(str);
                        }
                        // Names sort lexically, so with yyyyMMdd.log names the last entry is the
                        // newest day.
                        Collections.sort(stringArrayList);


                        List<String> sortedNames = stringArrayList;
                        String str = sortedNames.get(sortedNames.size() - 1);
                        List<String> namesToDelete = stringArrayList;
                        // i counts how many of the sorted names, starting from the oldest, get
                        // deleted. It starts at all of them and is lowered to keep files.
                        int i = namesToDelete.size();
                        Date time = Calendar.getInstance().getTime();


                        // Today's log is still being written, so the newest older one is sent and kept.
                        java.text.DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                        if (str.equals(dateFormat.format(time) + ".log")) {
                            // A directory holding only today's file has nothing finished to send.
                            if (stringArrayList.size() < 2) {
                                return;
                            }

                            // With three files where today's is newest, i drops to 2 and the
                            // middle file is chosen, so a successful send then deletes the first
                            // two and keeps today's.
                            str = stringArrayList.get(stringArrayList.size() - 2);
                            i--;
                        }
                        String readFileContent = AlipaySdkUtils.readFileContent(logDir.getAbsolutePath(), str);

                        JSONObject report = new JSONObject();
                        String reportText = "";
                        // If building the JSON throws, reportText stays empty and that empty text
                        // is what gets sent.
                        try {

                            report.put("type", "id");
                            
                            report.put("error", readFileContent);
                            reportText = report.toString();
                        } catch (Exception unused) {

                        }


                        // An unsent log is kept for the next attempt.
                        if (!((ReportSender) inst.extra).send(reportText)) {
                            i--;
                        }
                        // When the send fails in the three-file case, i is 1 and only the oldest
                        // file is deleted, so the chosen file remains for the next run.
                        for (int index = 0; index < i; index++) {
                            String name = stringArrayList.get(index);
                            new File(logDir, name).delete();
                        }

                }
            }
        }
    }


    /**
     * Used with kind 1, this parses the body string as JSON. It returns null for a null or empty
     * body, or when parsing throws, in which case the exception is logged first.
     */
    public JSONObject parseJson() {
        if (TextUtils.isEmpty((String) extra)) {
            return null;
        }
        JSONObject json = null;
        try {
            return new JSONObject((String) extra);
        } catch (Exception e) {
            AlipaySdkUtils.logExceptionJson(e);
            return json;
        }
    }


    /**
     * Walks the tree depth first. An ExpansionLayout is recorded and its children are not visited,
     * other view groups are descended into, and plain views are skipped.
     */
    public void collectLayouts(View view) {
        if (!(view instanceof ExpansionLayout)) {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    collectLayouts(viewGroup.getChildAt(i));
                }
            }
        } else {
            ExpansionLayout expansionLayout = (ExpansionLayout) view;
            ((LayoutState) extra).layouts.add(expansionLayout);
            ExpansionLayout.Listener layoutListener =
                    ((LayoutState) extra).listener;
            // The contains check keeps a repeated scan from registering the shared listener twice
            // on the same layout.
            if (layoutListener != null && !expansionLayout.listeners.contains(layoutListener)) {
                expansionLayout.listeners.add(layoutListener);
            }
        }
    }


    /**
     * For kind 2 only, this scans the root view given to the constructor.
     */
    public void collectLayoutsFromRoot() {
        collectLayouts((ViewGroup) payload);
    }


    /**
     * For kind 4 only, this returns a new kind 4 instance holding both vectors multiplied by the
     * matrix through cross.
     */
    public Letter transformedBy(Matrix transform) {
        Vector first = ((Vector) payload).cross(transform);
        Vector second = ((Vector) extra).cross(transform);
        return new Letter(first, second);
    }

    
    /**
     * For kind 2 only, this sets the flag field on the LayoutState directly and calls nothing on
     * the collected layouts.
     */
    public void setExpanded(boolean b2) {
        ((LayoutState) extra).expanded = b2;
    }


    @Override
    public String toString() {
        // Only kind 1 gets the envelope and body form; every other kind falls back to Object's
        // identity string.
        switch (kind) {
            case 1:
                return String.format("<Letter envelop=%s body=%s>", (String) payload, (String) extra);
            default:
                return super.toString();
        }
    }


    public Letter(String envelope, String body) {
        this.kind = 1;
        payload = envelope;
        extra = body;
    }

    public Letter(ViewGroup root) {
        this.kind = 2;
        // Each kind 2 instance owns a fresh LayoutState that collectLayouts fills.
        extra = new LayoutState();
        payload = root;
    }

    public Letter(byte[] content, PdfDictionary dictionary) {
        this.kind = 3;
        payload = content;
        extra = dictionary;
    }

    public Letter(PdfName name, PdfDictionary dictionary) {
        this.kind = 5;
        payload = name;
        // A null dictionary becomes an empty one, so extra is never null for kind 5 after
        // construction.
        extra = dictionary == null ? new PdfDictionary() : dictionary;
    }

    public Letter(Vector first, Vector second) {
        this.kind = 4;
        payload = first;
        extra = second;
    }
}
