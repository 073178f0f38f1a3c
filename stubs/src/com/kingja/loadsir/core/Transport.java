/*
 * Stand-in for the LoadSir library (no registry serves it): see LoadSir.
 */
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;

/** Changes a status page's views, e.g. to show a message. */
public interface Transport {
    void order(Context context, View view);
}
