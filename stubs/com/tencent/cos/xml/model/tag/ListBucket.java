// Stands in for Tencent COS's ListBucket (objects found by a listing).
package com.tencent.cos.xml.model.tag;

import java.util.List;

public class ListBucket {
    public List<Contents> contentsList;
    public boolean isTruncated;
    public String nextMarker;

    public static class Contents {
        public String key;
        public long size;
    }
}
