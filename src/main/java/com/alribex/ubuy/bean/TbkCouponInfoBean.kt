/*
 * Mutable holder for a coupon lookup response: an outer bean wraps a response bean with a request
 * id and one data bean holding coupon amount, times, counts and type.
 */
package com.alribex.ubuy.bean

class TbkCouponInfoBean {

    var tbk_coupon_get_response: TbkCouponGetResponseBean? = null
    class TbkCouponGetResponseBean {

        var data: DataBean? = null
        var request_id: String? = null

        class DataBean {

            var coupon_activity_id: String? = null
            var coupon_amount: String? = null
            var coupon_end_time: String? = null
            var coupon_remain_count: Int = 0
            var coupon_src_scene: Int = 0
            var coupon_start_fee: String? = null
            var coupon_start_time: String? = null
            var coupon_total_count: Int = 0
            var coupon_type: Int = 0
        }

    }

}
