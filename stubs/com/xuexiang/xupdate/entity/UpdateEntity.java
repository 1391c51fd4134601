// Stands in for XUpdate's UpdateEntity (what the parser found in the update JSON).
package com.xuexiang.xupdate.entity;

public class UpdateEntity {
    private boolean hasUpdate;
    private boolean force;
    private int versionCode;
    private String versionName;
    private String updateContent;
    private String downloadType;
    private String downloadUrl;
    private long size;

    public boolean isHasUpdate() { return hasUpdate; }

    public UpdateEntity setHasUpdate(boolean hasUpdate) { this.hasUpdate = hasUpdate; return this; }

    public UpdateEntity setForce(boolean force) { this.force = force; return this; }

    /** An update that is not forced may be put off. */
    public boolean isIgnorable() { return !force; }

    public UpdateEntity setVersionCode(int versionCode) { this.versionCode = versionCode; return this; }

    public String getVersionName() { return versionName; }

    public UpdateEntity setVersionName(String versionName) { this.versionName = versionName; return this; }

    public String getUpdateContent() { return updateContent; }

    public UpdateEntity setUpdateContent(String updateContent) { this.updateContent = updateContent; return this; }

    public String getDownloadType() { return downloadType; }

    public UpdateEntity setDownloadType(String downloadType) { this.downloadType = downloadType; return this; }

    public String getDownloadUrl() { return downloadUrl; }

    public UpdateEntity setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; return this; }

    /** Package size in KB. */
    public long getSize() { return size; }

    public UpdateEntity setSize(long size) { this.size = size; return this; }
}
