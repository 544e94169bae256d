/*
 * Records a playback position for one video as a row of the ORM table PlaySeekEntity. Each row is
 * keyed by a caller-assigned, non-null dbId and holds the int seek value with the video's url
 * string.
 */
package com.weldano.sunmobile.model.app.study;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * 播放进度数据表
 */
@Table("PlaySeekEntity")
public class PlaySeekEntity implements Serializable {

    public static final String COL_DBID = "_dbId";

    @PrimaryKey(AssignType.BY_MYSELF)
    @NotNull
    @Column(COL_DBID)
    private String dbId;

    // 播放进度
    private int seek;

    // 视频路径
    private String url;

    public String getDbId() {
        return dbId;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public int getSeek() {
        return seek;
    }

    /**
     * Stores any int, including negatives; nothing here checks it against the video's length.
     */
    public void setSeek(int seek) {
        this.seek = seek;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
