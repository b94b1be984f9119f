/*
 * Decides whether a cached ad video can be reused and evicts the oldest cached videos so the
 * download directory stays within 20971520 bytes, tracking each video and a running "total_size"
 * in the "local_dw_video" preferences. It also counts media files reported back for the player's
 * models: once player.pending reaches the model count, the player is told all are cached. setState
 * lowers that count and, unless the player has finished, reports the state as an error and
 * finishes it.
 */
package com.jalnotra.video.vast;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalnotra.support.AdHelper;
import com.jalnotra.support.Logger;
import com.jalnotra.support.StoragePaths;
import com.jalnotra.support.Tracker;

import java.io.File;
import java.util.Set;

final class CacheCallback implements Tracker {
	private VastPlayer player;

	CacheCallback(final VastPlayer player) {
		this.player = player;
	}

	// 1: cached with the expected size, 0: needs download, -1: failure
	@Override
	public final int track(final String key, final String fileName, final long expectSize) {
		try {
			final File file = new File(StoragePaths.videoDownloadDir + fileName);
			// A file with no preference entry counts as not yet downloaded, even if it is on disk.
			if ((String) AdHelper.getPreference(player.adWebView, "local_dw_video", fileName) == null) {
				return 0;
			}
			if (file.exists() && file.length() == expectSize) {
				return 1;
			}
			// On a size mismatch the file is deleted, its entry is dropped and its size is taken
			// off total_size, so it is downloaded again; if the delete fails the result is -1.
			if (file.exists() && file.length() != expectSize) {
				if (file.delete()) {
					AdHelper.removePreference(player.adWebView, "local_dw_video", key);
					AdHelper.decrementPreference(player.adWebView, "local_dw_video", "total_size", expectSize);
					return 0;
				}
				return -1;
			}
			return 0;
		} catch (final Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	public final void setState(final int state) {
		player.pending--;
		if (!player.finished) {
			player.handleError(state);
			VastPlayer.finish(player, true);
		}
	}

	@Override
	public final void trackError(final int index, final String url) {
		player.pending++;
		player.models.get(index).setPickedMediaFileURL(url);
		if (player.pending >= player.models.size()) {
			VastPlayer.onAllCached(player);
		}
	}

	@Override
	public final boolean isEnabled() {
		final File dir = new File(StoragePaths.videoDownloadDir);
		if (!dir.exists()) {
			// Returns false only when the directory is missing and cannot be created.
			return dir.mkdirs();
		}
		return true;
	}

	@Override
	public final boolean isExpired(final long expectSize) {
		final Object pre = AdHelper.getPreference(player.adWebView, "local_dw_video", "total_size");
		// With no recorded total there is nothing to evict, so the video may be cached.
		if (pre == null || TextUtils.isEmpty(pre.toString())) {
			return true;
		}
		long totalSize = Long.valueOf(pre.toString());
		String key = "";
		long createTime = System.currentTimeMillis();
		Logger.logInfo("totalSize=" + totalSize);
		// A video at or above the limit on its own is refused without evicting anything.
		if(expectSize>=20971520L){
			Logger.logInfo("video size too large ="+expectSize);
			return false;			
		}
		int nums = 0;

		// Each pass evicts the entry with the smallest positive timestamp and re-reads the total.
		// For example, a total of 15000000 plus an expected 8000000 exceeds 20971520, so the
		// oldest entry goes. If 51 passes run, nums becomes 51 and the result is false; this also
		// happens when no entry can be found.
		while (totalSize + expectSize > 20971520L && nums <= 50) {
			key = "";
			createTime = System.currentTimeMillis();
			final SharedPreferences sp = player.adWebView.getSharedPreferences("local_dw_video", Context.MODE_PRIVATE);
			final Set<String> keys = sp.getAll().keySet();
			for (final String pKey : keys) {
				if (!TextUtils.isEmpty(pKey) && !pKey.equals("total_size")) {
					
					String pValue = (String) AdHelper.getPreference(player.adWebView,	"local_dw_video",pKey);
					if (TextUtils.isEmpty(pValue)) {
						continue;
					}
					// Values have the form time_size: values[0] is the creation time and values[1]
					// the size in bytes.
					String[] values = pValue.split("_");
					long pTime = Long.valueOf(values[0]);
					if (pTime> 0 && pTime< createTime) {
						key = pKey;
						createTime = pTime;
					}

				}
			}
			// remove oldest video
			if (!TextUtils.isEmpty(key)) {
				final File file = new File(StoragePaths	.videoDownloadDir+ key);
				if (file.exists()) {
					// delete file
					if (file.delete()) {
						// remove sp
						String value = (String) AdHelper.getPreference(player.adWebView,	"local_dw_video",	key);
						if (!TextUtils.isEmpty(value)) {
							String[] values = value.split("_");
							AdHelper.removePreference(player.adWebView,	"local_dw_video", key);
							AdHelper.decrementPreference(player.adWebView,"local_dw_video","total_size",	Long.valueOf(values[1]));
							totalSize = (Long) AdHelper.getPreference(player.adWebView,"local_dw_video","total_size");
						}

					}
				} else {
					// sp manage
					String value = (String) AdHelper.getPreference(player.adWebView,"local_dw_video",key);
					if (!TextUtils.isEmpty(value)) {
						String[] values = value.split("_");
						AdHelper.removePreference(player.adWebView,	"local_dw_video",key);
						AdHelper.decrementPreference(player.adWebView,"local_dw_video","total_size",	Long.valueOf(values[1]));
						totalSize = (Long) AdHelper.getPreference(player.adWebView,"local_dw_video",	"total_size");
					}
				}
			}
			nums++;
		}
		return nums <= 50;
	}
}
