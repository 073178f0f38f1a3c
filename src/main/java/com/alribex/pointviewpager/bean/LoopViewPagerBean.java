package com.alribex.pointviewpager.bean;

/**
 * One page of the loop pager: an image URL, or a drawable resource when the URL is empty, and the
 * caller's own object for the click listener.
 */
public class LoopViewPagerBean {

    private String url;
    private int resourceID;
    private Object object;

    public String getUrl() {
        return url;
    }

    public int getResourceID() {
        return resourceID;
    }

    public void setResourceID(int resourceID) {
        this.resourceID = resourceID;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
