/*
 * Loads images into a SketchImageView by URL, with optional placeholder and error images and
 * optional GIF decoding. Each Sketch request is built from the image view's own context and starts
 * when commit is called.
 */
package com.alribex.ubuy.util

import android.content.Context

import me.panpf.sketch.Sketch
import me.panpf.sketch.SketchImageView

object ImageLoaderUtils {
    fun loadImage(context: Context, imageView: SketchImageView, imgUrl: String) {
        // This uses the view's own display options, with no placeholder or error image set here.
        imageView.displayImage(imgUrl)
    }

    fun loadImage(
        context: Context,
        imageView: SketchImageView,
        imgUrl: String,
        loadingImg: Int,
        errorImg: Int
    ) {
        // The loadingImg resource shows while the image loads, and errorImg replaces it if loading
        // fails.
        Sketch.with(imageView.context)
            .display(imgUrl, imageView)
            .loadingImage(loadingImg)
            .errorImage(errorImg)
            .commit()
    }

    fun loadGifImage(context: Context, imageView: SketchImageView, imgUrl: String) {
        // decodeGifImage lets an animated GIF play instead of showing a still frame.
        Sketch.with(imageView.context)
            .display(imgUrl, imageView)
            .decodeGifImage()
            .commit()
    }

    fun loadGifImage(
        context: Context,
        imageView: SketchImageView,
        imgUrl: String,
        loadingImg: Int,
        errorImg: Int
    ) {
        Sketch.with(imageView.context)
            .display(imgUrl, imageView)
            .decodeGifImage()
            .loadingImage(loadingImg)
            .errorImage(errorImg)
            .commit()
    }
}
