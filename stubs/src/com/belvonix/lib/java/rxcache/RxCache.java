/*
 * Stand-in for the RxCache library, which no registry serves: a small working replacement with only
 * the members UBuy calls. Values are kept in a memory LRU cache and in files under the app's cache
 * directory, each with its time to live; every call answers through an RxJava 2 Observable.
 */
package com.belvonix.lib.java.rxcache;

import android.content.Context;
import android.util.LruCache;

import com.belvonix.lib.java.rxcache.entity.CacheResponse;
import com.belvonix.lib.java.rxcache.mode.CacheMode;
import com.google.gson.Gson;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import io.reactivex.Observable;

public class RxCache {

    private static Context context;
    private static RxCache instance;

    private final LruCache<String, Entry> memory;
    private final File diskDir;
    private final Gson gson = new Gson();

    private RxCache(Builder builder) {
        memory = new LruCache<String, Entry>(builder.memoryCacheSizeByMB * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Entry entry) {
                return (key.length() + entry.json.length()) * 2;
            }
        };
        diskDir = new File(context.getCacheDir(), builder.diskDirName);
    }

    public static void init(Context context) {
        RxCache.context = context.getApplicationContext();
    }

    /** The cache the last build() made, or one with the default settings. */
    public static synchronized RxCache getInstance() {
        if (instance == null) {
            instance = new Builder().build();
        }
        return instance;
    }

    /** Keeps value for ttlMillis milliseconds. */
    public <T> Observable<Boolean> put(final String key, final T value, final long ttlMillis) {
        return Observable.fromCallable(() -> {
            Entry entry = new Entry(System.currentTimeMillis() + ttlMillis, gson.toJson(value));
            memory.put(key, entry);
            Files.createDirectories(diskDir.toPath());
            Files.write(fileOf(key).toPath(), (entry.expiresAt + "\n" + entry.json).getBytes(StandardCharsets.UTF_8));
            return true;
        });
    }

    /**
     * The live value stored under key. On a miss (or an expired entry) it answers a response with
     * null data, or, when needEmpty is true, completes with no answer.
     */
    public <T> Observable<CacheResponse<T>> get(final String key, final boolean needEmpty, final Class<T> type) {
        return Observable.defer(() -> {
            Entry entry = read(key);
            if (entry == null || entry.expiresAt <= System.currentTimeMillis()) {
                return needEmpty ? Observable.<CacheResponse<T>>empty() : Observable.just(new CacheResponse<T>(null));
            }
            return Observable.just(new CacheResponse<>(gson.fromJson(entry.json, type)));
        });
    }

    public Observable<Boolean> remove(final String key) {
        return Observable.fromCallable(() -> {
            memory.remove(key);
            return fileOf(key).delete();
        });
    }

    public Observable<Boolean> clear() {
        return Observable.fromCallable(() -> {
            memory.evictAll();
            File[] files = diskDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            return true;
        });
    }

    private Entry read(String key) throws Exception {
        Entry entry = memory.get(key);
        File file = fileOf(key);
        if (entry == null && file.exists()) {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            int newline = text.indexOf('\n');
            entry = new Entry(Long.parseLong(text.substring(0, newline)), text.substring(newline + 1));
            memory.put(key, entry);
        }
        return entry;
    }

    private File fileOf(String key) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        return new File(diskDir, String.format("%032x", new BigInteger(1, digest)));
    }

    private static class Entry {
        final long expiresAt;
        final String json;

        Entry(long expiresAt, String json) {
            this.expiresAt = expiresAt;
            this.json = json;
        }
    }

    public static class Builder {
        private int memoryCacheSizeByMB = 10;
        private String diskDirName = "RxCache";

        /** BOTH, the only mode, is what this cache does. */
        public Builder setCacheMode(CacheMode cacheMode) {
            return this;
        }

        public Builder setMemoryCacheSizeByMB(int memoryCacheSizeByMB) {
            this.memoryCacheSizeByMB = memoryCacheSizeByMB;
            return this;
        }

        public Builder setDiskDirName(String diskDirName) {
            this.diskDirName = diskDirName;
            return this;
        }

        /** Makes the cache and sets it as the one getInstance() answers. */
        public RxCache build() {
            synchronized (RxCache.class) {
                instance = new RxCache(this);
            }
            return instance;
        }
    }
}
