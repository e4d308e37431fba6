// Stand-in for CacheWebView's WebViewCacheInterceptor: really caches cacheable files under the configured folder.
package ren.yale.android.cachewebviewlib;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

/**
 * A GET for a cacheable extension is fetched once with HttpURLConnection, stored under the cache folder
 * (body + content type) and served from disk afterwards; the oldest files go when the folder passes the cache size.
 */
public class WebViewCacheInterceptor {
    private final File cacheDir;
    private final long cacheSize;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final CacheExtensionConfig extensionConfig;
    private final ConcurrentHashMap<String, Object> keyLocks = new ConcurrentHashMap<String, Object>();

    private WebViewCacheInterceptor(Builder builder) {
        cacheDir = builder.cachePath;
        cacheSize = builder.cacheSize;
        connectTimeoutMillis = (int) (builder.connectTimeoutSecond * 1000);
        readTimeoutMillis = (int) (builder.readTimeoutSecond * 1000);
        extensionConfig = builder.extensionConfig;
    }

    public static class Builder {
        private File cachePath;
        private long cacheSize = 100L * 1024 * 1024;
        private long connectTimeoutSecond = 20;
        private long readTimeoutSecond = 20;
        private CacheExtensionConfig extensionConfig = new CacheExtensionConfig();

        public Builder(Context context) {
            cachePath = new File(context.getCacheDir(), "CacheWebViewCache");
        }

        public Builder setCachePath(File file) {
            cachePath = file;
            return this;
        }

        public Builder setCacheSize(long size) {
            cacheSize = size;
            return this;
        }

        public Builder setConnectTimeoutSecond(long seconds) {
            connectTimeoutSecond = seconds;
            return this;
        }

        public Builder setReadTimeoutSecond(long seconds) {
            readTimeoutSecond = seconds;
            return this;
        }

        // FORCE is the only type, and the one this stand-in always works as.
        public Builder setCacheType(CacheType cacheType) {
            return this;
        }

        public Builder setCacheExtensionConfig(CacheExtensionConfig config) {
            extensionConfig = config;
            return this;
        }

        WebViewCacheInterceptor build() {
            return new WebViewCacheInterceptor(this);
        }
    }

    public WebResourceResponse interceptRequest(String url) {
        return serve(url, null);
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        if (!"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        return serve(request.getUrl().toString(), request.getRequestHeaders());
    }

    private WebResourceResponse serve(String url, Map<String, String> headers) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return null;
        }
        String path = Uri.parse(url).getPath();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        String extension = dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
        if (!extensionConfig.canCache(extension)) {
            return null;
        }
        try {
            String key = md5(url);
            File body = new File(cacheDir, key);
            File type = new File(cacheDir, key + ".type");
            keyLocks.putIfAbsent(key, new Object());
            synchronized (keyLocks.get(key)) {
                if (!body.exists()) {
                    if (!fetch(url, headers, extension, body, type)) {
                        return null;
                    }
                    trim();
                }
                body.setLastModified(System.currentTimeMillis());
            }
            ByteArrayOutputStream typeBytes = new ByteArrayOutputStream();
            copy(new FileInputStream(type), typeBytes);
            String contentType = new String(typeBytes.toByteArray(), "UTF-8");
            String mimeType = contentType;
            String encoding = null;
            int semicolon = contentType.indexOf(';');
            if (semicolon >= 0) {
                mimeType = contentType.substring(0, semicolon).trim();
                int charset = contentType.toLowerCase(Locale.ROOT).indexOf("charset=");
                encoding = charset < 0 ? null : contentType.substring(charset + 8).trim();
            }
            return new WebResourceResponse(mimeType.isEmpty() ? null : mimeType, encoding, new FileInputStream(body));
        } catch (Exception e) {
            return null;
        }
    }

    private boolean fetch(String url, Map<String, String> headers, String extension, File body, File type) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(connectTimeoutMillis);
            connection.setReadTimeout(readTimeoutMillis);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            String contentType = connection.getContentType();
            if (contentType == null) {
                contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
            cacheDir.mkdirs();
            File tmp = new File(cacheDir, body.getName() + ".tmp");
            copy(connection.getInputStream(), new FileOutputStream(tmp));
            OutputStream typeOut = new FileOutputStream(type);
            try {
                typeOut.write((contentType == null ? "" : contentType).getBytes("UTF-8"));
            } finally {
                typeOut.close();
            }
            return tmp.renameTo(body);
        } finally {
            connection.disconnect();
        }
    }

    // Drops the least recently served bodies (with their type files) while the folder is over the cache size.
    private synchronized void trim() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            if (total <= cacheSize) {
                break;
            }
            if (file.getName().endsWith(".type")) {
                continue;
            }
            File type = new File(cacheDir, file.getName() + ".type");
            total -= file.length() + type.length();
            file.delete();
            type.delete();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                out.write(chunk, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
