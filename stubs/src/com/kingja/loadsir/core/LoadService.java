/*
 * Stand-in for the LoadSir library (no registry serves it): see LoadSir.
 */
package com.kingja.loadsir.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A registered page: its content moved into a frame that also holds the status pages shown so far.
 */
public class LoadService<T> {

    private final View successView;
    private final FrameLayout loadLayout;
    private final List<Callback> callbacks;
    private final Map<Class<? extends Callback>, View> callbackViews = new HashMap<>();

    LoadService(View successView, List<Callback> callbacks) {
        this.successView = successView;
        this.callbacks = callbacks;
        ViewGroup parent = (ViewGroup) successView.getParent();
        int index = parent.indexOfChild(successView);
        ViewGroup.LayoutParams params = successView.getLayoutParams();
        parent.removeView(successView);
        loadLayout = new FrameLayout(successView.getContext());
        loadLayout.addView(successView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(loadLayout, index, params);
    }

    /** Shows the status page of that class over the content, which stays only if it asks to. */
    public void showCallback(Class<? extends Callback> callbackClass) {
        Callback callback = callbackOf(callbackClass);
        View shown = viewOf(callbackClass);
        for (View view : callbackViews.values()) {
            view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        }
        successView.setVisibility(callback.getSuccessVisible() ? View.VISIBLE : View.INVISIBLE);
    }

    public void showSuccess() {
        for (View view : callbackViews.values()) {
            view.setVisibility(View.GONE);
        }
        successView.setVisibility(View.VISIBLE);
    }

    /** Hands the status page's view of that class to transport, e.g. to set its message. */
    public LoadService setCallBack(Class<? extends Callback> callbackClass, Transport transport) {
        View view = viewOf(callbackClass);
        transport.order(view.getContext(), view);
        return this;
    }

    private View viewOf(Class<? extends Callback> callbackClass) {
        View view = callbackViews.get(callbackClass);
        if (view == null) {
            view = LayoutInflater.from(loadLayout.getContext())
                    .inflate(callbackOf(callbackClass).layoutId(), loadLayout, false);
            view.setVisibility(View.GONE);
            loadLayout.addView(view);
            callbackViews.put(callbackClass, view);
        }
        return view;
    }

    private Callback callbackOf(Class<? extends Callback> callbackClass) {
        for (Callback callback : callbacks) {
            if (callback.getClass() == callbackClass) {
                return callback;
            }
        }
        throw new IllegalArgumentException(callbackClass.getName() + " was not added to LoadSir");
    }
}
