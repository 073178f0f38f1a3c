/*
 * Stand-in for the RxCache library (no registry serves it): see RxCache.
 */
package com.belvonix.lib.java.rxcache.entity;

/**
 * What a cache read answers: the stored value, or null data when nothing live is stored.
 */
public class CacheResponse<T> {

    private final T data;

    public CacheResponse(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
