package com.alribex.ubuy.bean

/**
 * A home banner: its drawable and the link it opens.
 */
class HomeHeadBean(var imgId: Int, var url: String?) {

}
