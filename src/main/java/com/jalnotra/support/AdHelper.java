/*
 * Groups static helpers for SharedPreferences reads and writes, VAST model validation with
 * media-file picking, and zlib inflation, plus an AdCallback instance that forwards a held
 * Message. Each preference helper opens the named file in private mode on every call and writes
 * through commit, so writes are synchronous and report success or failure. validateModel changes
 * the model it checks: it can mark it invalid, stores the picker's creatives, and fills each
 * chosen creative's video URL and size. An instance is built from a MessageHandler and the Message
 * it got, and on confirmation sends that Message onward.
 */
package com.jalnotra.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.jalnotra.video.VideoHandler;
import com.jalnotra.video.vast.model.VASTCreative;
import com.jalnotra.video.vast.model.VASTMediaFile;
import com.jalnotra.video.vast.model.VASTModel;
import com.jalnotra.video.vast.picker.MediaPicker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.zip.InflaterInputStream;

/**
 * Each instance pairs one MessageHandler with one Message, so a later confirmation can send that
 * same Message onward.
 */
public class AdHelper implements AdCallback {
    final DownloadService.MessageHandler owner;
    final Message message;

    AdHelper(DownloadService.MessageHandler owner, Message message) {
        this.owner = owner;
        this.message = message;
    }

    /**
     * Reads through getAll, so the value comes back in whatever boxed type was stored; a missing
     * key gives null.
     */
    public static Object getPreference(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getAll().get(key);
    }

    /**
     * Wraps the bundle in a new Message with the given what code and passes it to the handler's
     * sendMessage.
     */
    public static void postBundle(VideoHandler handler, int what, Bundle bundle) {
        Message msg = new Message();
        msg.what = what;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Returns the commit result; removing a key that is not there still commits.
     */
    public static boolean removePreference(Context context, String fileName, String key) {
        SharedPreferences.Editor localEditor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        localEditor.remove(key);
        return localEditor.commit();
    }

    /**
     * Stored values at or below zero are left alone and reported as success. Otherwise minus is
     * subtracted with no floor: 100 minus 30 stores 70, while 10 minus 30 stores -20, after which
     * later calls change nothing.
     */
    public static boolean decrementPreference(Context context, String fileName, String key, long minus) {
        SharedPreferences localSharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        long record = localSharedPreferences.getLong(key, 0);
        boolean result;
        if (record <= 0) {
            result = true;
        } else {
            Logger.logInfo("min option,final size is " + record);
            result = putPreferenceValue(localSharedPreferences, key, record - minus);
        }

        return result;
    }

    public static boolean putPreference(Context context, String fileName, String key, Object value) {
        return putPreferenceValue(context.getSharedPreferences(fileName, Context.MODE_PRIVATE), key, value);
    }

    /**
     * Chooses the typed put from the value's runtime class; Double, null or any other type returns
     * false without writing, and an exception during the write also gives false.
     */
    public static boolean putPreferenceValue(SharedPreferences preferences, String key, Object value) {
        boolean result;

        try {
            SharedPreferences.Editor localEditor = preferences.edit();

            if ((value instanceof Boolean)) {
                localEditor.putBoolean(key, ((Boolean) value).booleanValue());
            } else if ((value instanceof Float)) {
                localEditor.putFloat(key, ((Float) value).floatValue());
            } else if ((value instanceof Integer)) {
                localEditor.putInt(key, ((Integer) value).intValue());
            } else if ((value instanceof Long)) {
                localEditor.putLong(key, ((Long) value).longValue());
            } else if ((value instanceof String)) {
                localEditor.putString(key, (String) value);
            } else if ((value instanceof Set)) {
                // String sets need API 11; below that nothing is put, but the empty edit is still
                // committed, so the result can be true.
                if (Build.VERSION.SDK_INT >= 11) {
                    localEditor.putStringSet(key, (Set) value);
                }
            } else {
                result = false;
                return result;
            }
            result = localEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Works in two passes over the creative list: the first counts creatives that fail the
     * media-file check, the second lets the picker choose creatives and one media file each.
     * Returns true only if some creative passed the first pass and the count of empty picked URLs
     * differs from the list size.
     */
    public static boolean validateModel(VASTModel vastModel, MediaPicker mediaPicker) {

        boolean result = false;
        Logger.logInfo("validate");
        Logger.logInfo("validateModel");

        List<VASTCreative> creativeList = vastModel.getCreativeList();

        // Example: with three creatives where the second has no media files, the first counts as
        // valid and the second and third as invalid, so invalidCount is 2 and validation goes on.
        int invalidCount = 0;

        // not reset per creative: once one creative has no media files, it and all later ones count as invalid
        boolean isModelValid = true;
        for (int index = 0; index < creativeList.size(); index++) {

            ArrayList<VASTMediaFile> mediaFileList = creativeList.get(index).getMediaFiles();
            if ((mediaFileList == null) || (mediaFileList.size() == 0)) {
                Logger.logInfo("Validator error: mediaFile list invalid");
                isModelValid = false;
            }

            if (!isModelValid) {
                vastModel.setVaild(false);
                invalidCount += 1;
            }
        }

        // An empty creative list also lands here, since 0 equals 0, and returns false.
        if (invalidCount == creativeList.size()) {
            Logger.logInfo("Validator returns: not valid (invalid model)");
        } else {
            // This is the full creative list again, not a filtered one; emptyUrlCount is compared
            // with its size below.
            ArrayList<VASTCreative> appropriateVideoList = vastModel.getCreativeList();

            int emptyUrlCount = 0;

            if (mediaPicker != null) {

                if ((appropriateVideoList != null) && (!appropriateVideoList.isEmpty())) {
                    // The picker's result replaces the model's appropriate creatives even when it
                    // is null or empty.
                    ArrayList<VASTCreative> creativesWithMediaFilePicked = mediaPicker.pickCreatives(appropriateVideoList);

                    vastModel.setAppropriateCreative(creativesWithMediaFilePicked);
                    if ((creativesWithMediaFilePicked != null) && (!creativesWithMediaFilePicked.isEmpty())) {

                        Logger.logInfo("pick is not empty");
                        for (int i = 0; i < creativesWithMediaFilePicked.size(); i++) {
                            VASTCreative creative = creativesWithMediaFilePicked.get(i);
                            // A null pick is skipped and not counted as empty, so it never adds
                            // toward a false result.
                            VASTMediaFile selectedFile = mediaPicker.pickMediaFile(creative.getMediaFiles());
                            if (selectedFile != null) {
                                String url = selectedFile.getValue();
                                if (!TextUtils.isEmpty(url)) {
                                    Logger.logInfo("picked url =" + url);
                                    creative.setPickedVideoUrl(url);
                                    creative.setPickedVideoWidth(selectedFile.getWidth().intValue());
                                    creative.setPickedVideoHeight(selectedFile.getHeight().intValue());
                                    Logger.logInfo("mediaPicker selected mediaFile with URL " + url);
                                } else {
                                    emptyUrlCount++;
                                }
                            }
                        }
                    }
                }
            } else {
                Logger.logInfo("mediaPicker: We don't have a compatible media file to play.");
            }

            // Example: with four creatives and two picked files with empty URLs, 2 differs from 4
            // and the result is true; without a picker the count stays 0 and the result is also
            // true.
            if (emptyUrlCount != appropriateVideoList.size()) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Inflates zlib-wrapped data in 4096-byte reads until read returns -1 at the end of the
     * stream; input lacking the zlib header or cut short throws an IOException.
     */
    public static final byte[] inflate(byte[] arrData) throws IOException {
        // Five times the input length is only a starting capacity; the buffer grows if the output
        // is larger.
        ByteArrayOutputStream arrOutputStream = new ByteArrayOutputStream(arrData.length * 5);
        InflaterInputStream zipInputStream = new InflaterInputStream(new ByteArrayInputStream(arrData));
        byte[] temp = new byte[4096];
        int count;
        try {
            while ((count = zipInputStream.read(temp)) > 0) {
                arrOutputStream.write(temp, 0, count);
            }
        } finally {
            // Closing in finally releases the inflater even when a read throws.
            zipInputStream.close();
        }

        arrOutputStream.close();
        return arrOutputStream.toByteArray();
    }

    /**
     * Sets what to 2 on the held Message and sends it through the handler reached via owner.outer,
     * so the receiver gets the original Message with a new code.
     */
    @Override
    public void onConfirmed() {
        this.message.what = 2;
        this.owner.outer.handler.sendMessage(this.message);
    }
}
