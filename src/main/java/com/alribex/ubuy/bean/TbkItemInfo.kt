/*
 * Holds one parsed item-info response: a response object holds results, and results hold a list of
 * per-item NTbkItemBean records with optional image lists. It is a passive structure, so callers
 * null-check each level.
 */
package com.alribex.ubuy.bean

class TbkItemInfo {

    var tbk_item_info_get_response : TbkItemInfoGetResponseBean? = null

    class TbkItemInfoGetResponseBean {

        var request_id : String? = null

        var results : ResultsBean? = null

        class ResultsBean {

            /**
             * Null and empty lists stay distinct; nothing here normalizes them.
             */
            var n_tbk_item : List<NTbkItemBean>? = null

            class NTbkItemBean {

                var cat_leaf_name : String? = null

                var cat_name : String? = null

                var item_url : String? = null

                var material_lib_type : String? = null

                var nick : String? = null

                /**
                 * Defaults to 0, so a record with no id set reads as id 0.
                 */
                var num_iid : Long = 0

                var pict_url : String? = null

                var provcity : String? = null

                var reserve_price : String? = null

                var seller_id : Long = 0

                var small_images : SmallImagesBean? = null

                var title : String? = null

                var user_type : Int = 0

                var volume : Int = 0

                var zk_final_price : String? = null

                class SmallImagesBean {

                    var string : List<String>? = null
                }
            }
        }
    }


}
