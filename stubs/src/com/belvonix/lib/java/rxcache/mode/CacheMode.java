/*
 * Stand-in for the RxCache library (no registry serves it): see RxCache.
 */
package com.belvonix.lib.java.rxcache.mode;

public enum CacheMode {
    /** Entries are kept in memory and on disk. */
    BOTH
}
