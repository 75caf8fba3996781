/*
 * Lets the user pick a birth date on three linked wheel pickers (year, month, day) and saves it to
 * the profile. The year wheel runs from 1940 to the current year. The month and day lists are
 * rebuilt whenever the year or month changes, and they stop at today in the current year and
 * month, so no future date can be picked. The year, month and day fields hold the current
 * selection and are updated by the picker listeners. Saving sends a zero-padded year-month-day
 * string and returns it to the caller as the result.
 */
package com.zenrilor.me.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.ext.selectBy
import com.zenrilor.orc.util.string.getInt
import com.zenrilor.widget.actionbar.defaultRightTextView
import com.zenrilor.widget.recyclerview.manager.PickerLayoutManager
import com.zenrilor.widget.recyclerview.picker.PickerRecyclerView
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeToastKt
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.net.MeiUser
import com.net.network.chick.user.EditMyProfileRequest
import kotlinx.android.synthetic.main.activity_edit_birthday.*
import java.util.Calendar

class EditBirthdayActivity : MeiCustomBarActivity() {

    /**
     * Holds the current selection; month is 1-based (1..12), unlike Calendar.MONTH, which is
     * 0-based.
     */
    private var day = 0
    private var month = 0
    private var year = 0

    /**
     * Each string list runs parallel to its Int list: picker position i shows yearListStr[i] and
     * selects yearList[i]. The adapters hold these same list objects, so the lists are cleared and
     * refilled in place, never replaced.
     */
    private val yearListStr = arrayListOf<String>()
    private val yearList = arrayListOf<Int>()
    private val yearAdapter by lazy { PickerRecyclerView.PickerAdapter(yearListStr, Gravity.END or Gravity.CENTER_VERTICAL) }
    private val monthListStr = arrayListOf<String>()
    private val monthList = arrayListOf<Int>()
    private val monthAdapter by lazy { PickerRecyclerView.PickerAdapter(monthListStr, Gravity.CENTER) }

    private val dayListStr = arrayListOf<String>()
    private val dayList = arrayListOf<Int>()
    private val dayAdapter by lazy { PickerRecyclerView.PickerAdapter(dayListStr, Gravity.START or Gravity.CENTER_VERTICAL) }

    /**
     * The stored profile date, split on "-" in initView; it is empty when no user or birthday
     * exists.
     */
    private var birthday = ""

    private fun editBirthday() {
        // Pads to two digits: year 1990, month 3, day 7 gives "1990-03-07".
        val monthStr = if (month < 10) "0$month" else month.toString()
        val dayStr = if (day < 10) "0$day" else day.toString()
        val date="$year-$monthStr-$dayStr"
        showLoading(true)
        // On success, the same date string goes back as the "result_edit_info" extra with
        // RESULT_OK and the screen closes; otherwise it stays open. The trailing lambda turns the
        // loading indicator off.
        apiSpiceMgr.executeToastKt(EditMyProfileRequest("birthday", date), {
            if (it.isSuccess()) {
                val intent = Intent()
                intent.putExtra("result_edit_info", date)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }) { showLoading(false) }
    }

    /**
     * 1、3、5、7、8、10、12月有31天；
     * 4、6、9、11月有30天；
     * 2月闰年有29天，非闰年有28天。
     * 年份是400的倍数，或能被4整除而不能被100整除的年份是闰年。
     */
    private fun generateDayListForMonth() {
        dayList.clear()
        dayListStr.clear()
        // When the selected year and month are the current ones, days end at today: on the 15th
        // the list is 1..15. MONTH is 0-based, hence the +1.
        if (year == Calendar.getInstance().get(Calendar.YEAR) && month == Calendar.getInstance().get(Calendar.MONTH) + 1) {
            val dayTotal = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
            for (i in 1..dayTotal) {
                dayList.add(i)
                dayListStr.add("${i}日")
            }
            return
        }
        when (month) {
            1, 3, 5, 7, 8, 10, 12 -> for (i in 1..31) {
                dayList.add(i)
                dayListStr.add("${i}日")
            }
            // Leap-year test: 2000 and 1996 get 29 days, while 1900 and 2023 get 28.
            2 -> if (year % 400 == 0 || year % 4 == 0 && year % 100 != 0) {
                for (i in 1..29) {
                    dayList.add(i)
                    dayListStr.add("${i}日")
                }
            } else {
                for (i in 1..28) {
                    dayList.add(i)
                    dayListStr.add("${i}日")
                }
            }
            else -> for (i in 1..30) {
                dayList.add(i)
                dayListStr.add("${i}日")
            }
        }
    }

    private fun generateMonthListForYear() {
        monthList.clear()
        monthListStr.clear()
        // In the current year only months up to the current one are listed: in March, 1..3.
        if (year == Calendar.getInstance().get(Calendar.YEAR)) {
            val temp = Calendar.getInstance().get(Calendar.MONTH) + 1
            for (i in 1..temp) {
                monthList.add(i)
                monthListStr.add("${i}月")
            }
            return
        }
        for (i in 1..12) {
            monthList.add(i)
            monthListStr.add("${i}月")
        }
    }

    private fun initView() {
        // The year list is only appended to, never cleared, so initView must run once.
        for (i in 1940..Calendar.getInstance().get(Calendar.YEAR)) {
            yearList.add(i)
            yearListStr.add("${i}年")
        }
        select_year_recycler.layoutManager = PickerLayoutManager(this, select_year_recycler, 1, false, 5, 0.6f, true).apply {
            onSelectedViewListener = object : PickerLayoutManager.OnSelectedViewListener {
                override fun onSelectedView(view: View?, position: Int) {
                    year = yearList[position]
                    // Looks up the old month's index before rebuilding. Both month lists start at
                    // 1, so a surviving index keeps the same month. If the list got shorter, for
                    // example month 8 when switching to the current year in March (index 7, size
                    // 3), it falls back to month 1 and scrolls that picker to the top.
                    val indexMonth = monthListStr.indexOfFirst { it == "${month}月" }
                    generateMonthListForYear()
                    monthAdapter.notifyDataSetChanged()
                    if (indexMonth < monthList.size && indexMonth != -1) {
                        month = monthList[indexMonth]
                    } else {
                        month = monthList[0]
                        select_month_recycler.scrollToPosition(0)
                    }
                    // The day is handled the same way, after the month has settled, because the
                    // day list depends on it: day 31 moving to February 2023 gives index 30, which
                    // is not below 28, so day 1 is used.
                    val indexDay = dayListStr.indexOfFirst { it == "${day}日" }
                    generateDayListForMonth()
                    dayAdapter.notifyDataSetChanged()
                    if (indexDay < dayList.size && indexDay != -1) {
                        day = dayList[indexDay]
                    } else {
                        day = dayList[0]
                        select_day_recycler.scrollToPosition(0)
                    }
                }
            }
        }
        select_month_recycler.layoutManager = PickerLayoutManager(this, select_month_recycler, 1, false, 5, 0.6f, true).apply {
            onSelectedViewListener = object : PickerLayoutManager.OnSelectedViewListener {
                override fun onSelectedView(view: View?, position: Int) {
                    // A month change only rebuilds the days; the year is unaffected.
                    month = monthList[position]
                    val indexDay = dayListStr.indexOfFirst { it == "${day}日" }
                    generateDayListForMonth()
                    dayAdapter.notifyDataSetChanged()
                    if (indexDay < dayList.size && indexDay != -1) {
                        day = dayList[indexDay]
                    } else {
                        day = dayList[0]
                        select_day_recycler.scrollToPosition(0)
                    }
                }
            }
        }
        select_day_recycler.layoutManager = PickerLayoutManager(this, select_day_recycler, 1, false, 5, 0.6f, true).apply {
            onSelectedViewListener = object : PickerLayoutManager.OnSelectedViewListener {
                override fun onSelectedView(view: View?, position: Int) {
                    // The day is a leaf; no other list depends on it.
                    day = dayList[position]
                }

            }
        }
        select_year_recycler.adapter = yearAdapter
        select_month_recycler.adapter = monthAdapter
        select_day_recycler.adapter = dayAdapter
        // Needs at least three dash-separated parts; the current year, Calendar MONTH and
        // DAY_OF_MONTH values are passed to getInt as fallbacks. With fewer parts, for example an
        // empty birthday, the default is 1990-01-01.
        birthday.split("-").apply {
            if (this.size > 2) {
                year = this[0].getInt(Calendar.getInstance().get(Calendar.YEAR))
                month = this[1].getInt(Calendar.getInstance().get(Calendar.MONTH))
                day = this[2].getInt(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
            } else {
                year = 1990
                month = 1
                day = 1
            }
        }
        // Both generators read only the year and month fields, so their order does not matter
        // here, unlike in the listeners.
        generateDayListForMonth()
        generateMonthListForYear()
        yearAdapter.notifyDataSetChanged()
        monthAdapter.notifyDataSetChanged()
        dayAdapter.notifyDataSetChanged()
        // Scrolls each picker to the loaded value. selectBy is given the found index, or the last
        // index as the alternative when the value is absent (-1).
        yearListStr.indexOfFirst { it == "${year}年" }.apply {
            select_year_recycler.scrollToPosition((this > -1).selectBy(this, yearList.size - 1))
        }
        monthListStr.indexOfFirst { it == "${month}月" }.apply {
            select_month_recycler.scrollToPosition((this > -1).selectBy(this, monthList.size - 1))
        }
        dayListStr.indexOfFirst { it == "${day}日" }.apply {
            select_day_recycler.scrollToPosition((this > -1).selectBy(this, dayList.size - 1))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_birthday)

        birthday = MeiUser.getSharedUser()?.birthday ?: ""

        title = Cxt.getStr(R.string.edit_birthday)
        val saveView = defaultRightTextView(Cxt.getStr(R.string.save), Cxt.getColor(R.color.color_000000))
        setCustomView(saveView, 1)
        // Saves whatever the three fields hold when the button is tapped.
        saveView.setOnClickListener {
            editBirthday()
        }
        initView()
    }
}
