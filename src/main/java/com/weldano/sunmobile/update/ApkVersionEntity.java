package com.weldano.sunmobile.update;

import java.io.Serializable;

/**
 * One available update as the update dialog and the reminder use it: its text, the APK's URL,
 * the version code, the time from which it applies and whether it is forced.
 */
public class ApkVersionEntity implements Serializable {

    private String url;
    private long date;
    private String content;
    private String versionCode;
    private String title;
    private boolean fore;
    private boolean update;

    public ApkVersionEntity setUrl(String url) {
        this.url = url;
        return this;
    }

    public ApkVersionEntity setDate(long date) {
        this.date = date;
        return this;
    }

    public ApkVersionEntity setContent(String content) {
        this.content = content;
        return this;
    }

    public ApkVersionEntity setVersionCode(String versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public ApkVersionEntity setTitle(String title) {
        this.title = title;
        return this;
    }

    public ApkVersionEntity setFore(boolean fore) {
        this.fore = fore;
        return this;
    }

    public ApkVersionEntity setUpdate(boolean update) {
        this.update = update;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public long getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFore() {
        return fore;
    }

    /**
     * Whether the stored value (version code followed by the date, as saved once the dialog was
     * shown) names this same update.
     */
    public boolean equalsVersion(String stored) {
        return (versionCode + date).equals(stored);
    }
}
