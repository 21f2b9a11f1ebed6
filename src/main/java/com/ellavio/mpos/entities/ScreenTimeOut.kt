package com.ellavio.mpos.entities

/**
 * The screen time-out choices of the device settings: after [value] seconds without a touch the
 * screen dims ([NEVER]: it never does). [id] is what the setting default_screen_timeout stores.
 */
enum class ScreenTimeOut(val id: Int, val value: Int) {
    NEVER(0, 0),
    SECONDS_30(1, 30),
    MINUTE_1(2, 60),
    MINUTES_2(3, 120),
    MINUTES_5(4, 300),
    MINUTES_10(5, 600);

    companion object {
        /** The choice with the id; an unknown id counts as [NEVER]. */
        fun findById(id: Int): ScreenTimeOut = entries.firstOrNull { it.id == id } ?: NEVER
    }
}
