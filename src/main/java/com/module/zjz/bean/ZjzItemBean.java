package com.module.zjz.bean;

import java.io.Serializable;

/**
 * One ID photo spec, as read by Gson from the p_* keys of zjztypes.json.
 */
public class ZjzItemBean implements Serializable {

    public String p_name;
    public String p_print;      //打印尺寸 mm，如 "25x35"
    public String p_pix;        //像素尺寸，如 "295x413"
    public int p_resolution;
    public String p_colors;     //背景色代码，如 "1,2,3"
    public int p_size_max;
    public String p_format;
    public String p_info;

    /**
     * Width in pixels, the first number of p_pix.
     */
    public int getWith() {
        return (int) Double.parseDouble(p_pix.split("x")[0]);
    }

    /**
     * Height in pixels, the second number of p_pix.
     */
    public int getHeight() {
        return (int) Double.parseDouble(p_pix.split("x")[1]);
    }
}
