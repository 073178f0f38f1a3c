/*
 * Formats affiliate item prices to two decimal places and works out the price after a coupon.
 * Whenever parsing fails, each method logs the error and returns its input text unchanged.
 */
package com.alribex.ubuy.util

import android.util.Log
import java.text.DecimalFormat

/**
 * 淘宝客商品详情页转换为两位小数的价格
 */
object TbkItemInfoUtils {

    /**
     * 淘宝客商品原价
     * */
    fun convertTopPrice(str: String): String {
        var topPrice = str
        try {
            val price: Double = str.toDouble()
            // "#0.00" always gives two decimals and at least one integer digit, so 5 becomes
            // "5.00" and 0.5 becomes "0.50".
            val df1 = DecimalFormat("#0.00")
            topPrice = df1.format(price)
        } catch (e: Exception) {
            Log.i("UBuy", e.localizedMessage)
            topPrice = str
        }
        return topPrice
    }

    /**
     * 淘宝客商品优惠券信息和券后价
     * */
    fun convertCouponPrice(topPrice: String, coupinInfo: String): String {
        var coupinPrice = ""
        try {
            // Takes the text between the first "减" and the last "元" as the coupon amount;
            // "满100元减20元" gives "20", so a price of "99.9" yields "79.90".
            val coupon = coupinInfo.substring(coupinInfo.indexOf("减") + 1, coupinInfo.lastIndexOf("元"))

            val couponAccount = topPrice.toDouble() - coupon.toDouble()
            val df = DecimalFormat("#0.00")
            coupinPrice = df.format(couponAccount)

        } catch (e: Exception) {
            Log.i("UBuy", e.localizedMessage)
            coupinPrice = coupinInfo
        }
        return coupinPrice
    }


}
