/*
 * Shows gift banners for one broadcast from incoming IM messages. A listener bound to the
 * context's lifecycle keeps the non-deleted custom sendGift messages whose peer matches
 * broadcastId. It passes each one to handleIMEvent, which fills the top or bottom GiftBannerView.
 * showGift, combined with the login state, gates both the view's visibility and whether gifts are
 * shown.
 */
package com.zenrilor.superplayer.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.isGone
import com.zenletor.im.bindEventLifecycle
import com.zenletor.im.custom.CustomType
import com.zenletor.im.custom.chick.SendGiftData
import com.zenletor.im.listener.IMAllEventManager
import com.zenletor.im.mapToMeiMessage
import com.zenletor.im.message.CustomMessage
import com.zenrilor.orc.ext.layoutInflaterKtToParentAttach
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.wood.R
import com.tencent.imsdk.TIMMessage

class LiveGiftBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Compared as a string against each message's peer, so the default 0 matches only the peer
     * "0".
     */
    var broadcastId = 0

    private val checkNewEvent :IMAllEventManager by lazy {
        object : IMAllEventManager() {


            /**
             * A customInfo payload that is not SendGiftData becomes null, and handleIMEvent then
             * ignores it. The return value comes from the superclass.
             */
            override fun onNewMessages(msgs: MutableList<TIMMessage>?): Boolean {
                ((msgs?: emptyList())
                    .map {
                        mapToMeiMessage(it)
                    }.filterIsInstance<CustomMessage>().filter {
                        !it.isDeleted
                    }.filter {
                        it.peer == broadcastId.toString()
                    }.filter {
                        it.customMsgType== CustomType.sendGift
                    }.forEach {

                        handleIMEvent(it.customInfo?.data as? SendGiftData)
                    })
                return super.onNewMessages(msgs)
            }

        }
    }

    init {
        layoutInflaterKtToParentAttach(R.layout.view_live_gift_banner)
        // Touching checkNewEvent here creates the lazy listener during construction.
        bindEventLifecycle(
            checkNewEvent,context
        )
    }


    fun handleIMEvent(giftData: SendGiftData?) {
        // Gifts are dropped while showGift is false, while no user is logged in, or when the
        // payload is null.
        if (showGift && JohnUser.getSharedUser().hasLogin()&&giftData!=null){
            if (findViewById<GiftBannerView>(R.id.top_gift_view).giftInfo==null){
                findViewById<GiftBannerView>(R.id.top_gift_view).refreshData(giftData)
            }else if (findViewById<GiftBannerView>(R.id.bottom_gift_view).giftInfo==null){
                findViewById<GiftBannerView>(R.id.bottom_gift_view).refreshData(giftData)
            }else if (findViewById<GiftBannerView>(R.id.top_gift_view).showTime<findViewById<GiftBannerView>(R.id.bottom_gift_view).showTime){
                findViewById<GiftBannerView>(R.id.top_gift_view).refreshData(giftData)
            }else{
                findViewById<GiftBannerView>(R.id.bottom_gift_view).refreshData(giftData)
            }
        }
    }

    /**
     * The initializer does not run the setter, so visibility changes only on later assignments,
     * which hide the view if either the flag or the login check is false.
     */
    var showGift = true
        set(value) {
            field = value
            isGone = !((value)&&JohnUser.getSharedUser().hasLogin())
        }


}
