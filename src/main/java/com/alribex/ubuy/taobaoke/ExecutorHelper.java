/*
 * Hands out one cached thread pool for the whole process; the nested holder class creates it on
 * the first getInstance call.
 */
package com.alribex.ubuy.taobaoke;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHelper {

    private static class ExecutorInner {
        /**
         * Built when ExecutorInner is first initialised, not when ExecutorHelper loads.
         */
        private static ExecutorService executor = Executors.newCachedThreadPool();
    }

    public static ExecutorService getInstance() {
        return ExecutorInner.executor;
    }
}
