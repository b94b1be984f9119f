package com.dianping.movieheaven.model;

// Envelope of every server answer: status 200 is success (RetrofitUtil.applySchedulers then passes on body), otherwise message is the error.
public class ResultModel<T> {
    /**
     * A missing status reads as 0, which is not 200, so it is handled as an error.
     */
    private int status;
    private String message;
    private T body;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * body may be null, even on success.
     */
    public T getBody() {
        return body;
    }
}
