/*
 * Wraps the RxCache singleton so that each write, read, remove or clear runs through
 * RxUtil.io_main and reports to the consumers the caller passes in. The two default consumers do
 * nothing, and a caller that doesn't need the result can pass them in.
 */
package com.alribex.ubuy.util

import com.belvonix.lib.java.rxcache.RxCache
import com.belvonix.lib.java.rxcache.entity.CacheResponse
import com.belvonix.lib.java.rxcache.util.RxUtil

import io.reactivex.functions.Consumer

/**
 * RxCace 帮助类
 */
object CacheUtils {

    /**
     * This is a var on a singleton, so reassigning it changes the default for every caller.
     */
    var defaultWriterSuccessConsumer: Consumer<Boolean> = Consumer {
        //写入成功
    }

    var defaultWriterFailtureConsumer: Consumer<Throwable> = Consumer {
        //写入失败
    }

    fun writeToCache(key: String, value: String?, successCallBack: Consumer<Boolean>, failCallBack: Consumer<Throwable>) {
        // A null or empty value is dropped without calling either callback, so the caller hears
        // nothing back.
        if (value == null || value.isEmpty()) {
            return
        }

        //写入缓存，存活1小时
        RxCache.getInstance().put(key, value, 3600000).compose(RxUtil.io_main()).subscribe(successCallBack, failCallBack)
    }

    fun readFromCache(key: String, successCallBack: Consumer<CacheResponse<String>>, failCallBack: Consumer<Throwable>) {
        RxCache.getInstance().get(key, false, String::class.java).compose(RxUtil.io_main()).subscribe(successCallBack, failCallBack)
    }

    fun removeCache(key: String, successCallBack: Consumer<Boolean>, failCallBack: Consumer<Throwable>) {
        RxCache.getInstance().remove(key).compose(RxUtil.io_main()).subscribe(successCallBack, failCallBack)
    }

    fun clearCache(successCallBack: Consumer<Boolean>, failCallBack: Consumer<Throwable>) {
        RxCache.getInstance().clear().compose(RxUtil.io_main()).subscribe(successCallBack, failCallBack)
    }

}
