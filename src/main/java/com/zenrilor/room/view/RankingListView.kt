/*
 * One podium slot with a crown, a rank image, an outlined round avatar, a user name and a hint
 * line. Its look comes from XML attributes that the init block reads into fields before initView
 * sizes and positions the inflated children from them. Sizes and margins are stored as plain
 * integers and converted as dp to pixels. Without attributes, every field stays 0. Callers then
 * fill in the content through loadAvatar, setUserName and setHint.
 */
package com.zenrilor.room.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.flyco.roundview.RoundFrameLayout
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.ext.layoutInflaterKt
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.widget.round.RoundImageView
import com.zenrilor.wood.R

class RankingListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, def: Int = 0
) : LinearLayout(context, attrs, def) {

    // 排名数字颜色
    private var rankingNumColor=0
    // 排名数字大小
    private var rankingNumSize=0
    // 头像背景色
    private var rankingAvatarBgColor=0
    // 头像背景宽高
    private var rankingAvatarBgWOrH=0
    // 用户头像宽高
    private var rankingAvatarWOrH=0
    // 排名数字内容
    private var rankingNumContent=0
    // 皇冠 距离顶部的距离
    private var rankingCrownTop=0
    // 皇冠 距离右边的距离
    private var rankingCrownRight=0
    // 皇冠 资源
    private var rankingCrownRes=0
    // 随着控件高度边距
    private var rankingTop=0


    /**
     * The attributes must be read before initView, which reads these fields only once. Changing a
     * field later has no effect on the layout.
     */
    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RankingListView)

            rankingNumColor = typedArray.getColor(R.styleable.RankingListView_ranking_num_color,Cxt.getColor(R.color.color_FFD45C))
            rankingNumSize = typedArray.getDimension(R.styleable
                .RankingListView_ranking_num_size,(36*(context.resources.displayMetrics.scaledDensity)).toInt().toFloat()).toInt()
            rankingAvatarBgColor = typedArray.getColor(R.styleable.RankingListView_ranking_avatar_bg_stroke_color,Cxt.getColor(R.color.color_FFD45C))
            // Read as integers, not dimensions, and multiplied by density in initView. For
            // example, 64 at density 3 gives a 192 px square.
            rankingAvatarBgWOrH = typedArray.getInteger(R.styleable.RankingListView_ranking_avatar_bg_w_or_h,64)
            rankingAvatarWOrH = typedArray.getInteger(R.styleable.RankingListView_ranking_avatar_w_or_h,60)
            rankingNumContent =typedArray.getResourceId(R.styleable.RankingListView_ranking_num_content,R.drawable.default_avatar_72)
            rankingCrownTop = typedArray.getInteger(R.styleable.RankingListView_ranking_crown_top,13)
            rankingCrownRight= typedArray.getInteger(R.styleable.RankingListView_ranking_crown_right,11)
            // A default of 0 means no crown resource when the attribute is absent.
            rankingCrownRes= typedArray.getResourceId(R.styleable.RankingListView_ranking_crown_res,0)
            rankingTop= typedArray.getInteger(R.styleable.RankingListView_ranking_top,13)



            // The TypedArray must be recycled after use and must not be read afterwards.
            typedArray.recycle()
        }
        initView()

    }

    private fun initView() {
        val view =layoutInflaterKt(R.layout.ranking_list_view)
        addView(view)

        // Once addView has run, the child holds LinearLayout params, so they are not null here.
        val lp2 =view.layoutParams
        lp2.width=ViewGroup.LayoutParams.MATCH_PARENT
        lp2.height=ViewGroup.LayoutParams.WRAP_CONTENT
        view.layoutParams=lp2

        // 随着控件高度边距
        val  userAvatarCl = findViewById<ConstraintLayout>(R.id.avatar_cl)

         val avatarLayoutParams = userAvatarCl.layoutParams as ConstraintLayout.LayoutParams
        // rankingTop in dp becomes the avatar group's top margin, for example 13 at density 2
        // gives 26 px.
        avatarLayoutParams.topMargin=(rankingTop*(context.resources.displayMetrics.density)).toInt()
         userAvatarCl.layoutParams = avatarLayoutParams


        this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // 皇冠
        val rankingCrown = findViewById<ImageView>(R.id.ranking_crown_iv)
        // The crown is loaded by resource id. That id is 0 when no crown attribute was given.
        rankingCrown.glideDisplay(rankingCrownRes)

        // 皇冠距离顶部
        val rankingNum =findViewById<ImageView>(R.id.ranking_num_tv)

         // The rank is shown as a drawable from rankingNumContent, not as text.
         rankingNum.glideDisplay(rankingNumContent)


        val layoutParams1 = rankingNum.layoutParams as ConstraintLayout.LayoutParams
        // rankingCrownTop is applied as the rank image's top margin, converted from dp to pixels.
        layoutParams1.topMargin=(rankingCrownTop*(rankingNum.context.resources.displayMetrics.density)).toInt()
        rankingNum.layoutParams = layoutParams1

        // 背景框
        val rankingAvatarStroke = findViewById<RoundFrameLayout>(R.id.ranking_avatar_stroke_fl)

        val delegate =rankingAvatarStroke.delegate
        // Only the outline color is set here. The ring's size is set just below.
        delegate.setStrokeColor(rankingAvatarBgColor)

        val layoutParams2 =rankingAvatarStroke.layoutParams
        // Width and height use the same value, which keeps the outline square.
        layoutParams2.width=(rankingAvatarBgWOrH*(rankingAvatarStroke.context.resources.displayMetrics.density)).toInt()
        layoutParams2.height=(rankingAvatarBgWOrH*(rankingAvatarStroke.context.resources.displayMetrics.density)).toInt()
        rankingAvatarStroke.layoutParams=layoutParams2

        // 头像
         val rankingAvatarRiv = findViewById<RoundImageView>(R.id.ranking_avatar_riv)
        val layoutParams3 =rankingAvatarRiv.layoutParams
        // The avatar is also a square, normally smaller than the outline (60 vs 64 by default) so
        // the ring shows around it.
        layoutParams3.width=(rankingAvatarWOrH*(rankingAvatarRiv.context.resources.displayMetrics.density)).toInt()
        layoutParams3.height=(rankingAvatarWOrH*(rankingAvatarRiv.context.resources.displayMetrics.density)).toInt()
        rankingAvatarRiv.layoutParams=layoutParams3


    }


    /**
     * RankingHeaderView passes an empty string when an entry has no avatar. default_male_head is
     * handed to glideDisplay along with the URL.
     */
    fun loadAvatar(url: String) {
         val rankingAvatarRiv = findViewById<RoundImageView>(R.id.ranking_avatar_riv)
        rankingAvatarRiv.glideDisplay(url,R.drawable.default_male_head)

    }

    /**
     * Used for the empty-slot placeholder drawables.
     */
    fun loadAvatar(res: Int) {
        val rankingAvatarRiv = findViewById<RoundImageView>(R.id.ranking_avatar_riv)
        rankingAvatarRiv.glideDisplay(res)

    }


    /**
     * Holds the contribution text, or an empty string for an empty slot or a missing value.
     */
    fun setHint(text:String) {
        findViewById<TextView>(R.id.ranking_hint).text=text

    }

    /**
     * Receives the nickname or the "虚位以待" placeholder.
     */
    fun setUserName(text:String) {
        findViewById<TextView>(R.id.ranking_user_name).text=text

    }


}
