// Stand-in for CacheWebView's CacheExtensionConfig: the file extensions whose requests are cached.
package ren.yale.android.cachewebviewlib.config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class CacheExtensionConfig {
    private final Set<String> extensions = new HashSet<String>(Arrays.asList(
            "html", "htm", "js", "ico", "css", "png", "jpg", "jpeg", "gif", "bmp", "ttf", "woff", "woff2",
            "otf", "eot", "svg", "xml", "swf", "txt", "text", "conf", "webp"));

    public CacheExtensionConfig removeExtension(String extension) {
        extensions.remove(extension.replace(".", "").toLowerCase(Locale.ROOT));
        return this;
    }

    public boolean canCache(String extension) {
        return extensions.contains(extension.toLowerCase(Locale.ROOT));
    }
}
