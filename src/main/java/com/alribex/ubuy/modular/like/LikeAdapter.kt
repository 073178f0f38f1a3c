/*
 * A RecyclerView adapter whose row count is the URL list's size; each bound row asks Picasso to
 * load its URL into the holder's image.
 */
package com.alribex.ubuy.modular.like

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alribex.ubuy.R
import com.squareup.picasso.Picasso

/**
 * One image a row, loaded from imageUrls.
 */
class LikeAdapter(private val imageUrls: List<String>) : RecyclerView.Adapter<LikeAdapter.ViewHolder>() {

    /**
     * attachToRoot is false because the RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_like, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The same drawable is shown while loading and when loading fails.
        Picasso.get().load(imageUrls[position]).placeholder(R.drawable.image_backgroud_default)
                .error(R.drawable.image_backgroud_default).into(holder.imageView)
    }

    override fun getItemCount(): Int = imageUrls.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageView: ImageView = view.findViewById(R.id.item_like_img)
    }
}
