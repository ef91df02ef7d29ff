/*
 * Names cache files by the hash code of a string key inside the app's storage cache directory.
 */
package cn.galrifen.gzs.jwzs.http;

import android.content.Context;

import cn.galrifen.gzs.jwzs.app.AppContext;

/**
 * 文件缓存类
 */
public class FileCache extends DiskCache {

    @Override
    public String getCacheDir() {
        return StorageUtil.getCacheDirectory();
    }

    @Override
    public String getCachePath(String s) {
        // Example: "abc" hashes to 96354, so its path is the cache directory followed directly by
        // 96354, with no separator added here.
        int code = s.hashCode();
        String name = String.valueOf(code);
        return getCacheDir() + name;
    }

    public FileCache(Context context) {
        super(context);
    }

    public static FileCache create() {
        Context context = AppContext.getInstance();
        return new FileCache(context);
    }
}
