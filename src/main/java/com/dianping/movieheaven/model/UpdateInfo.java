/*
 * Mutable holder for one app update offer: a version code and a platform code, where to download
 * the package, its MD5 and size, release text, whether the update is forced or a patch, and a
 * local save path. It has no logic beyond getters and setters, so nothing is validated, and unset
 * numbers stay 0, booleans false and strings null.
 */
package com.dianping.movieheaven.model;

public class UpdateInfo {

    private boolean force;
    private String downloadurl;
    private int vcode;
    private String md5;
    private String updateInfo;
    /**
     * Size is kept as text rather than a number, so it is held as whatever string it was set to.
     */
    private String size;
    private String saveApkPath;
    private boolean patch;
    private int pcode;

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public int getVcode() {
        return vcode;
    }

    public void setVcode(int vcode) {
        this.vcode = vcode;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSaveApkPath() {
        return saveApkPath;
    }

    public void setSaveApkPath(String saveApkPath) {
        this.saveApkPath = saveApkPath;
    }

    public boolean isPatch() {
        return patch;
    }

    public int getPcode() {
        return pcode;
    }

    public void setPcode(int pcode) {
        this.pcode = pcode;
    }

    public void setPatch(boolean patch) {
        this.patch = patch;
    }
}
