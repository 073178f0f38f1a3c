/*
 * Exposes the default drawable resource ID as a shared constant.
 */
package com.alribex.pointviewpager.model;

import com.alribex.pointviewpager.R;

public class ResourceConfige {
    public static final int resourceID = R.drawable.img_default;
}
