/*
 * Supplies the search screen with two LiveData lists: a fixed set of hot search terms, and a
 * search history stored as a JSON array under the key "history" in the private preferences file
 * "history_search". Each history change writes the whole list back as JSON and then reloads it
 * through getHistorySearch. After a reload that parses, historyBeans holds a new list that matches
 * what was stored.
 */
package com.alribex.ubuy.modular.search

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.content.Context
import android.text.TextUtils
import com.alribex.ubuy.bean.SearchBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 热词View Model
 */
class SearchViewModel : ViewModel() {
    /**
     * Set only by getHotSearch, and has no value until that is called.
     */
    var hotBeans = MutableLiveData<List<SearchBean>>()
    /**
     * Typed as ArrayList rather than List because addHistory and clearHistory change the held list
     * in place before persisting it.
     */
    var historyBeans = MutableLiveData<ArrayList<SearchBean>>()

    /**
     * 获取热搜数据
     */
    fun getHotSearch() {
        // Eleven hard-coded entries in display order; nothing is read from storage or the network.
        val list = ArrayList<SearchBean>()
        list.add(SearchBean("连衣裙"))
        list.add(SearchBean("婴儿服"))
        list.add(SearchBean("修身西服"))
        list.add(SearchBean("晾衣架"))
        list.add(SearchBean("洗衣液"))
        list.add(SearchBean("童袜"))
        list.add(SearchBean("化妆品"))
        list.add(SearchBean("眼霜"))
        list.add(SearchBean("润肤霜"))
        list.add(SearchBean("打底裤"))
        list.add(SearchBean("女装"))

        // Assigning value through the setter must happen on the main thread.
        hotBeans.value = list
    }

    /**
     * 获取历史搜索数据
     * 利用Sharedpreferences保存历史搜索
     */
    fun getHistorySearch(context: Context) {
        val sharedPreferences = context.getSharedPreferences("history_search", Context.MODE_PRIVATE)
        // A missing key gives "[]", which parses to an empty list, so observers receive an empty
        // history rather than no value at all.
        val history = sharedPreferences.getString("history", "[]")
        if (history != null && history.isNotEmpty()) {
            val gson = Gson()
            // The safe cast leaves searchBeans null when the JSON parses to null, and then the
            // previous value is kept.
            val searchBeans = gson.fromJson<Any>(
                history,
                object : TypeToken<ArrayList<SearchBean>>() {}.type
            ) as? ArrayList<SearchBean>
            if (searchBeans != null) {
                historyBeans.value = searchBeans
            }
        }
    }

    /**
     * 将搜索内容添加到历史记录
     */
    fun addHistory(context: Context, searchBean: SearchBean) {
        // 进行同时添加去重
        if (historyBeans.value != null) {
            // Removes at most the first entry whose non-empty tag equals the new tag, then breaks
            // at once so the loop never runs on the shortened list. Entries with an empty tag are
            // never matched. Example: history [A, B, C] plus B becomes [A, C], then [B, A, C]
            // after the insert below.
            for (index in historyBeans.value!!.indices) {
                val searchBeanHistory = historyBeans.value!!.get(index)
                if (searchBeanHistory != null && !TextUtils.isEmpty(searchBeanHistory.tag)) {
                    if (TextUtils.equals(searchBeanHistory.tag, searchBean.tag)) {
                        historyBeans.value!!.remove(searchBeanHistory)
                        break
                    }
                }
            }
        }
        // 添加到第一个位置
        historyBeans.value?.add(0, searchBean)
        val gson = Gson()
        val json = gson.toJson(historyBeans.value)
        val sharedPreferences = context.getSharedPreferences("history_search", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // The whole list is serialized and replaces the stored value. commit writes before it
        // returns, and the reload then gives historyBeans.value a newly parsed list.
        editor.remove("history")
        editor.putString("history", json)
        editor.commit()
        getHistorySearch(context)
    }

    /**
     * 清除历史记录
     */
    fun clearHistory(context: Context) {
        // Empties the held list and removes the key, so the reload reads the "[]" default and
        // assigns a new empty list.
        historyBeans.value!!.clear()
        val sharedPreferences = context.getSharedPreferences("history_search", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.remove("history")
        editor.commit()
        getHistorySearch(context)
    }
}
