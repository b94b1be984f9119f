/*
 * Carries the EpisodeVideoModel to play, set after construction through its setter and read back
 * by whoever receives the event.
 */
package com.dianping.movieheaven.busEvent;

import com.dianping.movieheaven.model.EpisodeVideoModel;

public class ChangePlayUrlEvent {
    EpisodeVideoModel videoModel;

    public EpisodeVideoModel getVideoModel() {
        return videoModel;
    }

    public void setVideoModel(EpisodeVideoModel videoModel) {
        this.videoModel = videoModel;
    }
}
