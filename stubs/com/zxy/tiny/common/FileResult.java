// Stands in for Tiny's FileResult (com.zxy.tiny): the outcome of one compression.
package com.zxy.tiny.common;

public class FileResult {
    public boolean success;
    public String outfile;
    public Throwable throwable;

    @Override
    public String toString() {
        return "FileResult{success=" + success + ", outfile='" + outfile + "', throwable=" + throwable + "}";
    }
}
