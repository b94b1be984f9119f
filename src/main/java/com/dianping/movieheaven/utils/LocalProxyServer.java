/*
 * start opens the listening socket once and runs an accept loop on a daemon thread, handing each
 * connection to its own daemon thread running serve. serve reads the request line, then either
 * relays an upstream URL through proxy or streams a file after the isDownloaded check; every
 * response is sent with Connection: close and the socket is closed afterwards. getLocalIpAddress
 * picks the first non-loopback IPv4 address, falling back to 127.0.0.1.
 */
package com.dianping.movieheaven.utils;

import android.net.Uri;
import android.support.v4.content.ContextCompat;

import com.dianping.movieheaven.app.MainApplication;
import com.milk.utils.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;

/**
 * 本机 8902 端口的小 HTTP 代理, 给播放器和投屏设备用:
 * GET /MoviePlay?path=<url>[&m3u8=true] 转发该地址的内容; GET /<本地文件绝对路径> 返回该文件 (只限下载目录里的文件)
 */
public class LocalProxyServer {

    private static final String TAG = "LocalProxyServer";
    private static final int PORT = 8902;
    private static final String M3U8_FLAG = "&m3u8=true";
    private static final String M3U8_TYPE = "application/vnd.apple.mpegurl";
    // DownloadManager 把视频下载到内置存储或SD卡上 files 目录下的这个目录里
    private static final String DOWNLOAD_DIR = "cyberplayer_download_videos";

    /**
     * Non-null once listening, so repeated start calls do nothing; if binding fails it stays null
     * and a later start tries again.
     */
    private static ServerSocket serverSocket;

    public static synchronized void start() {
        if (serverSocket != null) {
            return;
        }
        try {
            serverSocket = new ServerSocket(PORT);
        } catch (IOException e) {
            Log.e(TAG, "cannot listen on " + PORT + ": " + e);
            return;
        }
        daemon(new Runnable() {
            @Override
            public void run() {
                // Loops for the life of the process; an accept error is logged and the loop waits
                // for the next connection.
                while (true) {
                    try {
                        final Socket socket = serverSocket.accept();
                        daemon(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        });
                    } catch (IOException e) {
                        Log.e(TAG, "accept: " + e);
                    }
                }
            }
        });
    }

    /**
     * Daemon threads do not keep the JVM from exiting.
     */
    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        thread.start();
    }

    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getLocalIpAddress: " + e);
        }
        return "127.0.0.1";
    }

    private static void serve(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            // A line such as "GET /MoviePlay?path=... HTTP/1.1" is split on spaces, so request[1]
            // is the target.
            String[] request = reader.readLine().split(" ");
            String line;
            // Headers are read up to the blank line and dropped, so request headers such as Range
            // have no effect.
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                // 跳过请求头
            }
            OutputStream out = socket.getOutputStream();
            if (request[1].startsWith("/MoviePlay?")) {
                proxy(Uri.parse(request[1]), out);
            } else {
                // The query is cut off and %-escapes decoded: "/sdcard/a%20b.mp4?x=1" opens
                // "/sdcard/a b.mp4".
                File file = new File(Uri.decode(request[1].split("\\?")[0]));
                if (!file.isFile() || !isDownloaded(file)) {
                    out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes());
                    return;
                }
                // A null type guess means no Content-Type header is sent.
                String type = file.getName().endsWith(".m3u8") ? M3U8_TYPE : URLConnection.guessContentTypeFromName(file.getName());
                respond(out, "200 OK", type, String.valueOf(file.length()));
                copy(new FileInputStream(file), out);
            }
        } catch (Exception e) {
            Log.e(TAG, "serve: " + e);
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Canonical paths resolve ".." segments and symlinks first; the trailing separator keeps a
     * sibling such as "cyberplayer_download_videos2" from matching. Every external files dir is
     * checked, and null entries for unavailable volumes are skipped.
     */
    private static boolean isDownloaded(File file) throws IOException {
        String path = file.getCanonicalPath();
        for (File dir : ContextCompat.getExternalFilesDirs(MainApplication.getInstance(), null)) {
            if (dir != null && path.startsWith(new File(dir, DOWNLOAD_DIR).getCanonicalPath() + File.separator)) {
                return true;
            }
        }
        return false;
    }

    private static void proxy(Uri request, OutputStream out) throws IOException {
        String path = request.getQueryParameter("path");
        boolean m3u8 = false;
        // 投屏时 "&m3u8=true" 是和地址一起编码进 path 的
        if (path.endsWith(M3U8_FLAG)) {
            path = path.substring(0, path.length() - M3U8_FLAG.length());
            m3u8 = true;
        }
        // Waits 15 s to connect and 30 s between reads before the upstream call throws and serve
        // closes the socket.
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        int code = conn.getResponseCode();
        // Upstream status, type and length are relayed; when the flag was present, the type is
        // forced to the HLS playlist type.
        respond(out, code + " " + conn.getResponseMessage(), m3u8 ? M3U8_TYPE : conn.getContentType(),
                conn.getHeaderField("Content-Length"));
        // Statuses of 400 and up relay the error body; when it is null, only the headers are sent.
        InputStream body = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (body != null) {
            copy(body, out);
        }
        conn.disconnect();
    }

    /**
     * A null type or length leaves that header out rather than sending it empty.
     */
    private static void respond(OutputStream out, String status, String type, String length) throws IOException {
        StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(status).append("\r\n");
        if (type != null) {
            sb.append("Content-Type: ").append(type).append("\r\n");
        }
        if (length != null) {
            sb.append("Content-Length: ").append(length).append("\r\n");
        }
        sb.append("Connection: close\r\n\r\n");
        out.write(sb.toString().getBytes("UTF-8"));
    }

    /**
     * Copies in 8 KB chunks and closes the input even when a write fails; the output is left open
     * for the caller.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            in.close();
        }
    }
}
