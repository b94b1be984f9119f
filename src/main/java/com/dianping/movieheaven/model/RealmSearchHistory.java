/*
 * Stored search term with its time that also serves as a suggestion row for the floating search
 * view and as an Android Parcelable. Realm persists key and time, and the Parcel path writes and
 * reads the same two values in the same order.
 */
package com.dianping.movieheaven.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

import io.realm.RealmObject;

public class RealmSearchHistory extends RealmObject implements SearchSuggestion {

    private String key;//搜索词
    private long time;
    @Override
    public String getBody() {
        return key;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }


    public RealmSearchHistory() {
    }

    /**
     * Reads key and then time, the exact order writeToParcel writes them; reordering either side
     * breaks the round trip.
     */
    public RealmSearchHistory(Parcel source){
        key = source.readString();
        time = source.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeLong(time);
    }

    public static final Parcelable.Creator<RealmSearchHistory> CREATOR = new Parcelable.Creator<RealmSearchHistory>() {
        @Override
        public RealmSearchHistory createFromParcel(Parcel source) {
            return new RealmSearchHistory(source);
        }

        @Override
        public RealmSearchHistory[] newArray(int size) {
            return new RealmSearchHistory[size];
        }
    };
}
