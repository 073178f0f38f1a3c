/*
 * Mutable holder for an error code, a reason text and a nullable list of entries, each with date
 * fields.
 */
package com.alribex.ubuy.bean

class HistoryTodayBean {

    var error_code: Int = 0
    var reason: String? = null
    /**
     * Stays null until assigned, so readers must handle a missing list.
     */
    var result: List<ResultBean>? = null

    class ResultBean {
        var _id: String? = null
        var day: Int = 0
        var des: String? = null
        var lunar: String? = null
        var month: Int = 0
        var pic: String? = null
        var title: String? = null
        var year: Int = 0
    }
}
