/*
 * Read-only record of one resource entry: all seven fields have getters and none has a setter.
 */
package com.dianping.movieheaven.model;

public class VodResource {
    private String title;
    /**
     * The size is kept as display text, not as a byte count.
     */
    private String fileSize;
    private int downloadCount;
    private int hot;
    private String createTime;
    private String hash;
    private String playerUrl;

    public String getTitle() {
        return title;
    }

    public String getFileSize() {
        return fileSize;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public int getHot() {
        return hot;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHash() {
        return hash;
    }

    public String getPlayerUrl() {
        return playerUrl;
    }
}
