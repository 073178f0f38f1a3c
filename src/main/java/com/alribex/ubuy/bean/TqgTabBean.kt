/*
 * Holds a tab with start and end time strings as nullable vars.
 */
package com.alribex.ubuy.bean

class TqgTabBean(tab: String, startTime: String, endTime: String) {
    var tab: String? = tab
    var startTime: String? = startTime
    var endTime: String? = endTime
}
