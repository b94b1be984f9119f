package com.dianping.movieheaven.model;

/**
 * Carries the details of a downloadable patch: its URL, two integer codes, an MD5 string and a
 * clear flag, each stored and returned as is with no checks.
 */
public class PatchInfo {
    private String downloadurl;
    /**
     * The codes are 0 and the flag false when never set, so a caller cannot tell an unset value
     * from a real zero.
     */
    private int vcode;
    private int pcode;
    private String md5;
    private boolean clear;

    public String getDownloadurl() {
        return this.downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public int getVcode() {
        return this.vcode;
    }

    public void setVcode(int vcode) {
        this.vcode = vcode;
    }

    public int getPcode() {
        return this.pcode;
    }

    public void setPcode(int pcode) {
        this.pcode = pcode;
    }

    public String getMd5() {
        return this.md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public boolean isClear() {
        return clear;
    }

    public void setClear(boolean clear) {
        this.clear = clear;
    }
}
