/*
 * Shows a scrolling picker and, under a PickerLayoutManager, frames the centered row with two thin
 * lines drawn over the children. PickerAdapter turns strings into fixed-height bold text rows
 * aligned by the given gravity. The line paint is built once and shared by every draw.
 */
package com.zenrilor.widget.recyclerview.picker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenrilor.widget.recyclerview.manager.PickerLayoutManager

/**
 * 滚动选择器控件
 **/
class PickerRecyclerView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {
  override fun dispatchDraw(canvas: Canvas) {
    // Children draw first so the lines land on top of the items.
    super.dispatchDraw(canvas)
    layoutManager?.let {
      if (it is PickerLayoutManager) {
        // No lines are drawn until a row height is known, items exist and the view has height.
        if (it.itemViewHeight > 0 && it.itemCount > 0 && this.height > 0) {
          // Lines sit half a row above and below the vertical center: a height of 450 and a row
          // height of 90 give lines at 180 and 270.
          val topHeight = (this.height / 2) - (it.itemViewHeight / 2)
          val bottomHeight = (this.height / 2) + (it.itemViewHeight / 2)
          canvas?.drawLine(0f, topHeight.toFloat(), width.toFloat(), topHeight.toFloat(), mLinePaint)
          canvas?.drawLine(0f, bottomHeight.toFloat(), width.toFloat(), bottomHeight.toFloat(), mLinePaint)
        }
      }
    }
  }

  class PickerAdapter(private val mList: List<String>, private val layoutGravity: Int) :
    Adapter<PickerAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
      return mList.size
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
      vh.tvText.text = mList[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
      val tvText = TextView(parent.context)
      // This is 45 dp in pixels, so at density 3 a row is 135 px tall.
      val height = (45 * tvText.context.resources.displayMetrics.density).toInt() // 单位dp
      tvText.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
      tvText.setTextColor(Color.parseColor("#333333"))
      tvText.textSize = 18f
      tvText.gravity = layoutGravity
      tvText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
      return ViewHolder(tvText)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
      var tvText: TextView = itemView as TextView
    }
  }

  /**
   * Built on first draw and reused afterward, with a stroke 1 pixel wide.
   */
  private val mLinePaint: Paint by lazy {
    val mLinePaint = Paint()
    mLinePaint.color = Color.parseColor("#e4e4e4")
    mLinePaint.strokeWidth = 1f
    mLinePaint

  }
}
