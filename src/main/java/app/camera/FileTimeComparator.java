/*
 * Sorts File objects by last-modified time, for raw Comparator use such as sorting a list of
 * files; any other element type causes a ClassCastException.
 */
package app.camera;

import java.io.File;
import java.util.Comparator;

public class FileTimeComparator implements Comparator {
        // 按修改时间排序，最新的文件放在前面
        public int compare(Object o1, Object o2) {
            File temp1 = (File) o1;
            File temp2 = (File) o2;
            // Returning only the sign of the long difference, not casting it to int, keeps large
            // time gaps from overflowing into a wrong order.
            long diff = temp1.lastModified() - temp2.lastModified();
            if (diff > 0) {
                return -1;
            } else if (diff == 0) {
                return 0;
            } else {
                return 1;
            }
        }

        // 重写 equals 方法
        public boolean equals(Object obj) {
            return true;
        }
    }
