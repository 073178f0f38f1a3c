/*
 * Static front for the affiliate API calls: each method picks the matching method-name constant
 * from TbkUrl and hands it to TbkApiService with the caller's arguments. Nothing is returned; the
 * caller's Handler goes along unchanged with each request, so results come back through it.
 */
package com.alribex.ubuy.taobaoke;

import android.os.Handler;

public class TbkApi {

    private static final String SORT_ASC = "_asc";
    private static final String SORT_DES = "_des";
    private static final String SORT_SALES = "total_sales";

    /**
     * The query words, page size and page number are passed through as given.
     */
    public static void getMaterialOptional(String queryWords, int pageSize, int pageNo, Handler handler) {
        TbkApiService.getMaterialOptional(TbkUrl.METHOD_MATERIAL_OPTIONAL,
                queryWords, pageSize, pageNo, handler);
    }

    public static void creatTpwd(String text, String url, String logo, Handler handler) {
        TbkApiService.creatTpwd(TbkUrl.METHOD_CREATE_TPWD, text, url, logo, handler);
    }

    /**
     * The start and end times stay strings here; no parsing or checking happens before they are
     * forwarded.
     */
    public static void getTqgInfo(String fields, String startTime, String endTime, int pageSize, int pageNo, Handler handler) {
        TbkApiService.getTqgInfo(TbkUrl.METHOD_TQG_INFO, fields, startTime, endTime, pageSize, pageNo, handler);
    }

    /**
     * The item id stays a long all the way to TbkApiService.
     */
    public static void getItemInfo(long itemId, Handler handler) {
        TbkApiService.getItemInfo(TbkUrl.METHOD_ITEM_INFO, itemId, handler);
    }

    /**
     * The favorites id is a string here, and the fields choose what each item returns.
     */
    public static void getUatmItem(String fields, String favoritesId, int pageSize, int pageNo, Handler handler) {
        TbkApiService.getUatmItem(TbkUrl.METHOD_UATM_ITEM, fields, favoritesId, pageSize, pageNo, handler);
    }

    public static void getUatmList(String fields, Handler handler) {
        // Only the fields come from the caller: page size 20, page 1.
        TbkApiService.getUatmList(TbkUrl.METHOD_UATM_LIST, fields, 20, 1, handler);
    }

    /**
     * The category string selects the coupon material, with the caller's paging passed through.
     */
    public static void getcouponItem(String category, int pageSize, int pageNo, Handler handler) {
        TbkApiService.getcouponItem(TbkUrl.METHOD_COUPON_ITEM, category, pageSize, pageNo, handler);
    }

    /**
     * Only an activity id goes with the coupon-info method name.
     */
    public static void getcouponInfo(String activityId, Handler handler) {
        TbkApiService.getcouponInfo(TbkUrl.METHOD_COUPON_INFO, activityId, handler);
    }
}
