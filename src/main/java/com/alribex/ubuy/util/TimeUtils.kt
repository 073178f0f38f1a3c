/*
 * Maps an hour of the day to an index from 0 to 12 using fixed time slots.
 */
package com.alribex.ubuy.util

object TimeUtils {

    /**
     * Hours before 8 map to 12; 8–9, 15–16 and 17–18 each share one index; hour 16 gives 6, and 23
     * or later gives 11.
     */
    fun TimeToPosition(hour: Int): Int {
        return when {
            hour < 8 -> 12
            hour < 10 -> 0
            hour < 11 -> 1
            hour < 12 -> 2
            hour < 13 -> 3
            hour < 14 -> 4
            hour < 15 -> 5
            hour < 17 -> 6
            hour < 19 -> 7
            hour < 21 -> 8
            hour < 22 -> 9
            hour < 23 -> 10
            else -> 11
        }
    }

}
