/*
 * Stand-in for the LoadSir library, which no registry serves: a small working replacement with only
 * the members UBuy calls. The app registers its status pages (callbacks) once; registering an
 * activity or a fragment wraps its content so one of those pages can be shown over or instead of it.
 */
package com.kingja.loadsir.core;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class LoadSir {

    private static LoadSir defaultLoadSir = new LoadSir(new Builder());

    private final List<Callback> callbacks;
    private final Class<? extends Callback> defaultCallback;

    private LoadSir(Builder builder) {
        callbacks = builder.callbacks;
        defaultCallback = builder.defaultCallback;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    public static LoadSir getDefault() {
        return defaultLoadSir;
    }

    /**
     * Wraps the content of target (an Activity or a support Fragment, after its view exists) and
     * shows the default status page.
     */
    public LoadService register(Object target) {
        View content = target instanceof Activity
                ? ((ViewGroup) ((Activity) target).findViewById(android.R.id.content)).getChildAt(0)
                : ((Fragment) target).getView();
        LoadService loadService = new LoadService(content, callbacks);
        if (defaultCallback != null) {
            loadService.showCallback(defaultCallback);
        }
        return loadService;
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> defaultCallback) {
            this.defaultCallback = defaultCallback;
            return this;
        }

        /** Makes this the LoadSir getDefault() answers. */
        public void commit() {
            defaultLoadSir = new LoadSir(this);
        }
    }
}
