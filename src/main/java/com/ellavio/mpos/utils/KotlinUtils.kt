package com.ellavio.mpos.utils

import android.os.SystemClock
import android.view.View

/** Small view helpers for the Kotlin screens. */
object KotlinUtils {

    /** Taps closer than this to the one before are dropped (a double tap acts once). */
    private const val SAFE_CLICK_INTERVAL_MS = 600L

    @JvmStatic
    fun setSafeClickListener(view: View, onClick: () -> Unit) {
        var lastClick = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (lastClick == 0L || now - lastClick >= SAFE_CLICK_INTERVAL_MS) {
                lastClick = now
                onClick()
            }
        }
    }
}
