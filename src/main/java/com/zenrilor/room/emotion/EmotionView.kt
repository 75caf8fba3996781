/*
 * A grid of emotion images that inserts the tapped emotion's text, rendered by EmojiSpanBuilder,
 * at the bound EditText's cursor. calSizeForContainEmotion must run before buildEmotions. It fills
 * the companion's static padding, cell size and column count, which buildEmotions and the adapter
 * read and every instance shares.
 */
package com.zenrilor.room.emotion

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import com.zenrilor.orc.R
import kotlin.jvm.JvmStatic

@SuppressLint("ViewConstructor")
class EmotionView(context: Context?, private val mEditText: EditText) : GridView(context) {

    /**
     * Clicks index data directly, which is the same list the adapter displays.
     */
    fun buildEmotions(data: List<Emotion>) {
        numColumns = sNumColumns
        setPadding(sPadding, sPadding, sPadding, sPadding)
        clipToPadding = false // 开启padding
        val adapter = EmotionAdapter(context, data)
        setAdapter(adapter)
        onItemClickListener = OnItemClickListener { parent, view, position, id ->
            val item = data[position]
            // The text goes in at selectionStart, so any selected text is kept, not replaced.
            val selectionStart = mEditText.selectionStart
            mEditText.editableText
                .insert(selectionStart, EmojiSpanBuilder.buildEmotionSpannable(context, item.text))
        }
    }

    /**
     * A null list is treated as empty, and item ids are positions.
     */
    class EmotionAdapter(private val mContext: Context, emotions: List<Emotion>?) : BaseAdapter() {
        var mEmotions: List<Emotion> = emotions ?: ArrayList()
        override fun getCount(): Int {
            return mEmotions.size
        }

        override fun getItem(position: Int): Any {
            return mEmotions[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // New cells get the id R.id.image, so the findViewById below returns the cell itself.
            val view = convertView ?: ImageView(mContext).apply {
                id = R.id.image
                layoutParams = AbsListView.LayoutParams(sEmotionSize, sEmotionSize)
            }
            val imageView: ImageView = view.findViewById(R.id.image)
            val item = getItem(position) as Emotion
            imageView.setImageResource(item.drawableRes)
            return view
        }
    }

    companion object {
        private var sPadding = 0
        private var sEmotionSize = 0
        private var sNumColumns = 0
        private var sNumRows = 0

        @JvmStatic
        fun calSizeForContainEmotion(context: Context, width: Int, height: Int): Int {
            val res = context.resources
            sPadding = (5 * res.displayMetrics.density).toInt()
            sEmotionSize = 50.toFloat().times(res.displayMetrics.density).toInt()
            sNumColumns = width / sEmotionSize
            sNumRows = height / sEmotionSize
            return sNumRows * sNumColumns
        }
    }
}
