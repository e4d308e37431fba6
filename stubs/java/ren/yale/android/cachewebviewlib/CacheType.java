// Stand-in for CacheWebView's CacheType: FORCE serves a stored copy without asking the server again.
package ren.yale.android.cachewebviewlib;

public enum CacheType {
    FORCE
}
