/*
 * Holds string constants for network calls and screen labels: a base address, relative endpoint
 * paths, two absolute service addresses with key and version values, an encoding name, and two
 * sets of tab labels. Nothing is computed here; other code reads the fields directly.
 */
package com.alribex.ubuy.http;

/**
 * @desc : UrlConfig配置地址
 */
public class UrlConfig {

    // 基准接口地址
    public static final String BASE_URL = "http://image.baidu.com/";

    // 首页
    public static final String HOME_HEAD_URL = "channel/listjson";
    /**
     * Every relative path in this group holds the same value, so choosing a different constant
     * does not choose a different endpoint.
     */
    public static final String HOME_CARD_URL = "channel/listjson";
    // 发现
    public static final String FIND_HEAD_URL = "channel/listjson";
    public static final String FIND_URL = "channel/listjson";
    // 详情
    public static final String DETAIL_URL = "channel/listjson";
    // 推荐
    public static final String RECOMMEND_URL = "channel/listjson";
    public static final String HOME_URL = "channel/listjson";

    //--------------------- 聚合的接口---------------------------------
    // 历史今天
    public static final String JU_HT_APPKEY = "YOUR_JUHE_APP_KEY";
    public static final String JU_HISTORY_VERSION = "1.0";
    /**
     * Unlike the paths above, this address and the search address are complete URLs with their own
     * host, not paths under BASE_URL.
     */
    public static final String HISTORY_TODAY_GET_URL = "http://api.juheapi.com/japi/toh";
    // 百度图片
    public static final String SEARCH_DETAIL_URL = "http://image.baidu.com/search/acjson";

    //-------------------- 首页的设置 ---------------------

    public static final String IE = "utf8";

    /**
     * Ten category labels, ordered first to tenth by name, where the first is the all-categories
     * entry.
     */
    public static final String TAG_HOME_FIRST = "全部";
    public static final String TAG_HOME_SECOND = "女装";
    public static final String TAG_HOME_THIRD = "男装";
    public static final String TAG_HOME_FOURTH = "家居家装";
    public static final String TAG_HOME_FIFTH = "数码家电";
    public static final String TAG_HOME_SIXTH = "母婴";
    public static final String TAG_HOME_SEVEVTH = "内衣";
    public static final String TAG_HOME_EIGHTH = "鞋包配饰";
    public static final String TAG_HOME_NINETH = "美妆";
    public static final String TAG_HOME_TENTH = "运动";


    /**
     * Thirteen ascending clock-time labels from midnight to 23:00, with some hours skipped. Each
     * name's ordinal is the hour plus one, so 08:00 is NINETH.
     */
    public static final String TAG_TQG_FIRST = "00:00";
    public static final String TAG_TQG_NINETH = "08:00";
    public static final String TAG_TQG_ELEVENTH = "10:00";
    public static final String TAG_TQG_TWELTH = "11:00";
    public static final String TAG_TQG_THIRTEENTH = "12:00";
    public static final String TAG_TQG_FOURTEENTH = "13:00";
    public static final String TAG_TQG_FIFTEENTH = "14:00";
    public static final String TAG_TQG_SIXTEENTH = "15:00";
    public static final String TAG_TQG_EIGHTTEENTH = "17:00";
    public static final String TAG_TQG_TWENTYTH = "19:00";
    public static final String TAG_TQG_TWENTY_SECOND = "21:00";
    public static final String TAG_TQG_TWENTY_THIRD = "22:00";
    public static final String TAG_TQG_TWENTY_FOURTH = "23:00";


}
