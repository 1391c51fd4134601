package app.cos;

import com.tom_roush.pdfbox.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A COS Dictionary.
 *
 */
public class COSDictionary extends COSBase {

    public Map<COSName, COSBase> items;

    /**
     * Constructor.
     */
    public COSDictionary()
    {
        // LinkedHashMap keeps insertion order for iteration and printing; replacing a key keeps
        // its first position.
        items = new LinkedHashMap<COSName, COSBase>();
    }

    public static String toDebugString(COSBase cosBase, List<COSBase> visitedObjects) throws IOException {
        StringBuilder builder = new StringBuilder();
        if (cosBase == null) {
            builder.append("null");
        } else if (visitedObjects.contains(cosBase)) {
            // avoid infinite recursion
            builder.append(cosBase.hashCode());
        } else {
            // Objects stay listed after their visit, so a shared object met twice, not only in a
            // cycle, prints as its hash code the second time; contains uses equals.
            visitedObjects.add(cosBase);
            if (cosBase instanceof COSDictionary) {
                COSDictionary cosDictionary = (COSDictionary) cosBase;

                builder.append("COSDictionary").append("{");
                for (Map.Entry<COSName, COSBase> entry : cosDictionary.getEntries()) {
                    builder.append(entry.getKey()).append(":").append(toDebugString(entry.getValue(), visitedObjects)).append(";");
                }
                builder.append("}");

                // COSStream extends COSDictionary, so streams land here: entries first, then a
                // hash of the raw content.
                if (cosBase instanceof COSStream) {
                    // Reading the content can throw IOException, which toString turns into a short
                    // message.
                    InputStream stream = ((COSStream) cosDictionary).createInputStream();
                    try {
                        byte[] bytes = IOUtils.toByteArray(stream);
                        builder.append("COSStream").append("{").append(Arrays.hashCode(bytes)).append("}");
                    } finally {
                        stream.close();
                    }
                }
            } else if (cosBase instanceof COSObject) {
                COSObject cosObj = (COSObject) cosBase;
                builder.append("COSObject").append("{").append(toDebugString(cosObj.object, visitedObjects)).append("}");
            } else {
                builder.append(cosBase.toString());
            }
        }
        return builder.toString();
    }

    /**
     * Sets an integer value for a given COS name key.
     *
     * @param key   The COS name key.
     * @param value The integer value.
     */
    public void setInt(COSName key, int value) {
        setItem(key, COSInteger.valueOf(value));
    }

    /**
     * This will get a Set view of the dictionary entries
     * (contents of the dictionary). The Map contains COSName objects as keys and
     * COSBase objects as values.
     *
     * @return A set view of the entries contained in this dictionary.
     */
    public Set<Map.Entry<COSName, COSBase>> getEntries() {
        // A live view: changes through it change the dictionary.
        return items.entrySet();
    }

    /**
     * Remove an item from the dictionary.
     *
     * @param key the key of the object to remove
     */
    public void removeItem(COSName key) {
        items.remove(key);
    }

    /**
     * This will set an item in the dictionary.
     * If value is null, the value will be removed
     * from the dictionary.
     *
     * @param key   The name of the item in the dictionary.
     * @param value The item to set in the dictionary.
     */
    public void setItem(COSName key, COSBase value) {
        if (value == null) {
            // A null value deletes the key, so setItem never stores null.
            removeItem(key);
        } else {
            items.put(key, value);
        }
    }

    @Override
    public String toString() {
        try {
            return toDebugString(this, new ArrayList<COSBase>());
        } catch (IOException e) {
            return "COSDictionary{" + e.getMessage() + "}";
        }
    }
}
