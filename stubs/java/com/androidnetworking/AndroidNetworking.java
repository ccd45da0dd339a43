// Stand-in for the com.androidnetworking library, written for this project; not the original library.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public final class AndroidNetworking {
    private AndroidNetworking() {}

    public static ANRequest.Builder get(String url) { return new ANRequest.Builder(ANRequest.Kind.GET, url); }

    public static ANRequest.Builder post(String url) { return new ANRequest.Builder(ANRequest.Kind.POST, url); }

    public static ANRequest.Builder upload(String url) { return new ANRequest.Builder(ANRequest.Kind.UPLOAD, url); }

    public static ANRequest.Builder download(String url, String dirPath, String fileName) {
        return new ANRequest.Builder(ANRequest.Kind.DOWNLOAD, url).into(dirPath, fileName);
    }

    // This stand-in keeps no bitmap cache, so there is nothing to evict.
    public static void evictAllBitmap() {}
}
