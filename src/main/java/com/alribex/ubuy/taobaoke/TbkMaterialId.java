/*
 * String ids for product categories, one constant per category, passed as strings rather than
 * numbers wherever a category is needed.
 */
package com.alribex.ubuy.taobaoke;

public class TbkMaterialId {
    // 综合 女装 男装 内衣 母婴 鞋包 数码 家具 运动 美妆
    public static final String ZONG_HE = "3756";
    public static final String NV_ZHUANG = "3767";
    public static final String NAN_ZHUANG = "3764";
    public static final String NEI_YI = "3765";
    public static final String MU_YING = "3760";
    public static final String XIE_BAO = "3762";
    public static final String SHU_MA = "3759";
    public static final String JIA_JU = "3758";
    public static final String YUN_DONG = "3766";
    public static final String MEI_ZHUANG = "3763";
    public static final String SHI_PIN = "3761";
}
