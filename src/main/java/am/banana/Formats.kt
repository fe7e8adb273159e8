/*
 * Formats durations, byte counts and country codes for display, clamping negative inputs to zero.
 */
package am.banana

import amo.re.banana.ber.R

import java.text.DecimalFormat
import java.util.Locale

object TimeFormatter {
    /** Milliseconds as hours, minutes and seconds, e.g. 3,723,000 gives "01:02:03". */
    fun formatDuration(millis: Long): String {
        // Negative values count as zero, giving "00:00:00".
        val seconds = maxOf(millis, 0L) / 1000
        // Hours do not wrap at a day: 90,000,000 ms gives "25:00:00".
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }

    /** Whole minutes, e.g. 90,000 gives "1". */
    fun formatMinutes(millis: Long) = (maxOf(millis, 0L) / 60000).toString()
}

object TrafficFormatter {
    /** 1024-based units with one decimal, e.g. 1536 gives "1.5KB"; below 1024 whole bytes. */
    fun formatBytes(bytes: Long): String {
        // Negative counts show as "0B".
        if (bytes < 1024) return "${maxOf(bytes, 0L)}B"
        var value = bytes / 1024.0
        var unit = 0
        // Stops at G, so 2^40 bytes gives "1024.0GB" rather than a larger unit.
        while (value >= 1024 && unit < 2) {
            value /= 1024
            unit++
        }
        return DecimalFormat("###.0").format(value) + "KMG"[unit] + "B"
    }
}

object CountryFlags {
    /**
     * Matching ignores case, so "JP" and "jp" give the same flag; unknown codes get the default
     * flag.
     */
    fun flagRes(country: String) = when (country.lowercase(Locale.ROOT)) {
        "us" -> R.drawable.flag_us
        "gb" -> R.drawable.flag_gb
        "jp" -> R.drawable.flag_jp
        "de" -> R.drawable.flag_de
        "sg" -> R.drawable.flag_sg
        else -> R.drawable.flag_default
    }
}
