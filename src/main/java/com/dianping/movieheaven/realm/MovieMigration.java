/*
 * Upgrades an existing Realm file one schema step at a time. Each block runs only when oldVersion
 * equals its step and then raises oldVersion, so a file at version 0 passes through all four steps
 * in order, while one at version 3 runs only the last. The steps add two boolean columns to the
 * history model and then create the search history, cloud history and collection tables. A step
 * that throws only prints its stack trace; oldVersion then stays put, so every later step is
 * skipped as well.
 */
package com.dianping.movieheaven.realm;

import com.dianping.movieheaven.model.RealmCloudHistoryModel;
import com.dianping.movieheaven.model.RealmCollectionModel;
import com.dianping.movieheaven.model.RealmHistoryVideoModel;
import com.dianping.movieheaven.model.RealmSearchHistory;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class MovieMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        if (oldVersion == 0){
            try {
                // The table is found by simple class name and the column must match
                // RealmHistoryVideoModel's isAlbun field, so renaming either the class or the
                // field would stop this step matching the model.
                schema.get(RealmHistoryVideoModel.class.getSimpleName()).addField("isAlbun", boolean.class);
                oldVersion ++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (oldVersion == 1){
            try {
                schema.get(RealmHistoryVideoModel.class.getSimpleName()).addField("isCloudPlay", boolean.class);
                oldVersion ++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (oldVersion == 2){
            try {
                schema.create(RealmSearchHistory.class.getSimpleName())
                        .addField("key", String.class)
                        .addField("time", long.class);

                schema.create(RealmCloudHistoryModel.class.getSimpleName())
                        .addField("url", String.class)
                        .addField("hash", String.class)
                        .addField("name", String.class)
                        .addField("playUrl", String.class)
                        .addField("position", long.class)
                        .addField("playTime", long.class)
                        .addField("durationTime", long.class)
                        .addField("isComplete", boolean.class);

                oldVersion ++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (oldVersion == 3) {
            try {
                schema.create(RealmCollectionModel.class.getSimpleName())
                        .addField("url", String.class)
                        .addField("topicId", String.class)
                        .addField("type", String.class)
                        .addField("name", String.class)
                        .addField("videoId", String.class)
                        .addField("isAlbum", boolean.class);
                oldVersion ++;
            } catch (Exception e){
                e.printStackTrace();
            }
        }

    }
}
