/*
 * Dotted method names of the affiliate open API; TbkApi sends each one to TbkApiService to say
 * which remote method a request calls.
 */
package com.alribex.ubuy.taobaoke;

public class TbkUrl {

    /**
     * Used by the keyword material search.
     */
    public static final String METHOD_MATERIAL_OPTIONAL = "taobao.tbk.dg.material.optional";
    /**
     * Used to create a tpwd from text, url and logo.
     */
    public static final String METHOD_CREATE_TPWD = "taobao.tbk.tpwd.create";
    public static final String METHOD_TQG_INFO = "taobao.tbk.ju.tqg.get";
    public static final String METHOD_ITEM_INFO = "taobao.tbk.item.info.get";
    //我的选品库里面的商品
    public static final String METHOD_UATM_ITEM = "taobao.tbk.uatm.favorites.item.get";

    //我的选品库
    public static final String METHOD_UATM_LIST = "taobao.tbk.uatm.favorites.get";

    //优惠券
    public static final String METHOD_COUPON_ITEM = "taobao.tbk.dg.optimus.material";
    public static final String METHOD_COUPON_INFO = "taobao.tbk.coupon.get";
}
