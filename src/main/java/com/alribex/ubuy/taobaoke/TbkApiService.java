/*
 * Wraps Taobao Open Platform (TOP) tbk requests in a cache-first flow that reports each result to
 * an Android Handler. Each public request method builds the common TOP parameters plus its own and
 * signs them with HMAC through TbkHttpUtils.signTopRequest. It then derives a cache key from its
 * arguments and reads CacheUtils first. A non-empty cached JSON string goes straight to
 * handleCallBack, while a miss or a cache read error runs the HTTP call on the ExecutorHelper
 * pool. A fetched answer is cached only when its expected payload is present, and every path past
 * the cache read ends in handleCallBack, which parses the JSON into the method's bean and posts it
 * as Message.obj.
 */
package com.alribex.ubuy.taobaoke;

import android.os.Handler;
import android.os.Message;

import com.alribex.ubuy.bean.MaterialOptionalBean;
import com.alribex.ubuy.bean.RecommendTabBean;
import com.alribex.ubuy.bean.TbkCouponInfoBean;
import com.alribex.ubuy.bean.TbkCouponItemBean;
import com.alribex.ubuy.bean.TbkItemBean;
import com.alribex.ubuy.bean.TbkItemInfo;
import com.alribex.ubuy.bean.TbkUatmItemBean;
import com.alribex.ubuy.bean.TpwdBean;
import com.alribex.ubuy.bean.TqgInfoBean;
import com.alribex.ubuy.util.CacheUtils;
import com.google.gson.Gson;
import com.belvonix.lib.java.rxcache.entity.CacheResponse;
import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TbkApiService {

    /**
     * Logger tag for the signed parameter maps printed by getMaterialOptional, getTqgInfo and
     * getUatmItem; the other methods log nothing.
     */
    private static final String TAG = "TbkApiService";
    /**
     * Sent as app_key in every request, and covered by the signature because it is put before
     * signing.
     */
    private static final String appKey = "YOUR_APP_KEY";
    /**
     * Key for the HMAC signature; it is only handed to signTopRequest and is never put in the
     * parameter map, so it does not travel with the request.
     */
    private static final String appSecret = "YOUR_APP_SECRET";
    private static final String SIGN_METHOD_MD5 = "md5";
    /**
     * Each method passes this same constant both as the sign_method parameter and to
     * signTopRequest, which keeps the declared method and the one actually used to sign in step.
     */
    private static final String SIGN_METHOD_HMAC = "hmac";
    /**
     * Read once when the class loads: the system property ubuy.top.url replaces the built-in
     * gateway address, so setting the property after that has no effect.
     */
    private static final String serverUrl = System.getProperty("ubuy.top.url", "http://gw.api.taobao.com/router/rest");
    /**
     * Sent as adzone_id by getMaterialOptional, getTqgInfo, getUatmItem, getUatmList and
     * getcouponItem; creatTpwd, getItemInfo, getcouponInfo and getSellerItem leave it out.
     */
    private static final String adzoneId = "YOUR_ADZONE_ID";




    /**
     * Sends text, url and logo under the caller's TOP method name and delivers a TpwdBean to
     * handler. The cache key is the plain concatenation of the four strings, e.g. method "m", text
     * "a", url "u", logo "l" gives "maul"; nothing separates the parts, and a null argument shows
     * up as "null". On a fetch the answer is parsed twice, once here to decide caching and once in
     * handleCallBack.
     */
    public static void creatTpwd(final String method, final String text, final String url, final String logo, final Handler handler){
        final Map<String, String> params = new HashMap<>();
        params.put("method", method);
        params.put("app_key", appKey);
        // The timestamp is fixed when this method runs, in the device's default time zone; a
        // request that waits for the cache read or the executor still carries this time, not the
        // time it is actually sent.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        params.put("format", "json");
        params.put("v", "2.0");
        params.put("sign_method", SIGN_METHOD_HMAC);
        params.put("text", text);
        params.put("url", url);
        params.put("logo", logo);
        // Signing covers every entry put so far, so sign itself is added afterwards; any parameter
        // put after this line would be sent without being covered by the signature.
        String sign = TbkHttpUtils.signTopRequest(params, appSecret, SIGN_METHOD_HMAC);
        params.put("sign", sign);
        String cacheKey = method + text + url + logo;
        // The cache is read before any network work; both the result consumer and the error
        // consumer end in handleCallBack, so the handler hears back on hit, miss and cache failure
        // alike.
        CacheUtils.INSTANCE.readFromCache(cacheKey, new Consumer<CacheResponse<String>>() {
            @Override
            public void accept(CacheResponse<String> stringCacheResponse) throws Exception {
                String json = stringCacheResponse.getData();
                // A hit needs non-empty data: a null or empty cached string counts as a miss and
                // triggers the network call, so an empty value never reaches the parser.
                if(json == null || json.isEmpty()){
                    // The blocking HTTP call runs on the ExecutorHelper pool rather than on the
                    // thread that delivered the cache result; the Handler carries the bean back.
                    ExecutorHelper.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A new URL is built for each call, so a malformed ubuy.top.url
                                // value fails here with an exception that the catch below turns
                                // into a "{}" callback.
                                String result = TbkHttpUtils.callApi(new URL(serverUrl), params);
                                TpwdBean bean = new Gson().fromJson(result, TpwdBean.class);
                                // Only a response whose data is present is stored; an answer
                                // without it, such as an error answer, is still delivered but not
                                // cached, so the next identical call goes to the network again.
                                if(bean != null && bean.getTbk_tpwd_create_response() != null
                                        && bean.getTbk_tpwd_create_response().getData() != null){
                                    //缓存数据
                                    CacheUtils.INSTANCE.writeToCache(cacheKey, result, CacheUtils.INSTANCE.getDefaultWriterSuccessConsumer(), CacheUtils.INSTANCE.getDefaultWriterFailtureConsumer());
                                }
                                // The raw result string is handed on, not the bean parsed above,
                                // so the handler receives it whether or not it was cached.
                                handleCallBack(handler, result, TpwdBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any failure here, whether bad URL, I/O or JSON that Gson cannot
                                // parse, falls back to "{}", so the handler still receives a
                                // TpwdBean, one whose response object is null.
                                handleCallBack(handler, "{}", TpwdBean.class);
                            }
                        }
                    });
                }
                else{
                    // Cached JSON is parsed and posted on whatever thread runs this consumer,
                    // without going through the executor.
                    handleCallBack(handler, json, TpwdBean.class);
                }
            }
        }, new Consumer<Throwable>() {
            // A failed cache read is handled like a miss: the same fetch, cache-on-success and
            // callback run on the executor, so a broken cache does not stop results from arriving.
            @Override
            public void accept(Throwable throwable) throws Exception {
                ExecutorHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String result = TbkHttpUtils.callApi(new URL(serverUrl), params);
                            TpwdBean bean = new Gson().fromJson(result, TpwdBean.class);
                            if(bean != null && bean.getTbk_tpwd_create_response() != null
                                    && bean.getTbk_tpwd_create_response().getData() != null){
                                //缓存数据
                                CacheUtils.INSTANCE.writeToCache(cacheKey, result, CacheUtils.INSTANCE.getDefaultWriterSuccessConsumer(), CacheUtils.INSTANCE.getDefaultWriterFailtureConsumer());
                            }
                            // Same hand-off as on the miss path: the raw answer goes to the
                            // handler whether or not it passed the check above.
                            handleCallBack(handler, result, TpwdBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            handleCallBack(handler, "{}", TpwdBean.class);
                        }
                    }
                });
            }
        });

    }

    /**
     * Sends query as q with paging and adzone_id, and delivers a MaterialOptionalBean. The cache
     * key joins method, query, pageSize and pageNo with no separator: method "m", query "dress",
     * pageSize 20, pageNo 1 gives "mdress201".
     */
    public static void getMaterialOptional(final String method, final String query, final int pageSize, final int pageNo, final Handler handler){
        final Map<String, String> params = new HashMap<>();
        params.put("method", method);
        params.put("app_key", appKey);
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        params.put("format", "json");
        params.put("v", "2.0");
        params.put("sign_method", SIGN_METHOD_HMAC);
        params.put("adzone_id",adzoneId);
        params.put("q",query);
        // The paging ints are sent as decimal strings with no range check here, so 0 or negative
        // values reach the server unchanged.
        params.put("page_size", String.valueOf(pageSize));
        params.put("page_no", String.valueOf(pageNo));
        String sign = TbkHttpUtils.signTopRequest(params, appSecret, SIGN_METHOD_HMAC);
        params.put("sign", sign);
        // Printed after signing, so the logged map already holds sign and the fixed timestamp.
        Logger.t(TAG).i("Param:" + params);
        final String cacheKey = method + query + pageSize + pageNo;
        CacheUtils.INSTANCE.readFromCache(cacheKey, new Consumer<CacheResponse<String>>() {
            @Override
            public void accept(CacheResponse<String> stringCacheResponse) throws Exception {
                String json = stringCacheResponse.getData();
                // Null or empty cached data means a miss, and only then is the network used.
                if(json == null || json.isEmpty()){
                    ExecutorHelper.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String result = TbkHttpUtils.callApi(new URL(serverUrl), params);
                                MaterialOptionalBean bean = new Gson().fromJson(result, MaterialOptionalBean.class);
                                // Caching needs a non-null result_list; a response where it is
                                // missing is still delivered but is never stored.
                                if(bean != null && bean.getTbk_dg_material_optional_response() != null
                                        && bean.getTbk_dg_material_optional_response().getResult_list() != null){
                                    //缓存数据
                                    CacheUtils.INSTANCE.writeToCache(cacheKey, result, CacheUtils.INSTANCE.getDefaultWriterSuccessConsumer(),
                                            CacheUtils.INSTANCE.getDefaultWriterFailtureConsumer());
                                }
                                // The handler receives the freshly fetched answer whether or not
                                // it was cached.
                                handleCallBack(handler, result, MaterialOptionalBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Exceptions from the URL, the HTTP call or Gson all end here, and
                                // "{}" gives the handler a MaterialOptionalBean whose response
                                // field is null.
                                handleCallBack(handler, "{}", MaterialOptionalBean.class);
                            }
                        }
                    });
                }
                else{
                    //从缓存里解析，回调
                    handleCallBack(handler, json, MaterialOptionalBean.class);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A cache read error takes the same fetch route as a miss, on the executor, so the
                // handler still gets a bean.
                ExecutorHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String result = TbkHttpUtils.callApi(new URL(serverUrl), params);
                            MaterialOptionalBean bean = new Gson().fromJson(result, MaterialOptionalBean.class);
                            if(bean != null && bean.getTbk_dg_material_optional_response() != null
                                    && bean.getTbk_dg_material_optional_response().getResult_list() != null){
                                //缓存数据
                                CacheUtils.INSTANCE.writeToCache(cacheKey, result, CacheUtils.INSTANCE.getDefaultWriterSuccessConsumer(),
                                        CacheUtils.INSTANCE.getDefaultWriterFailtureConsumer());
                            }
                            handleCallBack(handler, result, MaterialOptionalBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            handleCallBack(handler, "{}", MaterialOptionalBean.class);
                        }
                    }
                });
            }
        });

    }

    /**
     * Pages through tqg entries between startTime and endTime, asking for the columns named in
     * fields, and delivers a TqgInfoBean. Both time strings are sent exactly as given, so their
     * format is up to the caller, and each distinct pair of strings gets its own cache entry.
     */
    public static void getTqgInfo(final String method, final String fields, final String startTime,
                                  final String endTime, final int pageSize, final int pageNo, final Handler handler){
        final Map<String, String> params = new HashMap<>();
        params.put("method", method);
        params.put("app_key", appKey);
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        params.put("format", "json");
        params.put("v", "2.0");
        params.put("sign_method", SIGN_METHOD_HMAC);
        params.put("adzone_id",adzoneId);
        params.put("fields", fields);//字段
        params.put("start_time", startTime);//开始时间
        params.put("end_time", endTime);//结束时间
        params.put("page_size", String.valueOf(pageSize));//单页数据量
        params.put("page_no", String.valueOf(pageNo));//页码
        // As in the other methods, sign is computed over everything put above and added only
        // afterwards.
        String sign = TbkHttpUtils.signTopRequest(params, appSecret, SIGN_METHOD_HMAC);
        params.put("sign", sign);
        Logger.t(TAG).i("Param:" + params);
        // Key example: method "m", fields "a,b", startTime "s", endTime "e", pageSize 40, pageNo 2
        // gives "ma,bse402".
        final String cacheKey = method + fields + startTime + endTime + pageSize + pageNo;
        CacheUtils.INSTANCE.readFromCache(cacheKey, new Consumer<CacheResponse<String>>() {
            @Override
            public void accept(CacheResponse<String> stringCacheResponse) throws Exception {
                String json = stringCacheResponse.getData();
                // A null or empty cached string falls through to the network fetch.
                if(json == null || json.isEmpty()){
                    ExecutorHelper.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String result = TbkHttpUtils.callApi(new URL(serverUrl), params);
                                TqgInfoBean bean = new Gson().fromJson(result, TqgInfoBean.class);
                                // Stored only when getResults is non-null, so an answer that lacks
                                // results is fetched again on the next call.
                                if(bean != null && bean.getTbk_ju_tqg_get_response() != null
                                        && bean.getTbk_ju_tqg_get_response().getResults() != null){
                                    //缓存数据
                                    CacheUtils.INSTANCE.writeToCache(cacheKey, result, CacheUtils.INSTANCE.getDefaultWriterSuccessConsumer(),
                                            CacheUtils.INSTANCE.getDefaultWriterFailtureConsumer());
                                }
                                handleCallBack(handler, result, TqgInfoBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Failure of any step yields a TqgInfoBean parsed from "{}", with
                                // a null response object.
                                handleCallBack(handler, "{}", TqgInfoBean.class);
                            }
                        }
                    });
                }
                else{
                    // A cache hit is parsed and posted immediately, without a network call.
                    handleCallBack(handler, json, TqgInfoBean.class);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A cache read error is treated like a miss and fetched on the executor.
                ExecutorHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String result = TbkHttpUtils.callApi(new URL(serverUrl), params);
                            TqgInfoBean bean = new Gson().fromJson(result, TqgInfoBean.class);
                            if(bean != null && bean.getTbk_ju_tqg_get_response() != null
                                    && bean.getTbk_ju_tqg_get_response().getResults() != null){
                                //缓存数据
                                CacheUtils.INSTANCE.writeToCache(cacheKey, result, CacheUtils.INSTANCE.getDefaultWriterSuccessConsumer(),
                                        CacheUtils.INSTANCE.getDefaultWriterFailtureConsumer());
                            }
                            // The raw answer is delivered whether or not it was cached above.
                            handleCallBack(handler, result, TqgInfoBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            handleCallBack(handler, "{}", TqgInfoBean.class);
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches details for a single id and delivers a TbkItemInfo; numIid goes out in decimal as
     * num_iids, so this method always asks for exactly one item, and no adzone_id is sent.
     */
    public static void getItemInfo(final String method, final long numIid, final Handler handler){
        final Map<String, String> params = new HashMap<>();
        params.put("method", method);
        params.put("app_key", appKey);
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        params.put("format", "json");
        params.put("v", "2.0");
        params.put("sign_method", SIGN_METHOD_HMAC);
        // String.valueOf keeps the full long value, so large ids are sent as decimal text without
        // any loss.
        params.put("num_iids", String.valueOf(numIid));
        String sign = TbkHttpUtils.signTopRequest(params, appSecret, SIGN_METHOD_HMAC);
        params.put("sign", sign);
        // Key example: method "m" with numIid 123 gives "m123".
        final String cacheKey = method + numIid;
        CacheUtils.INSTANCE.readFromCache(cacheKey, new Consumer<CacheResponse<String>>() {
            @Override
            public void accept(CacheResponse<String> stringCacheResponse) throws Exception {
                String json = stringCacheResponse.getData();
                if(json == null || json.isEmpty()){
                    ExecutorHelper.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String result = TbkHttpUtils.callApi(new URL(serverUrl), params);
                                TbkItemInfo bean = new Gson().fromJson(result, TbkItemInfo.class);
                                // getResults must be non-null for the answer to be cached;
                                // otherwise it is only delivered.
                                if(bean != null && bean.getTbk_item_info_get_response() != null
                                        && bean.getTbk_item_info_get_response().getResults() != null){
                                    //缓存数据
                                    CacheUtils.INSTANCE.writeToCache(cacheKey, result, CacheUtils.INSTANCE.getDefaultWriterSuccessConsumer(),
                                            CacheUtils.INSTANCE.getDefaultWriterFailtureConsumer());
                                }
                                handleCallBack(handler, result, TbkItemInfo.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Failures deliver a TbkItemInfo parsed from "{}", so the receiver
                                // must be ready for a null response object.
                                handleCallBack(handler, "{}", TbkItemInfo.class);
                            }
                        }
                    });
                }
                else{
                    // A cached answer skips the network entirely.
                    handleCallBack(handler, json, TbkItemInfo.class);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A cache read error is handled like a miss, with the same fetch on the executor.
                ExecutorHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String result = TbkHttpUtils.callApi(new URL(serverUrl), params);
                            TbkItemInfo bean = new Gson().fromJson(result, TbkItemInfo.class);
                            if(bean != null && bean.getTbk_item_info_get_response() != null
                                    && bean.getTbk_item_info_get_response().getResults() != null){
                                //缓存数据
                                CacheUtils.INSTANCE.writeToCache(cacheKey, result, CacheUtils.INSTANCE.getDefaultWriterSuccessConsumer(),
                                        CacheUtils.INSTANCE.getDefaultWriterFailtureConsumer());
                            }
                            handleCallBack(handler, result, TbkItemInfo.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            handleCallBack(handler, "{}", TbkItemInfo.class);
                        }
                    }
                });
            }
        });

    }

    /**
     * Pages through the items for favoritesId, returning the columns named in fields, and delivers
     * a TbkUatmItemBean; favoritesId is a String and is sent as given.
     */
    public static void getUatmItem(final String method, final String fields, final String favoritesId,
                                   final int pageSize, final int pageNo, final Handler handler){
        final Map<String, String> params = new HashMap<>();
        params.put("method", method);
        params.put("app_key", appKey);
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        params.put("format", "json");
        params.put("v", "2.0");
        params.put("sign_method", SIGN_METHOD_HMAC);
        params.put("adzone_id",adzoneId);
        params.put("fields", fields);//返回字段
        params.put("favorites_id",favoritesId);
        params.put("adzone_id",adzoneId);
        params.put("page_size", String.valueOf(pageSize));
        params.put("page_no", String.valueOf(pageNo));
        String sign = TbkHttpUtils.signTopRequest(params, appSecret, SIGN_METHOD_HMAC);
        params.put("sign", sign);
        Logger.t(TAG).i("Param:" + params);
        // Key example: method "m", fields "f", favoritesId "7", pageSize 10, pageNo 1 gives
        // "mf7101".
        final String cacheKey = method + fields + favoritesId + pageSize + pageNo;
        CacheUtils.INSTANCE.readFromCache(cacheKey, new Consumer<CacheResponse<String>>() {
            @Override
            public void accept(CacheResponse<String> stringCacheResponse) throws Exception {
                String json = stringCacheResponse.getData();
                // A null or empty cached string means a miss and leads to the network call.
                if(json == null || json.isEmpty()){
                    ExecutorHelper.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String result = TbkHttpUtils.callApi(new URL(serverUrl), params);
                                TbkUatmItemBean bean = new Gson().fromJson(result, TbkUatmItemBean.class);
                                // Caching needs tbk_uatm_favorites_item_get_response with non-null
                                // results.
                                if(bean != null && bean.getTbk_uatm_favorites_item_get_response() != null
                                        && bean.getTbk_uatm_favorites_item_get_response().getResults() != null){
                                    //缓存数据
                                    CacheUtils.INSTANCE.writeToCache(cacheKey, result, CacheUtils.INSTANCE.getDefaultWriterSuccessConsumer(),
                                            CacheUtils.INSTANCE.getDefaultWriterFailtureConsumer());
                                }
                                handleCallBack(handler, result, TbkUatmItemBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception yields a TbkUatmItemBean parsed from "{}", with
                                // null content.
                                handleCallBack(handler, "{}", TbkUatmItemBean.class);
                            }
                        }
                    });
                }
                else{
                    // A cache hit is posted straight away from the stored JSON.
                    handleCallBack(handler, json, TbkUatmItemBean.class);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A cache read error runs the same fetch as a miss.
                ExecutorHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String result = TbkHttpUtils.callApi(new URL(serverUrl), params);
                            TbkUatmItemBean bean = new Gson().fromJson(result, TbkUatmItemBean.class);
                            if(bean != null && bean.getTbk_uatm_favorites_item_get_response() != null
                                    && bean.getTbk_uatm_favorites_item_get_response().getResults() != null){
                                //缓存数据
                                CacheUtils.INSTANCE.writeToCache(cacheKey, result, CacheUtils.INSTANCE.getDefaultWriterSuccessConsumer(),
                                        CacheUtils.INSTANCE.getDefaultWriterFailtureConsumer());
                            }
                            handleCallBack(handler, result, TbkUatmItemBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            handleCallBack(handler, "{}", TbkUatmItemBean.class);
                        }
                    }
                });
            }
        });
    }

    /**
     * Pages through favorites entries with the requested fields and delivers a RecommendTabBean.
     * Its cache key has no id in it, only method, fields, pageSize and pageNo, e.g. "m", "f", 20,
     * 1 gives "mf201".
     */
    public static void getUatmList(final String method,final String fields,final int pageSize,
                                   final int pageNo, final Handler handler){
        final Map<String, String> params = new HashMap<>();
        params.put("method", method);
        params.put("app_key", appKey);
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        params.put("format", "json");
        params.put("v", "2.0");
        params.put("sign_method", SIGN_METHOD_HMAC);
        params.put("adzone_id",adzoneId);
        params.put("fields", fields);//返回字段
        params.put("page_size", String.valueOf(pageSize));
        params.put("page_no", String.valueOf(pageNo));
        String sign = TbkHttpUtils.signTopRequest(params, appSecret, SIGN_METHOD_HMAC);
        params.put("sign", sign);
        final String cacheKey = method + fields + pageSize + pageNo;
        CacheUtils.INSTANCE.readFromCache(cacheKey, new Consumer<CacheResponse<String>>() {
            @Override
            public void accept(CacheResponse<String> stringCacheResponse) throws Exception {
                String json = stringCacheResponse.getData();
                // A miss (null or empty data) triggers the fetch below.
                if(json == null || json.isEmpty()){
                    ExecutorHelper.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String result = TbkHttpUtils.callApi(new URL(serverUrl), params);
                                RecommendTabBean bean = new Gson().fromJson(result, RecommendTabBean.class);
                                // Only an answer whose tbk_uatm_favorites_get_response carries
                                // results is stored.
                                if(bean != null && bean.getTbk_uatm_favorites_get_response() != null
                                        && bean.getTbk_uatm_favorites_get_response().getResults() != null){
                                    //缓存数据
                                    CacheUtils.INSTANCE.writeToCache(cacheKey, result, CacheUtils.INSTANCE.getDefaultWriterSuccessConsumer(),
                                            CacheUtils.INSTANCE.getDefaultWriterFailtureConsumer());
                                }
                                handleCallBack(handler, result, RecommendTabBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // On failure the handler gets a RecommendTabBean parsed from "{}".
                                handleCallBack(handler, "{}", RecommendTabBean.class);
                            }
                        }
                    });
                }
                else{
                    // Cached JSON is delivered without a network call.
                    handleCallBack(handler, json, RecommendTabBean.class);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A cache read error is treated as a miss.
                ExecutorHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String result = TbkHttpUtils.callApi(new URL(serverUrl), params);
                            RecommendTabBean bean = new Gson().fromJson(result, RecommendTabBean.class);
                            if(bean != null && bean.getTbk_uatm_favorites_get_response() != null
                                    && bean.getTbk_uatm_favorites_get_response().getResults() != null){
                                //缓存数据
                                CacheUtils.INSTANCE.writeToCache(cacheKey, result, CacheUtils.INSTANCE.getDefaultWriterSuccessConsumer(),
                                        CacheUtils.INSTANCE.getDefaultWriterFailtureConsumer());
                            }
                            handleCallBack(handler, result, RecommendTabBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            handleCallBack(handler, "{}", RecommendTabBean.class);
                        }
                    }
                });
            }
        });
    }

    /**
     * Maps a category label to a TbkMaterialId constant, pages through that material with
     * adzone_id, and delivers a TbkCouponItemBean.
     */
    public static void getcouponItem(final String method, final String category,final int pageSize,
                                     final int pageNo, final Handler handler){
        // A null category returns at once, before any cache read or request, so the handler gets
        // no message; the guard also avoids the NullPointerException that switching on a null
        // String would throw.
        if(category == null) return;
        String materialId;
        // Labels must match exactly, including spacing; each listed label picks its own constant.
        switch (category){
            case "全部":
                materialId = TbkMaterialId.ZONG_HE;
                break;
            case "母婴":
                materialId = TbkMaterialId.MU_YING;
                break;
            case "男装":
                materialId = TbkMaterialId.NAN_ZHUANG;
                break;
            case "女装":
                materialId = TbkMaterialId.NV_ZHUANG;
                break;
            case "内衣":
                materialId = TbkMaterialId.NEI_YI;
                break;
            case "美妆":
                materialId = TbkMaterialId.MEI_ZHUANG;
                break;
            case "数码家电":
                materialId = TbkMaterialId.SHU_MA;
                break;
            case "运动":
                materialId = TbkMaterialId.YUN_DONG;
                break;
            case "家居家装":
                materialId = TbkMaterialId.JIA_JU;
                break;
            case "鞋包配饰":
                materialId = TbkMaterialId.XIE_BAO;
                break;
            // Any label not listed above falls back to ZONG_HE, the same material as "全部".
            default:
                materialId = TbkMaterialId.ZONG_HE;
                break;
        }
        final Map<String, String> params = new HashMap<>();
        params.put("method", method);
        params.put("app_key", appKey);
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        params.put("format", "json");
        params.put("v", "2.0");
        params.put("sign_method", SIGN_METHOD_HMAC);
        params.put("adzone_id",adzoneId);
        // material_id carries the mapped constant, not the label.
        params.put("material_id", materialId);
        params.put("page_size", String.valueOf(pageSize));
        params.put("page_no", String.valueOf(pageNo));
        String sign = TbkHttpUtils.signTopRequest(params, appSecret, SIGN_METHOD_HMAC);
        params.put("sign", sign);
        // The key uses the raw label, so an unlisted label and "全部" fetch the same material but
        // keep separate cache entries; e.g. method "m", category "全部", pageSize 20, pageNo 1 gives
        // "m全部201".
        final String cacheKey = method + category + pageSize + pageNo;
        CacheUtils.INSTANCE.readFromCache(cacheKey, new Consumer<CacheResponse<String>>() {
            @Override
            public void accept(CacheResponse<String> stringCacheResponse) throws Exception {
                String json = stringCacheResponse.getData();
                // A null or empty cached string falls through to the network.
                if (json == null || json.isEmpty()) {
                    ExecutorHelper.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String result = TbkHttpUtils.callApi(new URL(serverUrl), params);
                                TbkCouponItemBean bean = new Gson().fromJson(result, TbkCouponItemBean.class);
                                // Caching requires tbk_dg_optimus_material_response with a
                                // non-null result_list.
                                if(bean != null && bean.getTbk_dg_optimus_material_response() != null
                                        && bean.getTbk_dg_optimus_material_response().getResult_list() != null){
                                    //缓存数据
                                    CacheUtils.INSTANCE.writeToCache(cacheKey, result, CacheUtils.INSTANCE.getDefaultWriterSuccessConsumer(),
                                            CacheUtils.INSTANCE.getDefaultWriterFailtureConsumer());
                                }
                                handleCallBack(handler, result, TbkCouponItemBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Failures deliver a TbkCouponItemBean parsed from "{}".
                                handleCallBack(handler, "{}", TbkCouponItemBean.class);
                            }
                        }
                    });
                }
                else{
                    // A cache hit is posted at once.
                    handleCallBack(handler, json, TbkCouponItemBean.class);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A cache read error takes the same fetch route as a miss.
                ExecutorHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String result = TbkHttpUtils.callApi(new URL(serverUrl), params);
                            TbkCouponItemBean bean = new Gson().fromJson(result, TbkCouponItemBean.class);
                            if(bean != null && bean.getTbk_dg_optimus_material_response() != null
                                    && bean.getTbk_dg_optimus_material_response().getResult_list() != null){
                                //缓存数据
                                CacheUtils.INSTANCE.writeToCache(cacheKey, result, CacheUtils.INSTANCE.getDefaultWriterSuccessConsumer(),
                                        CacheUtils.INSTANCE.getDefaultWriterFailtureConsumer());
                            }
                            handleCallBack(handler, result, TbkCouponItemBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            handleCallBack(handler, "{}", TbkCouponItemBean.class);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the me string to the caller's TOP method and delivers a TbkCouponInfoBean; no
     * adzone_id or paging is sent, and the cache key is just method followed by me, e.g. "m" and
     * "x1" give "mx1".
     */
    public static void getcouponInfo(final String method, final String me, final Handler handler){

        final Map<String, String> params = new HashMap<>();
        params.put("method", method);
        params.put("app_key", appKey);
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        params.put("format", "json");
        params.put("v", "2.0");
        params.put("sign_method", SIGN_METHOD_HMAC);
        params.put("me",me);
        String sign = TbkHttpUtils.signTopRequest(params, appSecret, SIGN_METHOD_HMAC);
        params.put("sign", sign);
        final String cacheKey = method + me;
        CacheUtils.INSTANCE.readFromCache(cacheKey, new Consumer<CacheResponse<String>>() {
            @Override
            public void accept(CacheResponse<String> stringCacheResponse) throws Exception {
                String json = stringCacheResponse.getData();
                // A null or empty cached string means the answer must be fetched.
                if(json == null || json.isEmpty()){
                    ExecutorHelper.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String result = TbkHttpUtils.callApi(new URL(serverUrl), params);
                                TbkCouponInfoBean bean = new Gson().fromJson(result, TbkCouponInfoBean.class);
                                // Only an answer whose tbk_coupon_get_response holds data is
                                // stored.
                                if(bean != null && bean.getTbk_coupon_get_response() != null
                                        && bean.getTbk_coupon_get_response().getData() != null){
                                    //缓存数据
                                    CacheUtils.INSTANCE.writeToCache(cacheKey, result, CacheUtils.INSTANCE.getDefaultWriterSuccessConsumer(),
                                            CacheUtils.INSTANCE.getDefaultWriterFailtureConsumer());
                                }
                                handleCallBack(handler, result, TbkCouponInfoBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // On failure the handler gets a TbkCouponInfoBean parsed from
                                // "{}".
                                handleCallBack(handler, "{}", TbkCouponInfoBean.class);
                            }
                        }
                    });
                }
                else{
                    // Cached JSON is posted without a network call.
                    handleCallBack(handler, json, TbkCouponInfoBean.class);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A cache read error runs the same fetch as a miss.
                ExecutorHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String result = TbkHttpUtils.callApi(new URL(serverUrl), params);
                            TbkCouponInfoBean bean = new Gson().fromJson(result, TbkCouponInfoBean.class);
                            if(bean != null && bean.getTbk_coupon_get_response() != null
                                    && bean.getTbk_coupon_get_response().getData() != null){
                                //缓存数据
                                CacheUtils.INSTANCE.writeToCache(cacheKey, result, CacheUtils.INSTANCE.getDefaultWriterSuccessConsumer(),
                                        CacheUtils.INSTANCE.getDefaultWriterFailtureConsumer());
                            }
                            handleCallBack(handler, result, TbkCouponInfoBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            handleCallBack(handler, "{}", TbkCouponInfoBean.class);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends query as q with an is_tmall value and paging, and delivers a TbkItemBean. isTmall is a
     * String passed through as given, so its accepted spelling is up to the caller; it also
     * becomes part of the cache key, e.g. "m", "q", "true", 20, 1 gives "mqtrue201".
     */
    public static void getSellerItem(final String method, final String query, final String isTmall,
                                     final int pageSize, final int pageNo, final Handler handler){

        final Map<String, String> params = new HashMap<>();
        params.put("method", method);
        params.put("app_key", appKey);
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        params.put("format", "json");
        params.put("v", "2.0");
        params.put("sign_method", SIGN_METHOD_HMAC);
        params.put("q",query);
        params.put("is_tmall", isTmall);
        params.put("page_size", String.valueOf(pageSize));
        params.put("page_no", String.valueOf(pageNo));
        String sign = TbkHttpUtils.signTopRequest(params, appSecret, SIGN_METHOD_HMAC);
        params.put("sign", sign);
        final String cacheKey = method + query + isTmall + pageSize + pageNo;
        CacheUtils.INSTANCE.readFromCache(cacheKey, new Consumer<CacheResponse<String>>() {
            @Override
            public void accept(CacheResponse<String> stringCacheResponse) throws Exception {
                String json = stringCacheResponse.getData();
                // A miss (null or empty data) leads to the fetch on the executor.
                if (json == null || json.isEmpty()) {
                    ExecutorHelper.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String result = TbkHttpUtils.callApi(new URL(serverUrl), params);
                                TbkItemBean bean = new Gson().fromJson(result, TbkItemBean.class);
                                // The check reads tbk_dg_material_optional_response, the same
                                // response name getMaterialOptional checks, but through
                                // TbkItemBean, and caches only when result_list is present.
                                if (bean != null && bean.getTbk_dg_material_optional_response() != null
                                        && bean.getTbk_dg_material_optional_response().getResult_list() != null) {
                                    //缓存数据
                                    CacheUtils.INSTANCE.writeToCache(cacheKey, result, CacheUtils.INSTANCE.getDefaultWriterSuccessConsumer(),
                                            CacheUtils.INSTANCE.getDefaultWriterFailtureConsumer());
                                }
                                handleCallBack(handler, result, TbkItemBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception hands the handler a TbkItemBean parsed from "{}".
                                handleCallBack(handler, "{}", TbkItemBean.class);
                            }
                        }
                    });
                }
                else {
                    // A cached answer is delivered without going to the network.
                    handleCallBack(handler, json, TbkItemBean.class);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A cache read error is handled like a miss, with the same fetch.
                ExecutorHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String result = TbkHttpUtils.callApi(new URL(serverUrl), params);
                            TbkItemBean bean = new Gson().fromJson(result, TbkItemBean.class);
                            if (bean != null && bean.getTbk_dg_material_optional_response() != null
                                    && bean.getTbk_dg_material_optional_response().getResult_list() != null) {
                                //缓存数据
                                CacheUtils.INSTANCE.writeToCache(cacheKey, result, CacheUtils.INSTANCE.getDefaultWriterSuccessConsumer(),
                                        CacheUtils.INSTANCE.getDefaultWriterFailtureConsumer());
                            }
                            handleCallBack(handler, result, TbkItemBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            handleCallBack(handler, "{}", TbkItemBean.class);
                        }
                    }
                });

            }
        });
    }



    /**
     * A call that fails, or answers no JSON, hands the handler the bean of "{}": no response, as a
     * TOP error answer gives.
     */
    public static<T> T handleCallBack(Handler handler, String json, Class<T> beanClass){
        // Gson builds a new instance of beanClass on each call, so every callback carries its own
        // bean, never one shared with the caching check.
        T t =  new Gson().fromJson(json, beanClass);
        // Message.obtain takes a message from the platform pool; only obj is set and what stays 0,
        // so a receiver must tell results apart by the class of obj, or by using a separate
        // Handler per request.
        Message msg = Message.obtain();
        msg.obj = t;
        // sendMessage queues the message for the Handler's Looper thread, so handleMessage runs
        // there, not on the executor thread that called this; the returned bean is the same object
        // that was posted, and the request methods here do not use it.
        handler.sendMessage(msg);
        return t;
    }
}
