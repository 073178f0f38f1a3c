package com.alribex.ubuy.taobaoke;

import android.os.Handler;

/**
 * Thin static facade. Each call passes its TbkUrl method name first, then forwards its arguments
 * and the Handler unchanged to TbkApiService.
 */
public class TbkApi {

    private static final String SORT_ASC = "_asc";
    private static final String SORT_DES = "_des";
    private static final String SORT_SALES = "total_sales";

    public static void getMaterialOptional(String queryWords, int offset, int size, Handler handler) {
        TbkApiService.getMaterialOptional(TbkUrl.METHOD_MATERIAL_OPTIONAL,
                queryWords, offset, size, handler);
    }

    public static void creatTpwd(String Password, String url, String logo, Handler handler) {
        TbkApiService.creatTpwd(TbkUrl.METHOD_CREATE_TPWD, Password, url, logo, handler);
    }

    public static void getTqgInfo(String startTime, String pageSize, String pageNo, int fields, int sort, Handler handler) {
        TbkApiService.getTqgInfo(TbkUrl.METHOD_TQG_INFO, startTime, pageSize, pageNo, fields, sort, handler);
    }

    public static void getItemInfo(long itemId, Handler handler) {
        TbkApiService.getItemInfo(TbkUrl.METHOD_ITEM_INFO, itemId, handler);
    }

    /**
     * Forwards to getTuamItem with METHOD_TUAM_ITEM. The public name is spelled differently from
     * the service method it calls.
     */
    public static void geTuatmItem(String str, String pageSize, int pageNo, int fields, Handler handler) {
        TbkApiService.getTuamItem(TbkUrl.METHOD_TUAM_ITEM, str, pageSize, pageNo, fields, handler);
    }

    public static void geTuatmList(String pageSize, Handler handler) {
        // Only pageSize comes from the caller. The next two arguments are always fixed at 20 and
        // 1.
        TbkApiService.getTuamList(TbkUrl.METHOD_TUAM_LIST, pageSize, 20, 1, handler);
    }

    public static void getcouponItem(String queryWords, int offset, int size, Handler handler) {
        TbkApiService.getcouponItem(TbkUrl.METHOD_COUPON_ITEM, queryWords, offset, size, handler);
    }

    public static void getcouponInfo(String activityId, Handler handler) {
        TbkApiService.getcouponInfo(TbkUrl.METHOD_COUPON_INFO, activityId, handler);
    }
}
