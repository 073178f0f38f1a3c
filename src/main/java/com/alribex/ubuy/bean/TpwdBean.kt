/*
 * Wraps one create response whose request id sits beside a data holder with one string, model.
 */
package com.alribex.ubuy.bean

class TpwdBean {

    var tbk_tpwd_create_response: TbkTpwdCreateResponseBean? = null

    class TbkTpwdCreateResponseBean {

        var data: DataBean? = null
        var request_id: String? = null

        class DataBean {

            var model: String? = null
        }
    }
}
