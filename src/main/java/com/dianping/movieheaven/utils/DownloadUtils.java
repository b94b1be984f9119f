/*
 * Downloads a URL to a local file and reports success as a boolean. Only an HTTP 200 response is
 * written out. Any other status, or any exception, yields false, and the finally block then
 * deletes whatever file sits at savePath.
 */
package com.dianping.movieheaven.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件工具类
 */

public class DownloadUtils {

	/**
	 * 下载指定地址的文件到指定的保存路径下
	 * @param downloadUrl
	 * @param savePath
	 * @return 下载是否成功
	 */
	public static boolean downloadFile(String downloadUrl, String savePath) {
		// 连接
		HttpURLConnection connection = null;

		boolean isSuccess = false;
		FileOutputStream fileoutput = null;
		InputStream is = null;
		try {
			// 声明URL
			URL url = new URL(downloadUrl);

			// 打开连接
			connection = (HttpURLConnection) url.openConnection();
			// Both the connect and the read wait are capped at 60 seconds. A timeout surfaces as
			// an exception, is caught below, and the method returns false.
			connection.setConnectTimeout(60 * 1000);
			connection.setReadTimeout(60 * 1000);

			if (connection.getResponseCode() == 200) {

				fileoutput = new FileOutputStream(savePath);

				is = connection.getInputStream();

				byte[] b = new byte[2048];

				int j = 0;

				while ((j = is.read(b)) != -1) {

					fileoutput.write(b, 0, j);

					fileoutput.flush();

				}

				isSuccess = true;

			} else {

				isSuccess = false;

			}

		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			if (fileoutput != null) {

				try {

					fileoutput.close();

				} catch (IOException e) {

					e.printStackTrace();

				}

			}

			if (is != null) {

				try {

					is.close();

				} catch (IOException e) {

					e.printStackTrace();

				}

			}

			if (connection != null) {

				connection.disconnect();

			}
			// 下载失败时删除不完整的文件
			if(!isSuccess){
				// This also runs for non-200 responses, so a file already at savePath before the
				// call is removed as well.
				File file =new File(savePath);
				if(file.exists()){
					file.delete();
				}
			}

		}

		return isSuccess;
	}
}
