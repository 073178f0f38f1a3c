/*
 * Shows a LoopViewPagerBean's image in a SketchImageView. It loads from the bean's URL when that
 * is non-empty and from its drawable resource ID otherwise. Both branches show resIconId while
 * loading and on error, and both decode GIFs. A null bean or view makes the call return without
 * drawing.
 */
package com.alribex.pointviewpager.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alribex.pointviewpager.bean.LoopViewPagerBean;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.SketchImageView;

public class ImageLoadUtil {


    public static void loadImage(Context context, LoopViewPagerBean bean, SketchImageView imageView, int resIconId) {
        if (bean == null || imageView == null) {
            return;
        }

        String imageUrl = bean.getUrl();
        int resourceID = bean.getResourceID();
        // GIF decoding is switched on in the view's own options as well as on each request below.
        imageView.getOptions().setDecodeGifImage(true);
        if (!TextUtils.isEmpty(imageUrl)) {
            Sketch.with(context).display(imageUrl, imageView)
                    .loadingImage(resIconId).errorImage(resIconId)
                    .decodeGifImage()
                    .commit();
        } else {
            Sketch.with(context).displayFromResource(resourceID, imageView)
                    .loadingImage(resIconId).errorImage(resIconId)
                    .decodeGifImage()
                    .commit();
        }
    }


}
