/*
 * Holds a nested response tree. The outer object wraps one response carrying a request id, a
 * result count and a results holder. That holder's list has one bean per item, and each item bean
 * has its own small-images holder. Every property is a mutable var defaulting to null or zero, so
 * an empty instance can be created and filled field by field.
 */
package com.alribex.ubuy.bean

class TbkUatmItemBean {

    var tbk_uatm_favorites_item_get_response: TbkUatmFavoritesItemGetResponseBean? = null

    class TbkUatmFavoritesItemGetResponseBean {

        var request_id: String? = null
        var results: ResultsBean? = null
        /**
         * This count is separate from the uatm_tbk_item list and stays 0 when never set, even
         * while the list is null.
         */
        var total_results: Int = 0

        class ResultsBean {
            var uatm_tbk_item: List<UatmTbkItemBean>? = null

            class UatmTbkItemBean {

                var coupon_click_url: String? = null
                var coupon_info: String? = null
                var coupon_remain_count: Int = 0
                var coupon_total_count: Int = 0
                var event_end_time: String? = null
                var event_start_time: String? = null
                var item_url: String? = null
                var nick: String? = null
                var num_iid: Long = 0
                var pict_url: String? = null
                var provcity: String? = null
                /**
                 * Prices are strings, so arithmetic must parse them first.
                 */
                var reserve_price: String? = null
                var seller_id: Long = 0
                var shop_title: String? = null
                var small_images: SmallImagesBean? = null
                var status: Int = 0
                var title: String? = null
                var tk_rate: String? = null
                var type: Int = 0
                var user_type: Int = 0
                var volume: Int = 0
                var zk_final_price: String? = null
                var zk_final_price_wap: String? = null

                class SmallImagesBean {
                    var string: List<String>? = null
                }
            }
        }
    }
}
