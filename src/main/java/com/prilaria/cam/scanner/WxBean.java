/*
 * Holds the payload a mini-program returns in extMsg: a file type code and a list of files, each
 * with a name, a save path and a URL, filled from JSON by Gson.
 */
package com.prilaria.cam.scanner;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class WxBean {
    public int fileType;
    public List<WxFile> files;

    public WxBean(int fileType, List<WxFile> files) {
        this.fileType = fileType;
        this.files = files;
    }

    /**
     * The JSON keys must match the field names fileType and files.
     */
    public static WxBean getBean(String extMsg) {
        return new Gson().fromJson(extMsg, WxBean.class);
    }

    public static class WxFile implements Serializable {
        public String name;
        public String savePath;
        public String fileUrl;

        @Override
        public String toString() {
            return "WxFile{" +
                    "name='" + name + '\'' +
                    ", savePath='" + savePath + '\'' +
                    ", fileUrl='" + fileUrl + '\'' +
                    '}';
        }
    }
}
