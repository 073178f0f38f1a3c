/*
 * Exercises the API layer against the gateway at Gateway.top. The tests cover request signing with
 * both sign methods, the password, coupon and seller-item calls, and the answer cache. call wraps
 * a single asynchronous API call: it passes a main-looper Handler and waits until a message
 * arrives, then returns its obj. The cache test counts gateway requests with apiRequests() to tell
 * a call that went out from one answered from RxCache.
 */
package com.alribex.ubuy.taobaoke

import android.os.Handler
import android.os.Looper
import com.alribex.ubuy.Gateway
import com.alribex.ubuy.bean.MaterialOptionalBean
import com.alribex.ubuy.bean.TbkCouponInfoBean
import com.alribex.ubuy.bean.TbkCouponItemBean
import com.alribex.ubuy.bean.TbkItemBean
import com.alribex.ubuy.bean.TbkItemInfo
import com.alribex.ubuy.bean.TpwdBean
import com.alribex.ubuy.startApp
import com.alribex.ubuy.util.CacheUtils
import com.alribex.ubuy.waitUntil
import com.belvonix.lib.java.rxcache.RxCache
import io.reactivex.functions.Consumer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class TbkApiTest {

    /**
     * Runs before each test, so every call has the app started.
     */
    @Before
    fun start() = startApp()

    /** Makes one API call; answers the bean its handler receives. */
    private fun <T> call(api: (Handler) -> Unit): T {
        // The handler stores the message's obj here. A message whose obj is null leaves answer
        // null, so the wait goes on.
        var answer: Any? = null
        api(Handler(Looper.getMainLooper()) { answer = it.obj; true })
        waitUntil { answer != null }
        // The cast is unchecked, so a wrong T only fails where the caller first uses the result.
        @Suppress("UNCHECKED_CAST")
        return answer as T
    }

    /** The gateway recomputes TbkHttpUtils' sign, both methods; a value changed after signing is refused. */
    @Test
    fun signedRequestsPassAndTamperedOnesAreRefused() {
        for (method in listOf("hmac", "md5")) {
            val params = hashMapOf("method" to TbkUrl.METHOD_ITEM_INFO, "app_key" to "YOUR_APP_KEY", "v" to "2.0",
                    "format" to "json", "timestamp" to "2026-12-16 18:00:00", "sign_method" to method, "num_iids" to "600101")
            // The sign covers the params as they are before "sign" is added to them.
            params["sign"] = TbkHttpUtils.signTopRequest(params, "YOUR_APP_SECRET", method)
            // callApi sends the params as they are and returns the raw response text.
            val good = TbkHttpUtils.callApi(URL(Gateway.top.url()), params)
            assertEquals(600101L, TbkApiService.handleCallBack(Handler(Looper.getMainLooper()), good, TbkItemInfo::class.java)
                    .tbk_item_info_get_response!!.results!!.n_tbk_item!![0].num_iid)

            // num_iids now differs from the signed value, so the sign the gateway recomputes no
            // longer matches.
            params["num_iids"] = "600102"
            val refused = TbkHttpUtils.callApi(URL(Gateway.top.url()), params)
            assertTrue(refused, refused.contains("\"code\":25"))
            // handleCallBack still returns a bean for an error response, with
            // tbk_item_info_get_response left null.
            assertNull(TbkApiService.handleCallBack(Handler(Looper.getMainLooper()), refused, TbkItemInfo::class.java).tbk_item_info_get_response)
        }
    }

    /** The calls no screen uses yet answer their beans. */
    @Test
    fun passwordCouponAndSellerItemCalls() {
        val url = "https://uland.taobao.com/coupon/edetail?e=me600101"
        val password = call<TpwdBean> { TbkApi.creatTpwd("UBuy", url, "", it) }.tbk_tpwd_create_response!!.data!!.model!!
        // The password is ￥, then 11 characters from 0-9 and A-F, then ￥.
        assertTrue(password, password.matches(Regex("￥[0-9A-F]{11}￥")))
        // Changing the URL must change the password.
        assertNotEquals(password, call<TpwdBean> { TbkApi.creatTpwd("UBuy", "$url&x=1", "", it) }.tbk_tpwd_create_response!!.data!!.model)

        val coupon = call<TbkCouponInfoBean> { TbkApi.getcouponInfo("me600101", it) }.tbk_coupon_get_response!!.data!!
        // A coupon of 3 off from 280, the same coupon that turns 284.40 into 281.40 in the list
        // tests.
        assertEquals("3", coupon.coupon_amount)
        assertEquals("280", coupon.coupon_start_fee)

        val items = call<TbkItemBean> { TbkApiService.getSellerItem(TbkUrl.METHOD_MATERIAL_OPTIONAL, "晾衣架", "false", 20, 1, it) }
        val found = items.tbk_dg_material_optional_response!!.result_list!!.map_data!!
        assertTrue(found.size > 1 && found.all { it.title!!.contains("晾衣架") })
        // With page size 1, page n must return the nth item of the 20-item search, so page 1 gives
        // found[0] and page 2 gives found[1].
        for (page in 1..2) {
            val one = call<TbkItemBean> { TbkApiService.getSellerItem(TbkUrl.METHOD_MATERIAL_OPTIONAL, "晾衣架", "false", 1, page, it) }
            assertEquals(listOf(found[page - 1].title), one.tbk_dg_material_optional_response!!.result_list!!.map_data!!.map { it.title })
        }
    }

    /** An answer is kept: a repeat call reaches no gateway, until the cache is cleared; expired entries are not served. */
    @Test
    fun answersAreServedFromTheCacheUntilClearedOrExpired() {
        // The request count before this test, used as the baseline.
        val requests = Gateway.top.apiRequests()
        val first = call<TbkItemInfo> { TbkApi.getItemInfo(600107, it) }
        assertEquals("包邮 轻薄牛仔裤", first.tbk_item_info_get_response!!.results!!.n_tbk_item!![0].title)
        assertEquals(requests + 1, Gateway.top.apiRequests())
        // The cache key is the method name followed by the item id.
        val key = TbkUrl.METHOD_ITEM_INFO + 600107
        // The answer is written to the cache in the background, so the test waits for it before
        // repeating the call.
        waitUntil { RxCache.getInstance().get(key, false, String::class.java).blockingFirst().data != null } // written in the background
        val again = call<TbkItemInfo> { TbkApi.getItemInfo(600107, it) }
        assertEquals("包邮 轻薄牛仔裤", again.tbk_item_info_get_response!!.results!!.n_tbk_item!![0].title)
        // The count is still baseline + 1, so the repeat came from the cache.
        assertEquals(requests + 1, Gateway.top.apiRequests())

        var cleared = false
        CacheUtils.clearCache(Consumer { cleared = it }, CacheUtils.defaultWriterFailtureConsumer)
        waitUntil { cleared }
        call<MaterialOptionalBean> { TbkApi.getMaterialOptional("晾衣架", 20, 1, it) }
        call<TbkItemInfo> { TbkApi.getItemInfo(600107, it) }
        // After clearing, both calls reach the gateway: baseline + 1 + 2.
        assertEquals(requests + 3, Gateway.top.apiRequests())

        val unknown = "taobao.tbk.dg.optimus.materials" // TOP answers an error_response, which is not kept
        assertNull(call<TbkCouponItemBean> { TbkApiService.getcouponItem(unknown, "女装", 20, 1, it) }.tbk_dg_optimus_material_response)
        // Gives a background cache write time to happen before the key is checked.
        Thread.sleep(300)
        // The key is method + keyword + page size + page, for example ending in 女装201.
        assertNull(RxCache.getInstance().get(unknown + "女装" + 20 + 1, false, String::class.java).blockingFirst().data)

        // The entry is stored with a lifetime of 1, and 5 ms then pass before it is read.
        RxCache.getInstance().put("short", "lived", 1).blockingFirst()
        Thread.sleep(5)
        // The "unread" sentinel tells apart a consumer not yet called and one called with null
        // data.
        var data: String? = "unread"
        CacheUtils.readFromCache("short", Consumer { data = it.data }, CacheUtils.defaultWriterFailtureConsumer)
        waitUntil { data != "unread" }
        assertNull(data)
    }
}
