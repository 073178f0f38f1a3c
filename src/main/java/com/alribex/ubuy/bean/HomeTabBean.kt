/*
 * Holds one mutable, nullable tab string.
 */
package com.alribex.ubuy.bean

class HomeTabBean(var tab: String?) {

}
