// Stands in for FilterBean of the app's EasyPhotos build (com.huantansheng.easyphotos): one entry of the filter list.
package com.huantansheng.easyphotos.models.album.entity;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FilterBean {
    public final int mode;
    public final String name;

    public FilterBean(int mode, String name) {
        this.mode = mode;
        this.name = name;
    }

    /** The filters in their mode order: 0 original, 1 enhance, 2 black and white, 3 enhance colour, 4 ink saving, 5 brighten, 6 grey. */
    public static List<FilterBean> getData(Context context) {
        String[] names = {"Original", "Enhance", "Black & white", "Enhance colour", "Ink saving", "Brighten", "Grey"};
        List<FilterBean> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) list.add(new FilterBean(i, names[i]));
        return list;
    }
}
