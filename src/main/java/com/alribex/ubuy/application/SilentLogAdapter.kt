/*
 * A Logger adapter that prints nothing, because isLoggable answers false for every priority and
 * tag.
 */
package com.alribex.ubuy.application

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.FormatStrategy
import com.orhanobut.logger.PrettyFormatStrategy

/**
 * 定义无日志打印的适配器
 */
class SilentLogAdapter(private val formatStrategy: PrettyFormatStrategy,
                       strategy: FormatStrategy) : AndroidLogAdapter(strategy) {
    override fun isLoggable(priority: Int, tag: String?): Boolean {
        return false
    }
}
