/*
 * Mutable holder for an image search result: top-level query fields and counts, plus a list of
 * entries that carry URLs, size, source and type fields, with optional replacement URL pairs.
 */
package com.alribex.ubuy.bean

class SearchDetailBean {

    var queryEnc: String? = null
    var queryExt: String? = null
    var listNum: Int = 0
    var displayNum: Int = 0
    var gsm: String? = null
    var bdFmtDispNum: String? = null
    var bdSearchTime: String? = null
    var isNeedAsyncRequest: Int = 0
    var bdIsClustered: String? = null
    /**
     * Stays null until assigned, so callers must null-check before iterating; an empty list is not
     * the same as null.
     */
    var data: List<DataBean>? = null

    class DataBean {

        var fromURL: String? = null
        var hasLarge: Int = 0
        var pageNum: Int = 0
        var fromPageTitleEnc: String? = null
        var bdSetImgNum: Int = 0
        var adPicId: String? = null
        var hasThumbData: String? = null
        var width: Int = 0
        var cs: String? = null
        var is_gif: Int = 0
        var thumbURL: String? = null
        var type: String? = null
        var currentIndex: String? = null
        var middleURL: String? = null
        var imgCollectionWord: String? = null
        var isAspDianjing: Int = 0
        var bdSourceName: String? = null
        var bdFromPageTitlePrefix: String? = null
        var hasAspData: String? = null
        var adType: String? = null
        var personalized: String? = null
        var objURL: String? = null
        var bdImgnewsDate: String? = null
        var height: Int = 0
        var source_type: String? = null
        var spn: Int = 0
        var filesize: String? = null
        var fromURLHost: String? = null
        /**
         * Backticks are required because is is a Kotlin keyword; the property name itself is still
         * is.
         */
        var `is`: String? = null
        var bdSrcType: String? = null
        var simid: String? = null
        var di: String? = null
        var os: String? = null
        var token: String? = null
        var partnerId: Int = 0
        /**
         * Typed as Any? so a value of any shape can be stored here; reading it needs a cast or a
         * type check.
         */
        var xiangshi_info: Any? = null
        var simid_info: Any? = null
        var imgType: String? = null
        var fromPageTitle: String? = null
        var largeTnImageUrl: String? = null
        var pi: String? = null
        var face_info: Any? = null
        var hoverURL: String? = null
        /**
         * Each entry pairs an alternative object URL with its source page URL; this stays null
         * when no list is set.
         */
        var replaceUrl: List<ReplaceUrlBean>? = null

        class ReplaceUrlBean {

            var objURL: String? = null
            var fromURL: String? = null
        }
    }
}
