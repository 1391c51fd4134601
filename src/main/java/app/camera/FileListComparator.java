/*
 * Orders file-list entries held as JSONObjects for display. The entry whose path equals the export
 * directory sorts first, then folders come before files. Within each group, entries are compared
 * by edit time, creation time or title, as chosen by the public sortField and sortOrder fields.
 * Callers must set these fields before sorting, and sortField must not be null.
 */
package app.camera;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件列表数据排序
 */
public class FileListComparator implements Comparator {
	/**
	 * Created lazily on the first compare with Chinese-locale collation rules and reused
	 * afterwards.
	 */
	public Collator collator = null;
	public int sortOrder;
	public String sortField;

	public int compare(Object arg0, Object arg1) {
		int result = 0;

		if (collator == null)
			collator = Collator.getInstance(Locale.CHINA);

		JSONObject file1 = (JSONObject) arg0;
		JSONObject file2 = (JSONObject) arg1;

		try {
			if (file1.getString("path").equals(FileUtils2.getExportPath("")))
				return -1;
			if (file2.getString("path").equals(FileUtils2.getExportPath("")))
				return 1;

			// Entries are compared by field only when both are folders or both are files. A mixed
			// pair is settled by the branches below, which put the folder first.
			if ((file1.getInt("is_folder") == 1 && file2.getInt("is_folder") == 1) ||
					(file1.getInt("is_folder") == 0 && file2.getInt("is_folder") == 0)) {
				// For "date_edit", sortOrder picks both the key and the direction: 0 is edit time
				// ascending, 1 edit time descending, 2 creation time ascending, 3 creation time
				// descending. Any other value leaves the result at 0.
				if (sortField.equals("date_edit")) {
					if (sortOrder == 0) {
						result = Long.compare(file1.getLong("date_edit"), file2.getLong("date_edit"));
					} else if (sortOrder == 1) {
						result = Long.compare(file2.getLong("date_edit"), file1.getLong("date_edit"));
					} else if (sortOrder == 2) {
						result = Long.compare(file1.getLong("date_create"), file2.getLong("date_create"));
					} else if (sortOrder == 3) {
						result = Long.compare(file2.getLong("date_create"), file1.getLong("date_create"));
					}
				} else {
					// Any other sortField compares titles with the collator: sortOrder 0 sorts
					// ascending and every other value descending.
					String filename1 = file1.getString("title");
					String filename2 = file2.getString("title");
					if (sortOrder == 0)
						result = collator.compare(filename1, filename2);
					else
						result = collator.compare(filename2, filename1);
				}
			} else if (file1.getInt("is_folder") == 1) {
				result = -1;
			} else if (file2.getInt("is_folder") == 1) {
				result = 1;
			}

		} catch (JSONException e) {
			// A missing or mistyped key throws before result is assigned, so the pair compares as
			// equal (0).
			e.printStackTrace();
		}

		return result;
	}
}
