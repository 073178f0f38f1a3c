/*
 * Nests a response with a request id and a total count over a holder whose results list has one
 * bean per entry. Every property is a mutable var defaulting to null or zero.
 */
package com.alribex.ubuy.bean

class TqgInfoBean {

    var tbk_ju_tqg_get_response: TbkJuTqgGetResponseBean? = null

    class TbkJuTqgGetResponseBean {

        var request_id: String? = null
        var results: ResultsBeanX? = null
        var total_results: Int = 0

        class ResultsBeanX {
            /**
             * Shares the name results with the property one level above.
             */
            var results: List<ResultsBean>? = null

            class ResultsBean {

                var category_name: String? = null
                var click_url: String? = null
                var num_iid: Long = 0
                var pic_url: String? = null
                var reserve_price: String? = null
                var sold_num: Int = 0
                var start_time: String? = null
                var title: String? = null
                var total_amount: Int = 0
                var zk_final_price: String? = null
            }
        }
    }
}
