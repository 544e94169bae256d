package com.weldano.sunmobile.model.app;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.Serializable;

/**
 * The newest app version on the server: where to get it, what is new and whether it is forced.
 */
public class ApkVersion implements Serializable {

    private String url;
    private String name;
    private String message;
    // 版本号（versionCode）
    private String code;
    // 发布时间（毫秒）
    private long updatetime;
    private int versiontype;
    private int isForces;
    // 本地标记：已提示有新版本
    private boolean update;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public int getVersiontype() {
        return versiontype;
    }

    public int getIsForces() {
        return isForces;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    /**
     * True when the server's version code is greater than the installed app's versionCode. A missing
     * code or one that is not a number never counts as newer.
     */
    public boolean isUpload(Context context) {
        if (code == null) {
            return false;
        }
        try {
            int installed = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
            return Integer.parseInt(code.trim()) > installed;
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            return false;
        }
    }
}
