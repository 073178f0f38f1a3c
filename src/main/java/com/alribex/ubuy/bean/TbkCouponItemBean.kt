/*
 * Holds one parsed coupon-material response as a tree of plain mutable classes: the outer bean
 * wraps a response object, that object holds a result list, and the result list holds per-item
 * MapDataBean records, each with an optional SmallImagesBean. No logic runs here, so callers walk
 * down the chain themselves and must null-check every level.
 */
package com.alribex.ubuy.bean

class TbkCouponItemBean {


    /**
     * Null until assigned, so a missing response and an unread one look the same.
     */
    var tbk_dg_optimus_material_response : TbkDgOptimusMaterialResponseBean? = null


    class TbkDgOptimusMaterialResponseBean {

        var is_default : String? = null

        var request_id : String? = null

        var result_list : ResultListBean? = null

        class ResultListBean {

            /**
             * A null list and an empty list stay distinct; nothing here turns one into the other.
             */
            var map_data : List<MapDataBean>? = null

            class MapDataBean {

                /**
                 * Int and Long fields default to 0, so an unset id or count can't be told apart
                 * from a real zero.
                 */
                var category_id : Int = 0

                var category_name : String? = null

                var click_url : String? = null

                var commission_rate : String? = null

                /**
                 * Typed Int here but String in TbkItemBean's MapDataBean, so moving values between
                 * the two records needs a conversion.
                 */
                var coupon_amount : Int = 0

                var coupon_click_url : String? = null

                var coupon_end_time : String? = null

                var coupon_info : String? = null

                var coupon_remain_count : Int = 0

                var coupon_share_url : String? = null

                var coupon_start_fee : String? = null

                var coupon_start_time : String? = null

                var coupon_total_count : Int = 0

                var item_description : String? = null

                var item_id : Long = 0

                var level_one_category_id : Int = 0

                var level_one_category_name : String? = null

                var nick : String? = null

                var pict_url : String? = null

                var seller_id : Long = 0

                var shop_title : String? = null

                var small_images : SmallImagesBean? = null

                var title : String? = null

                var user_type : Int = 0

                var volume : Int = 0

                /**
                 * Prices are kept as text; arithmetic needs parsing, and null or non-numeric text
                 * is left for the caller to handle.
                 */
                var zk_final_price : String? = null

                class SmallImagesBean {

                    /**
                     * Image entries sit one level down in a list named string; the wrapper and the
                     * list may each be null.
                     */
                    var string : List<String>? = null
                }
            }
        }
    }


}
