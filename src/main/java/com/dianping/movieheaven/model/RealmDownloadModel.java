/*
 * Realm-persisted state of one multi-threaded download, including a byte buffer of per-thread
 * progress. getStatus and setStatus each touch one 8-byte slot per thread, converted through
 * ByteUtils, so the buffer must already have the expected size.
 */
package com.dianping.movieheaven.model;

import com.dianping.movieheaven.download.ByteUtils;

import io.realm.RealmObject;

public class RealmDownloadModel extends RealmObject {

    private String downloadUrl;
    private String savePath;
    private int count; // 下载线程数
    private byte[] downloadStatus;
    private long fileLength;
    private boolean isComplete;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public byte[] getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(byte[] downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    /**
     * 返回当前线程已下载的字节数
     */
    public long getStatus(int threadId) {
        // The buffer must be exactly count*24 bytes: for count = 3 that is 72, and thread 2 reads
        // bytes 16 to 23. Any other length, or no buffer, returns 0, which looks the same as a
        // thread that has downloaded nothing.
        if (downloadStatus == null || downloadStatus.length != count * 8 * 3)
            return 0;
        byte[] temp = new byte[8];
        System.arraycopy(downloadStatus, threadId * 8, temp, 0, 8);
        return ByteUtils.byteToLong(temp);
    }

    /**
     * 将当前线程最后下载的字节数存储到缓存区中
     */
    public void setStatus(int threadId, long pos) {
        // Under the same size rule a missing or mismatched buffer makes the write a silent no-op;
        // otherwise the slot is overwritten in place.
        if (downloadStatus == null || downloadStatus.length != count * 8 * 3)
            return;
        byte[] temp = ByteUtils.longToByte(pos);
        System.arraycopy(temp, 0, downloadStatus, threadId * 8, 8);
    }


}
