/*
 * Holds a nested search response as plain mutable classes: the root wraps one response, which
 * carries a result count, a request id and a result list whose map_data is a list of item entries.
 * Each class has only a no-argument constructor and var properties, so an instance starts empty
 * and is filled field by field, with no validation.
 */
package com.alribex.ubuy.bean

class MaterialOptionalBean {

    /**
     * Stays null until set, so readers must null-check before reaching any results.
     */
    var tbk_dg_material_optional_response: TbkDgMaterialOptionalResponseBean? = null

    class TbkDgMaterialOptionalResponseBean {

        var total_results: Int = 0
        var request_id: String? = null
        var result_list: ResultListBean? = null

        class ResultListBean {
            /**
             * Null and empty are different states, and code that loops over items must handle
             * both.
             */
            var map_data: List<MapDataBean>? = null

            class MapDataBean {

                var shop_title: String? = null
                var shop_dsr: Int = 0
                var x_id: String? = null
                var seller_id: Long = 0
                var pict_url: String? = null
                var tk_total_sales: String? = null
                var title: String? = null
                /**
                 * Prices, sales, coupon amounts and commission figures are strings, so arithmetic
                 * or comparison needs parsing first.
                 */
                var zk_final_price: String? = null
                var item_url: String? = null
                var coupon_end_time: String? = null
                var coupon_info: String? = null
                var category_name: String? = null
                var level_one_category_name: String? = null
                var volume: Int = 0
                var coupon_start_fee: String? = null
                /**
                 * Unset Long and Int fields read as 0, which looks the same as a real zero.
                 */
                var num_iid: Long = 0
                var level_one_category_id: Int = 0
                var coupon_amount: String? = null
                var item_description: String? = null
                var coupon_remain_count: Int = 0
                var tk_total_commi: String? = null
                var coupon_id: String? = null
                var commission_type: String? = null
                var short_title: String? = null
                var coupon_start_time: String? = null
                var coupon_share_url: String? = null
                var commission_rate: String? = null
                var include_mkt: String? = null
                var info_dxjh: String? = null
                /**
                 * Image URLs sit one level down, so reaching one takes two null checks:
                 * small_images, then its string list.
                 */
                var small_images: SmallImagesBean? = null
                var include_dxjh: String? = null
                var coupon_total_count: Int = 0
                var user_type: Int = 0
                var white_image:String? = null
                var provcity:String? = null
                var category_id: Int = 0
                var item_id: Long = 0
                var nick: String? = null
                var reserve_price: String? = null
                var url: String? = null

                class SmallImagesBean {
                    var string: List<String>? = null
                }
            }
        }
    }
}
