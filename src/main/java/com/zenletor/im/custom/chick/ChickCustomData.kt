/*
 * Text payload built from SplitText segments. Both summaries join the segment texts with no
 * separator, so segments "a" and "b" give "ab". setText replaces every segment with a single one.
 */
package com.zenletor.im.custom.chick

import com.zenletor.im.custom.CustomBaseData

class ChickCustomData() : CustomBaseData<String>() {
    var content :List<SplitText> =arrayListOf()

    override fun getSummary(): String {
        return content.joinToString(""){it.text}
    }

    override fun getCopySummary(): String {
        return getSummary()
    }

    fun setText(string:String){
        content = arrayListOf(SplitText(string))
    }
}
