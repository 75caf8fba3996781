package com.zenrilor.orc.util.date

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun dateNow(): Date = Date()

fun Date.formatToString(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)

fun formatDateToPattern(millis: Long, pattern: String): String = Date(millis).formatToString(pattern)

/** True once the current hour of day is at or past [hour]. */
fun outpaceCurrHour(hour: Int): Boolean = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= hour

/** Time left until [beginTime] (epoch milliseconds) as HH:mm:ss; "" once it has come. */
fun formatLongTimeDown(beginTime: Long, nowMillis: Long = System.currentTimeMillis()): String {
    val left = (beginTime - nowMillis) / 1000
    if (left <= 0) return ""
    return String.format(Locale.US, "%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60)
}

/** Milliseconds as mm:ss. */
fun Long.formatTimeMS(): String {
    val s = this / 1000
    return String.format(Locale.US, "%02d:%02d", s / 60, s % 60)
}

/** Milliseconds as whole seconds, e.g. "3s". */
fun formatTimeS(millis: Long): String = "${millis / 1000}s"

/** A time "yyyy-MM-dd HH:mm:ss" as how long ago it was; the text itself when it does not parse. */
fun String?.formatDataBefore(nowMillis: Long = System.currentTimeMillis()): String {
    if (this.isNullOrEmpty()) return ""
    val time = try {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(this)?.time
    } catch (e: ParseException) {
        null
    } ?: return this
    val minutes = (nowMillis - time) / 60_000
    return when {
        minutes < 1 -> "刚刚"
        minutes < 60 -> "${minutes}分钟前"
        minutes < 24 * 60 -> "${minutes / 60}小时前"
        minutes < 30 * 24 * 60 -> "${minutes / (24 * 60)}天前"
        else -> Date(time).formatToString("yyyy-MM-dd")
    }
}

/** Chat time of an epoch-seconds stamp: HH:mm today, 昨天 HH:mm, MM-dd HH:mm this year, else the date. */
fun Long.chatTimeString(nowMillis: Long = System.currentTimeMillis()): String {
    val date = Date(this * 1000)
    val then = Calendar.getInstance().apply { time = date }
    val now = Calendar.getInstance().apply { timeInMillis = nowMillis }
    val sameYear = then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
    val dayDiff = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR)
    return when {
        sameYear && dayDiff == 0 -> date.formatToString("HH:mm")
        sameYear && dayDiff == 1 -> "昨天 " + date.formatToString("HH:mm")
        sameYear -> date.formatToString("MM-dd HH:mm")
        else -> date.formatToString("yyyy-MM-dd")
    }
}
