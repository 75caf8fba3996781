/*
 * Shows a paged gift picker for a live broadcast, sends the chosen gift and keeps a coin balance
 * label in step with the wallet. onViewCreated attaches the lazily built GiftPageAdapter to a
 * snapping RecyclerView, loads the inherited giftInfoList if it is empty, splits it into pages of
 * 8 and styles the dialog by type and theme. The selected gift is found by combining the adapter's
 * page index and in-page index into one list position. Sending, wallet reads and dismissal cleanup
 * go through the inherited sendGifts, getMyWallet and dismissSendGift. Recharge starts from the
 * button or from a "COIN_NOT_INSUFFICIENT" event, and a successful recharge reloads the balance.
 */
package com.zenrilor.room.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.flyco.roundview.RoundLinearLayout
import com.zenrilor.base.util.parseColor
import com.zenrilor.base.weight.relative.RoundConstraintLayout
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.event.mEventManager
import com.zenrilor.orc.ext.runOnUiThread
import com.zenrilor.room.adapter.GiftPageAdapter
import com.zenrilor.room.view.gift.GiftAnimView
import com.zenrilor.widget.recyclerview.banner.PageIndicatorView
import com.zenrilor.wood.R
import com.net.model.chick.room.BroadcastDetailResult
import com.net.model.gift.GiftInfoResult

class LiveSendGiftDialog : SendGiftDialog() {

    /**
     * Index of the page the snap helper last settled on; the scroll listener updates it and a
     * child click copies it into the adapter.
     */
    private var currPage = 0
    var contentId = 0
    var contentType = 1
    var type = 0
    var theme: BroadcastDetailResult.LiveTheme? = null
        set(value) {
            field = value
            giftPageAdapter.theme = value
        }
    var balance: Int = 0
        set(value) {
            field = value
            giftPageAdapter.blance = value
        }

    /**
     * Built on first access, so later changes to type do not reach an adapter that already exists.
     */
    private val giftPageAdapter: GiftPageAdapter by lazy {
        GiftPageAdapter(type, theme).apply {
            // A gift click records the page it came from, because the adapter's in-page index
            // alone cannot locate the gift in the flat giftInfoList.
            childItemClickListener = OnItemClickListener { _, _, _ ->
                preSelectedPageIndex = currPage
            }
            sendGiftClickItemListener = OnItemClickListener { _, _, _ ->

                giftInfoList.getOrNull(findSelectedPosition())?.let {

                    // The callback receives the balance after sending; the label is written only
                    // while the fragment is still added.
                    this@LiveSendGiftDialog.sendGifts(
                        view = requireView().findViewById<GiftAnimView>(R.id.gift_anim_view),
                        giftInfo = it,
                        balance = balance,
                        contentType = 1,
                        contentId = contentId,
                        dialogBack = {
                            balance = it
                            if (isAdded) {
                                requireView().findViewById<TextView>(R.id.balance_text).text = "余额:${balance}"
                            }
                        })
                }
            }
        }
    }

    /**
     * Assumes every page before the selected one holds exactly 8 gifts; page 2, index 3 gives
     * 2*8+3 = 19, the twentieth gift.
     */
    fun findSelectedPosition(): Int {
        return giftPageAdapter.preSelectedPageIndex * 8 + giftPageAdapter.preSelectedIndex
    }

    @SuppressLint("SetTextI18n")
    private fun initEvent() {
        requireView().findViewById<RoundLinearLayout>(R.id.recharge).setOnClickListener {
            showPayCoin()
        }
    }

    private fun setPageList() {
        // Group the gifts into pages of 8, keyed by the page's upper bound
        val map = LinkedHashMap<Int, MutableList<GiftInfoResult.GiftInfo>>()

        // Upper bound (exclusive, 1-based) of the page being filled; the map key for that page.
        var num = 8
        giftInfoList.forEach { giftInfo ->
            giftInfo.isSelect = false
            // With 10 gifts, the one at index 8 has position 9 > 8, so num becomes 16 and a second
            // page starts; the LinkedHashMap keeps pages in insertion order.
            if (giftInfoList.indexOf(giftInfo) + 1 > num) {
                num += 8
            }
            map.getOrPut(num) { mutableListOf() }.add(giftInfo)
        }

        val dataList = map.map { it.value }

        // After every flag was cleared, only the first gift of the first page starts out selected;
        // nothing happens when there are no gifts.
        dataList.getOrNull(0)?.getOrNull(0)?.isSelect = true

        giftPageAdapter.setList(dataList)

        // One indicator dot per page.
        requireView().findViewById<PageIndicatorView>(R.id.gift_indicator).buildIndicator(
            dataList.size,
            R.drawable.selector_gift_indicators
        )
    }

    /**
     * Does nothing once detached from an activity; after a successful recharge the wallet is read
     * again on the UI thread.
     */
    fun showPayCoin() {
        activity?.let {
            it.showPayCoinDialog { isRechargeSuccessful, _ ->
                if (isRechargeSuccessful) {
                    runOnUiThread {
                        getMyWallet {
                            if (isAdded) {
                                this.balance = it
                                requireView().findViewById<TextView>(R.id.balance_text).text =
                                    "余额:${this.balance}"
                            }
                        }
                    }
                }
            }
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The dialog closes instead of rebuilding its pages for the new configuration.
        dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_live_send_gift, container, false)

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clears the send state of the gift at the selected position and passes it to
        // dismissSendGift with this dialog's content id and type.
        giftInfoList.getOrNull(findSelectedPosition())?.let {
            it.isReSelect = false
            it.isSelect = false
            it.sendGiftCount = 0
            dismissSendGift(contentId, contentType, it)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()

        // The balance is refreshed each time the dialog resumes, for example after returning from
        // another screen.
        getMyWallet {
            if (isAdded) {
                balance = it
                requireView().findViewById<TextView>(R.id.balance_text).text = "余额:${balance}"
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pagerSnapHelper = PagerSnapHelper()
        // PagerSnapHelper refuses to attach to a RecyclerView that already has a fling listener,
        // so any existing one is removed first.
        requireView().findViewById<RecyclerView>(R.id.gift_recycler).onFlingListener = null
        pagerSnapHelper.attachToRecyclerView(requireView().findViewById(R.id.gift_recycler))
        requireView().findViewById<RecyclerView>(R.id.gift_recycler).adapter = giftPageAdapter


        requireView().findViewById<RecyclerView>(R.id.gift_recycler)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // With zero velocity the snap helper returns the page currently settled
                        // on, which drives both the indicator and currPage.
                        val pageCount = pagerSnapHelper.findTargetSnapPosition(
                            requireView().findViewById<RecyclerView>(R.id.gift_recycler).layoutManager,
                            0,
                            0
                        )
                        requireView().findViewById<PageIndicatorView>(R.id.gift_indicator).selectIndex(
                            pageCount
                        )
                        currPage = pageCount
                    }
                }
            })

        // The binding is tied to this fragment's lifecycle; a payload that is neither null nor
        // Boolean is only logged.
        mEventManager.bind(lifecycleOwner = this, action = { action: String, obj: Any? ->
            if (action == "COIN_NOT_INSUFFICIENT") {
                if (obj == null || obj is Boolean) {
                    if (isAdded) {
                        showPayCoin()
                    }
                } else {
                    Log.e(
                        "EventManagerKit",
                        "post action obj class not is bind obj class,post obj class is " +
                                obj.javaClass.simpleName +
                                ",bind action obj is " +
                                Boolean::class.javaObjectType.simpleName
                    )
                }
            }
        }, "COIN_NOT_INSUFFICIENT")
        // When the list must be fetched, pages are built only if the response filled it.
        if (giftInfoList.isEmpty()) {
            requestGiftInfo {
                if (giftInfoList.isNotEmpty()) {
                    setPageList()
                }
            }
        } else {
            setPageList()
        }

        // Type 0 takes colours from the theme, falling back to white background and dark grey text
        // when the theme or a field is missing; other types use a fixed translucent black style.
        if (type == 0) {
            val backgroundColor = (theme?.rgbAlertBackground ?: "#ffffff")
                .parseColor(Cxt.getColor(android.R.color.white))

            val textColor =
                (theme?.rgbAlertText ?: "#333333").parseColor(Cxt.getColor(R.color.color_333333))

            requireView().findViewById<RoundConstraintLayout>(R.id.root_layout).delegate
                .backgroundColor = backgroundColor

            requireView().findViewById<TextView>(R.id.balance_text).setTextColor(textColor)

            // The top image is hidden only when the theme sets alertBlack to true.
            requireView().findViewById<ImageView>(R.id.top_bg).visibility =
                if (theme?.alertBlack == true) View.GONE else View.VISIBLE
        } else {
            val backgroundColor = Cxt.getColor(R.color.color_al90_black)

            requireView().findViewById<RoundConstraintLayout>(R.id.root_layout).delegate
                .backgroundColor = backgroundColor

            requireView().findViewById<TextView>(R.id.balance_text).setTextColor(Color.WHITE)

            requireView().findViewById<ImageView>(R.id.top_bg).visibility =
                View.GONE
        }
        // The recharge button is wired after the view is fully set up.
        initEvent()
    }
}
