package com.dianping.movieheaven.model;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;

public class RealmDownloadVideoModel extends RealmObject {

  private String movieName;
  private String movieId;
  private boolean isComplete;
  private String savePath;
  private String imageUrl;
  private String downloadUrl;
  private String md5;
  /**
   * Stored as an opaque byte array; this class neither reads nor checks its contents.
   */
  private byte[] downloaded;//保存下载量情况

  @Ignore private float completePercent;//完成百分比
  /**
   * status is a bare int with no constants here, so what each value means is decided by the code
   * that sets it.
   */
  @Ignore private int status;
  @Ignore
  private String failReason;
  @Ignore
  private  String rate;

  public int getStatus() {
	  return status;
  }

  public void setStatus(int status) {
	  this.status = status;
  }

  public String getMovieId() {
    return movieId;
  }

  public void setMovieId(String movieId) {
    this.movieId = movieId;
  }

  public String getMovieName() {
    return movieName;
  }

  public void setMovieName(String movieName) {
    this.movieName = movieName;
  }

  public String getSavePath() {
    return savePath;
  }

  public void setSavePath(String savePath) {
    this.savePath = savePath;
  }

  public float getCompletePercent() {
    return completePercent;
  }

  public void setCompletePercent(float completePercent) {
    this.completePercent = completePercent;
  }

  public boolean isComplete() {
    return isComplete;
  }

  public void setComplete(boolean complete) {
    isComplete = complete;
  }

  public byte[] getDownloaded() {
    return downloaded;
  }

  public void setDownloaded(byte[] downloaded) {
    this.downloaded = downloaded;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public String getDownloadUrl() {
    return downloadUrl;
  }

  public void setDownloadUrl(String downloadUrl) {
    this.downloadUrl = downloadUrl;
  }

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getFailReason() {
		return failReason;
	}

	public void setFailReason(String failReason) {
		this.failReason = failReason;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}
}
