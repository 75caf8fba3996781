/*
 * Builds Emojicon objects from the shared EmojiconData, reading it from R.raw.emojis when it is
 * absent or its list is empty; loadEmojis returns the same list as an array.
 */
package com.zenrilor.wood.ext

import com.zenrilor.orc.util.string.readRaw2Obj
import com.zenrilor.wood.R
import com.rockerhieu.emojicon.emoji.Emojicon
import com.rockerhieu.emojicon.emoji.EmojiconData

fun loadEmojis(): Array<Emojicon> = loadEmojis2().toTypedArray()

fun loadEmojis2(): ArrayList<Emojicon> {
    val list_emojis = arrayListOf<Emojicon>()
    //从文件读取对象
    EmojiconData.shareEmoji?.apply {
        if (list.isNullOrEmpty()) {
            EmojiconData.shareEmoji = readRaw2Obj(R.raw.emojis, EmojiconData::class.java)
        }
    } ?: run {
        EmojiconData.shareEmoji = readRaw2Obj(R.raw.emojis, EmojiconData::class.java)
    }
    EmojiconData.shareEmoji?.list?.forEach {
        val buf = StringBuilder()
        // Each entry is a decimal code point, and toChars gives two chars for values above 0xFFFF.
        Character.toChars(Integer.parseInt(it)).forEach { c -> buf.append(c) }
        list_emojis.add(Emojicon(buf.toString()))
    }
    return list_emojis
}
