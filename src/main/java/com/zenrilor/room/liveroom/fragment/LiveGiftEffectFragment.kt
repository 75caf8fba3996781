/*
 * Plays full-screen SVGA gift animations one at a time, fed by incoming IM gift messages for the
 * current broadcast. The IM listener filters messages and passes each gift to handleIMEvent, which
 * appends it to a FIFO queue. If the fragment is hidden, it shows itself and starts the head of
 * the queue. Each animation's finish or error, and any gift without a usable URL, calls showNext.
 * showNext plays the next gift or hides the fragment once the queue is empty. The fragment's
 * visibility serves as the "busy" flag, so gifts that arrive while it is visible just wait in the
 * queue.
 */
package com.zenrilor.room.liveroom.fragment

import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.zenletor.im.bindEventLifecycle
import com.zenletor.im.custom.CustomType
import com.zenletor.im.custom.chick.SendGiftData
import com.zenletor.im.listener.IMAllEventManager
import com.zenletor.im.mapToMeiMessage
import com.zenletor.im.message.CustomMessage
import com.zenrilor.orc.event.postAction
import com.zenrilor.room.dialog.giftInfoList
import com.zenrilor.room.liveroom.isPortrait
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.CustomSupportFragment
import com.zenrilor.wood.util.logDebug
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tencent.imsdk.TIMMessage
import java.net.URL
import java.util.LinkedList
import kotlin.TypeCastException

class LiveGiftEffectFragment : CustomSupportFragment() {

    /**
     * Setting false hides a visible fragment at once, but gifts already queued stay in
     * giftAnimList; setting true shows nothing until the next gift arrives.
     */
    var showGift = true
        set(value) {
            field = value
            if (isVisible && !showGift) {
                activity?.supportFragmentManager?.beginTransaction()
                    ?.hide(this)
                    ?.commitNowAllowingStateLoss()
            }
        }

    /**
     * Compared as a string with each message's peer, so with the default 0 only messages whose
     * peer is "0" get through.
     */
    var broadcastId = 0

    // Forwards gift messages of the current broadcast to the effect queue
    private val checkNewEvent by lazy {
        object : IMAllEventManager() {
            override fun onNewMessages(msgs: MutableList<TIMMessage>?): Boolean {
                msgs?.toList().orEmpty().map { mapToMeiMessage(it) }
                    .filterIsInstance<CustomMessage>()
                    .filter { !it.isDeleted }
                    .filter { it.peer == broadcastId.toString() }
                    .filter { it.customMsgType == CustomType.sendGift }
                    .forEach {
                        // A payload that is not SendGiftData becomes null, which handleIMEvent
                        // does not queue but still answers with the success action.
                        handleIMEvent(it.customInfo?.data as? SendGiftData)
                    }
                // The filtering above never changes the result; the base class decides what is
                // returned.
                return super.onNewMessages(msgs)
            }
        }
    }

    /**
     * Holds only pending gifts; the one playing has already been polled out.
     */
    private val giftAnimList = LinkedList<SendGiftData>()

    private fun addGiftQueue(giftInfo: SendGiftData) {
        giftAnimList.addLast(giftInfo)
        // Hidden means nothing is playing, so the gift starts right away; if visible, it waits for
        // showNext. Example: three gifts arrive while hidden, the first plays and two stay queued.
        if (!isVisible) {
            activity?.supportFragmentManager?.beginTransaction()
                ?.show(this)
                ?.commitNowAllowingStateLoss()
            val nextGiftInfo = giftAnimList.poll()
            if (nextGiftInfo != null) {
                showGiftAnim(nextGiftInfo)
            }
        }
    }

    /**
     * The message's own effect URL takes precedence; otherwise the gift is looked up in
     * giftInfoList by giftId. No match (first throws) or a malformed URL gives null.
     */
    private fun getGiftResForType(info: SendGiftData): URL? {
        return try {
            if (info.giftEffect.isNotEmpty()) {
                URL(info.giftEffect)
            } else {
                val giftInfo = giftInfoList.first { it.giftId == info.giftId }
                URL(giftInfo.giftEffect.orEmpty())
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun showGiftAnim(giftInfo: SendGiftData) {
        val url = getGiftResForType(giftInfo)
        // A gift without a URL is skipped and the queue advances, but only while the fragment is
        // added.
        if (url == null) {
            if (isAdded) {
                showNext()
            }
            return
        }
        SVGAParser.shareParser().decodeFromURL(url, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // Decoding is asynchronous, so the fragment may have been detached by the time it
                // completes.
                if (!isAdded) return
                logDebug("FullScreenGiftFragment", "onComplete")
                val svgaDrawable = SVGADrawable(videoItem)
                requireView().findViewById<SVGAImageView>(R.id.svg_image)
                    .setCallback(object : SVGACallback {
                        @SuppressLint("ResourceType", "SetTextI18n")
                        override fun onStep(frame: Int, percentage: Double) {
                        }

                        override fun onRepeat() {

                        }

                        override fun onPause() {
                        }

                        // Each finished animation hands control back to the queue.
                        override fun onFinished() {
                            if (isAdded) {
                                showNext()
                            }
                            logDebug("FullScreenGiftFragment", "onFinished")
                        }

                    })
                val isPortrait = activity?.isPortrait()
                val layoutParams =
                    requireView().findViewById<SVGAImageView>(R.id.svg_image).layoutParams
                        ?: throw TypeCastException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
                // Portrait fills the screen width and scales the height by the video's aspect
                // ratio. Example: width 1080 and video 750x1334 give a height of 1080*1334/750 =
                // 1920. Landscape fills the height and scales the width the same way, using
                // whole-screen metrics rather than the parent's size.
                if (isPortrait == true) {
                    layoutParams.width = Resources.getSystem().displayMetrics.widthPixels
                    layoutParams.height =
                        (Resources.getSystem().displayMetrics.widthPixels * videoItem.videoSize.height / videoItem.videoSize.width).toInt()
                } else {
                    layoutParams.height = Resources.getSystem().displayMetrics.heightPixels
                    layoutParams.width =
                        (Resources.getSystem().displayMetrics.heightPixels * videoItem.videoSize.width / videoItem.videoSize.height).toInt()
                }
                logDebug("FullScreenGiftFragment", "height=${layoutParams.height}")
                requireView().findViewById<SVGAImageView>(R.id.svg_image).layoutParams =
                    layoutParams
                requireView().findViewById<SVGAImageView>(R.id.svg_image)
                    .setImageDrawable(svgaDrawable)
                requireView().findViewById<SVGAImageView>(R.id.svg_image).startAnimation()
            }

            // A decode failure is treated like a missing URL: the gift is skipped.
            override fun onError() {
                if (isAdded) {
                    logDebug("FullScreenGiftFragment", "onError")
                    showNext()
                }
            }

        })
    }

    /**
     * An empty queue hides the fragment, which lets addGiftQueue start the next gift that arrives.
     */
    internal fun showNext() {
        val nextGiftInfo = giftAnimList.poll()
        if (nextGiftInfo != null) {
            showGiftAnim(nextGiftInfo)
        } else {
            activity?.supportFragmentManager?.beginTransaction()
                ?.hide(this)
                ?.commitNowAllowingStateLoss()
        }
    }

    fun handleIMEvent(giftData: SendGiftData?) {
        // While showGift is false, gifts are dropped rather than queued, yet the success action is
        // still posted.
        if (showGift && giftData != null) {
            addGiftQueue(giftData)
        }
        postAction("SEND_GIFT_SUCCESS_ACTION", true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_live_gift_effect, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes the effect layer full screen with the navigation bar hidden before the IM listener
        // is bound.
        ImmersionBar.with(this).fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init()
        checkNewEvent.bindEventLifecycle(this)
    }

}
