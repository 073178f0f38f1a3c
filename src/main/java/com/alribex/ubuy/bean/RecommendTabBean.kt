/*
 * Nested mutable holders for a favorites-list response: an outer bean wraps a response bean, whose
 * results bean holds a list of entries, each with a title, type and id.
 */
package com.alribex.ubuy.bean

class RecommendTabBean {

    var tbk_uatm_favorites_get_response: TbkUatmFavoritesGetResponseBean? = null
    class TbkUatmFavoritesGetResponseBean {


        var results: ResultsBean? = null
        var request_id: String? = null
        var total_results: Int = 0

        class ResultsBean {

            var tbk_favorites: List<TbkFavoritesBean>? = null

            class TbkFavoritesBean {

                var favorites_title: String? = null
                var type: Int = 0
                var favorites_id: Int = 0

            }
        }
    }
}
