/*
 * Lets the user type a theatre name and search. The last few searched keywords are kept in MMKV
 * and shown newest first as tappable tags. Submitting from the keyboard or tapping a tag goes
 * through search, which saves the keyword before opening the result screen. The tag list is
 * rebuilt in onResume, so keywords saved during a search appear when the user comes back. An event
 * bus action can clear the input and reopen the keyboard.
 */
package com.zenrilor.cloud_theatre.ui

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.event.mEventManager
import com.zenrilor.orc.ext.addTextChangedListener
import com.zenrilor.orc.ext.getIndexOrNull
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.orc.util.json.json2Obj
import com.zenrilor.orc.util.keyboard.hideKeyBoard
import com.zenrilor.orc.util.keyboard.showKeyBoardDelay
import com.zenrilor.orc.util.save.initMMKV
import com.zenrilor.orc.util.save.putMMKV
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.MeiCustomActivity
import com.net.model.chick.cloud.HistoryKey
import com.tencent.mmkv.MMKV
import com.zhy.view.flowlayout.TagFlowLayout

class SearchTheatreListActivity : MeiCustomActivity() {
    /**
     * MMKV key under which the whole HistoryKey object is stored and later read back as a JSON
     * string.
     */
    private val keyWordList = "HISTORY_KEY_LIST"

    /**
     * Records a searched keyword so that the history never holds more than three entries, and a
     * repeated search moves to the newest slot instead of being duplicated. The result is written
     * back under the same MMKV key.
     */
    private fun addHistoryKey(key: String) {
        var historyKey = getHistoryKey()
        val list = historyKey?.dataList
        if (historyKey == null || list.isNullOrEmpty()) {
            //if history key is empty ,create a new key data list .
            historyKey = HistoryKey()
            historyKey.dataList = arrayListOf<HistoryKey.KeyBean>().apply {
                this.add(HistoryKey.KeyBean().apply {
                    this.time = System.currentTimeMillis()
                    this.keyStr = key
                })
            }
        } else {
            //if contain same key ,remove it and insert a new one .
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                historyKey.dataList?.removeIf { it.keyStr == key }
            } else {
                val i = historyKey.dataList?.indexOfLast { it.keyStr == key }
                i?.let { if (it != -1) historyKey.dataList?.removeAt(it) }
            }
            //if dataList holds three or more records
            val size = historyKey.dataList?.size ?: 0
            // Example: [a,b,c] plus d keeps the two newest by time, giving [b,c,d]. Searching b
            // again instead removes b first, leaving size 2, so the result is [a,c,b].
            if (size >= 3) {
                //keep the two latest records and append the new key
                val keyBeanList = historyKey.dataList?.sortedBy { it.time }?.takeLast(2)
                val keyBean = HistoryKey.KeyBean().apply {
                    this.time = System.currentTimeMillis()
                    this.keyStr = key
                }
                historyKey.dataList?.clear()
                if (keyBeanList != null) {
                    historyKey.dataList?.addAll(keyBeanList)
                }
                historyKey.dataList?.add(keyBean)
            } else {
                val keyBean = HistoryKey.KeyBean().apply {
                    this.time = System.currentTimeMillis()
                    this.keyStr = key
                }
                historyKey.dataList?.add(keyBean)
            }
        }
        putMMKV(keyWordList, historyKey)
    }

    /**
     * Always returns a non-null object. MMKV is initialised first if its root directory is unset,
     * and when parsing yields nothing the empty HistoryKey built here is returned.
     */
    private fun getHistoryKey(): HistoryKey {
        var historyKey = HistoryKey()
        if (MMKV.getRootDir() == null) {
            Cxt.get()?.let { initMMKV(it) }
        }
        val json = MMKV.defaultMMKV().getString(keyWordList, "")
        if (json != null) {
            json.json2Obj(HistoryKey::class.java)?.let { historyKey = it }
        }
        return historyKey
    }

    /**
     * The adapter and the tag click handler both take this possibly-null list, and a keyword whose
     * keyStr is null becomes an empty string.
     */
    private fun getHistoryKeyStrList(): List<String>? {
        val historyKey = getHistoryKey()
        val dataList = historyKey.dataList
        //if list is empty return null ,else sort by time desc ,and convert list to string list .
        return if (dataList.isNullOrEmpty()) null else dataList.sortedByDescending { it.time }
            .map { it.keyStr ?: "" }
    }

    private fun initView() {
        // Only the search IME action is consumed. An empty field shows a toast instead of
        // searching, and other actions return false so default handling continues.
        findViewById<EditText>(R.id.input_et).setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    if (findViewById<EditText>(R.id.input_et).text.toString().isNotEmpty()) {
                        search()
                    } else {
                        UIToast.toast("请输入剧场名")
                    }
                    true
                }
                else -> {
                    false
                }
            }
        }

        findViewById<EditText>(R.id.input_et).addTextChangedListener {
            findViewById<ImageView>(R.id.delete_input).visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
        }
        findViewById<TextView>(R.id.dismiss_tv).setOnClickListener {
            this.finish()
        }
        findViewById<ImageView>(R.id.delete_input).setOnClickListener {
            findViewById<EditText>(R.id.input_et).setText("")
            findViewById<ImageView>(R.id.delete_input).visibility = View.GONE
        }
        // Listens for DELETE_KEY_WORD. A true payload clears the field, hides the delete icon, and
        // refocuses with the keyboard. False or null does nothing, and any other payload type is
        // only logged.
        mEventManager.bind(this, { action: String, obj: Any? ->
            if (action == "DELETE_KEY_WORD") {
                if (obj == null || obj is Boolean) {
                    if (obj == true) {
                        findViewById<EditText>(R.id.input_et).setText("")
                        findViewById<ImageView>(R.id.delete_input).visibility = View.GONE
                        findViewById<EditText>(R.id.input_et).requestFocus()
                        findViewById<EditText>(R.id.input_et).showKeyBoardDelay()
                    }
                } else {
                    Log.e(
                        "EventManagerKit",
                        "post action obj class not is bind obj class,post obj class is " +
                                "${obj.javaClass.simpleName},bind action obj is ${Boolean::class.javaObjectType.simpleName}"
                    )
                }
            }
        }, "DELETE_KEY_WORD")
        // Focus and the keyboard are requested at startup so the user can type straight away.
        findViewById<EditText>(R.id.input_et).requestFocus()
        findViewById<EditText>(R.id.input_et).showKeyBoardDelay()
    }

    /**
     * Saving the keyword before launching the result screen means the tags rebuilt in onResume on
     * return already include it.
     */
    private fun search() {
        findViewById<EditText>(R.id.input_et).hideKeyBoard()
        val key = findViewById<EditText>(R.id.input_et).text.toString()
        addHistoryKey(key)
        SearchTheatreListResultActivityLauncher.startActivity(this, key)
    }

    private fun showHistoryList() {
        val keyList = getHistoryKeyStrList()
        findViewById<TagFlowLayout>(R.id.tag_flow).setPadding(
                0, 0, (16 * resources.displayMetrics.density).toInt(), 0
        )
        findViewById<TagFlowLayout>(R.id.tag_flow).adapter = HistoryKeyAdapter(this, keyList)
        // Click positions index into the same keyList handed to the adapter, so a tap refills the
        // field with that tag's text and searches. getIndexOrNull skips positions out of range.
        findViewById<TagFlowLayout>(R.id.tag_flow).setOnTagClickListener { _, position, _ ->
            keyList?.getIndexOrNull(position)?.let {
                findViewById<EditText>(R.id.input_et).setText(it)
                search()
            }
            true
        }
    }

    /**
     * Passing 0, 0 here and in onPause turns off the window transition animation when leaving this
     * screen.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_theatre_list)

        initView()

    }

    override fun onPause() {
        overridePendingTransition(0, 0)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        showHistoryList()

        // Puts the cursor at the end of any text already in the field, such as a keyword filled in
        // by a tag tap.
        findViewById<EditText>(R.id.input_et).setSelection(findViewById<EditText>(R.id.input_et).text.toString().length)
    }
}
