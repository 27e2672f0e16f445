package com.sdk.download;

import android.net.Uri;

public class FileNames {

    // The last path segment of the url, without its query and without ".apk" (the caller adds it).
    public static String fromUrl(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        // Example: ".../app-1.2.apk?x=1" gives "app-1.2". Only a lowercase ".apk" is cut.
        return name.endsWith(".apk") ? name.substring(0, name.length() - 4) : name;
    }
}
