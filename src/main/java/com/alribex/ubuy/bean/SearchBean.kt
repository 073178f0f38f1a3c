/*
 * Holds one nullable, reassignable tag string set through the constructor.
 */
package com.alribex.ubuy.bean

class SearchBean(var tag: String?) {

}
