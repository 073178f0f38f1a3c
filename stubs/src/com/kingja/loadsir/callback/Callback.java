/*
 * Stand-in for the LoadSir library (no registry serves it): see LoadSir.
 */
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

/**
 * One status page (loading, empty, error...): its layout, and whether the page's own content stays
 * visible under it.
 */
public abstract class Callback {

    /** The status page's layout resource. */
    protected abstract int onCreateView();

    public boolean getSuccessVisible() {
        return false;
    }

    /** Called on a tap on the status page; true when the page handled it. */
    public boolean onReloadEvent(Context context, View view) {
        return false;
    }

    public int layoutId() {
        return onCreateView();
    }
}
