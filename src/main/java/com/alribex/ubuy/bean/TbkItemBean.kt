/*
 * Holds one parsed material-search response as nested mutable classes: the outer bean holds a
 * response object, that object holds a result list plus a total count, and the list holds per-item
 * MapDataBean records with optional SmallImagesBean children. Nothing is computed or checked, so
 * readers null-check each level and convert text values themselves.
 */
package com.alribex.ubuy.bean

class TbkItemBean(){

    /**
     * Stays null until something assigns it.
     */
    var tbk_dg_material_optional_response : TbkDgMaterialOptionalResponseBean? = null

    class TbkDgMaterialOptionalResponseBean {

        var request_id : String? = null

        var result_list : ResultListBean? = null

        /**
         * Kept apart from map_data and never compared with its size, so it may differ from the
         * number of records actually held.
         */
        var total_results : Int = 0

        class ResultListBean {

            /**
             * Null and empty are separate states here; neither is normalized.
             */
            var map_data : List<MapDataBean>? = null

            class MapDataBean {

                var category_id : Int = 0

                var category_name : String? = null

                var commission_rate : String? = null

                var commission_type : String? = null

                /**
                 * Typed String here while TbkCouponItemBean uses Int for the same name, so code
                 * shared by both records must convert.
                 */
                var coupon_amount : String? = null

                var coupon_end_time : String? = null

                var coupon_id : String? = null

                var coupon_info : String? = null

                var coupon_remain_count : Int = 0

                var coupon_share_url : String? = null

                var coupon_start_fee : String? = null

                var coupon_start_time : String? = null

                var coupon_total_count : Int = 0

                var include_dxjh : String? = null

                var include_mkt : String? = null

                var info_dxjh : String? = null

                var item_description : String? = null

                /**
                 * item_id and num_iid are separate Long fields; nothing here keeps them equal, and
                 * each defaults to 0 when unset.
                 */
                var item_id : Long = 0

                var item_url : String? = null

                var level_one_category_id : Int = 0

                var level_one_category_name : String? = null

                var nick : String? = null

                var num_iid : Long = 0

                var pict_url : String? = null

                var provcity : String? = null

                var real_post_fee : String? = null

                /**
                 * Prices and fees are held as strings; callers must parse them and handle null or
                 * non-numeric text before doing arithmetic.
                 */
                var reserve_price : String? = null

                var seller_id : Long = 0

                /**
                 * Defaults to 0, the same value an explicit zero would have.
                 */
                var shop_dsr : Int = 0

                var shop_title : String? = null

                var short_title : String? = null

                var small_images : SmallImagesBean? = null

                var title : String? = null

                var tk_total_commi : String? = null

                var tk_total_sales : String? = null

                var url : String? = null

                var user_type : Int = 0

                var volume : Int = 0

                var white_image : String? = null

                var x_id : String? = null

                var zk_final_price : String? = null

                class SmallImagesBean {

                    /**
                     * The list sits inside a wrapper named string; either level may be null.
                     */
                    var string : List<String>? = null
                }
            }
        }
    }

}
