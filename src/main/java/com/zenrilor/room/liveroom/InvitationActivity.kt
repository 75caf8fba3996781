/*
 * Shows a snapping carousel of invitation images built from the invite info passed in, and lets
 * the user save or share the centred card as a picture. onCreate binds the @Boom fields, sets up
 * the title bar and calls initView. initView fills invitationList, wires the snap listener and the
 * three buttons. The snap listener keeps mSelectIndex in step with the centred page. Each button
 * renders that page's item view to a bitmap through getViewBitmap, then saves it to the gallery or
 * hands it to ShareManager as base64, and shows a toast if the image cannot be built.
 */
package com.zenrilor.room.liveroom

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.zenrilor.orc.ActivityLauncher
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.orc.util.image.bitmapToBase64
import com.zenrilor.orc.util.image.saveImgToGallery
import com.zenrilor.room.adapter.ThumbnailAdapter
import com.zenrilor.room.adapter.layoutmanager.ThumbnailLayoutManager
import com.zenrilor.widget.round.RoundImageView
import com.zenrilor.wood.R
import com.zenrilor.wood.dialog.share.ShareData
import com.zenrilor.wood.dialog.share.ShareManager
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.zenrilor.wood.util.logDebug
import com.net.model.chick.room.BroadcastDetailResult
import com.net.model.invitation.InvitationBean
import kotlinx.android.synthetic.main.activity_invitation.*
import launcher.Boom

class InvitationActivity : MeiCustomBarActivity() {

    @Boom
    var mInvitation: BroadcastDetailResult.InviteInfo? = null

    @Boom
    var mTime: String? = null

    @Boom
    var mTitle: String? = null

    /**
     * Backing list shared with the adapter by reference, so it is changed in place and the adapter
     * is notified rather than given a new list.
     */
    val invitationList = ArrayList<InvitationBean>()

    private val adapter: ThumbnailAdapter by lazy { ThumbnailAdapter(invitationList) }

    /**
     * Position of the snapped page; it starts at 0, so the first card is captured if the user has
     * not scrolled yet.
     */
    private var mSelectIndex = 0

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size; the view must already be
     * laid out, because a zero width or height makes Bitmap.createBitmap throw.
     */
    private fun getCacheBitmapFromView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    /**
     * Returns null when the selected position has no attached view, for example when it is not
     * laid out. The cover's corner radius is set to 0 only for the capture, so the image has
     * square corners. It is then put back to 19dp, e.g. 57px at density 3.
     */
    private fun getViewBitmap(): Bitmap? {
        val viewSelect = (page_rv.layoutManager as? LinearLayoutManager)?.findViewByPosition(mSelectIndex)
            ?.findViewById<ConstraintLayout>(R.id.item_control_view)
        val view =
            (page_rv.layoutManager as? LinearLayoutManager)?.findViewByPosition(mSelectIndex)?.findViewById<RoundImageView>(
                R.id.invitation_cover,
            )
        return if (viewSelect != null) {
            view?.setRadius(0f)
            val bitmapSelect = getCacheBitmapFromView(viewSelect)
            view?.setRadius((19 * resources.displayMetrics.density).toInt())
            bitmapSelect
        } else {
            null
        }
    }

    private fun initView() {
        page_rv.adapter = adapter
        page_rv.layoutManager = ThumbnailLayoutManager(this)
        val snapHelperGravity = GravitySnapHelper(Gravity.CENTER)
        snapHelperGravity.setSnapToPadding(true)
        snapHelperGravity.setSnapListener {
            mSelectIndex = it
            page_indicator.selectIndex(it)
        }
        snapHelperGravity.attachToRecyclerView(page_rv)

        // Nothing is built when there is no invite info or its image list is null or empty; each
        // image entry becomes one InvitationBean carrying the shared avatar, nickname, logo, time
        // and title.
        mInvitation?.apply info@{
            if (!inviteImage.isNullOrEmpty()) {
                inviteImage?.map {
                    InvitationBean().apply {
                        image = it
                        avatar = this@info.avatar
                        nickname = this@info.nickname
                        inviteImageLogo = this@info.inviteImageLogo
                        time = "直播时间：${this@InvitationActivity.mTime}"
                        title = this@InvitationActivity.mTitle
                    }
                }.apply {
                    // Cleared first so a second run replaces the pages instead of appending to
                    // them; the indicator is then rebuilt for the new page count, with 8dp
                    // converted to pixels.
                    invitationList.clear()
                    if (this != null) {
                        invitationList.addAll(this)
                        page_indicator.buildIndicator(
                            invitationList.size,
                            R.drawable.invitation_indicator_bg,
                            (8 * resources.displayMetrics.density).toInt(),
                        )
                    }
                }
                adapter.notifyDataSetChanged()
            }
        }

        // 下载到手机
        down_load_photo.setOnClickListener {
            val bitmap = getViewBitmap()
            if (bitmap != null) {
                saveImgToGallery(activity, bitmap, "${System.currentTimeMillis()}") {}
            } else {
                UIToast.toast("生成图片失败，请重试")
            }
        }

        // 微信分享
        share_dialog_we_chat.setOnClickListener {
            val bitmap = getViewBitmap()
            // bitmapToBase64 may receive a null bitmap; sharing goes ahead only when both the
            // bitmap and its base64 form exist.
            val base64 = bitmapToBase64(bitmap)
            if (bitmap != null && base64 != null) {
                ShareManager.getInstance().handleShareChoice(
                    activity,
                    101,
                    ShareData("", "", base64, "", "", com.zenrilor.orc.R.mipmap.ic_launcher, false, 2097152),
                ) { logDebug("$it") }
            } else {
                UIToast.toast("生成图片失败，请重试")
            }
        }

        //朋友圈分享
        share_dialog_friend.setOnClickListener {
            val bitmap = getViewBitmap()
            val base64 = bitmapToBase64(bitmap)
            if (bitmap != null && base64 != null) {
                // Same as the WeChat branch except for the choice code passed to
                // handleShareChoice; the callback result is only logged.
                ShareManager.getInstance().handleShareChoice(
                    activity,
                    102,
                    ShareData(
                        "",
                        "",
                        base64,
                        "",
                        "",
                        com.zenrilor.orc.R.mipmap.ic_launcher,
                        false,
                        2097152,
                    ),
                ) { logDebug("$it") }
            } else {
                UIToast.toast("生成图片失败，请重试")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView, which reads mInvitation, mTime and mTitle.
        ActivityLauncher.bind(this)
        setContentView(R.layout.activity_invitation)
        // The default left items are removed and replaced with a close icon padded by 20dp
        // horizontally and 16dp vertically.
        meiTitleBar.leftContainer.removeAllViews()
        meiTitleBar.leftContainer.addView(
            ImageView(this).apply {
                setPadding(
                    (20 * context.resources.displayMetrics.density).toInt(),
                    (16 * context.resources.displayMetrics.density).toInt(),
                    (20 * context.resources.displayMetrics.density).toInt(),
                    (16 * context.resources.displayMetrics.density).toInt(),
                )
                setImageResource(R.drawable.bg_title_close)
            },
        )
        setTitle("邀请函")
        initView()
    }
}
