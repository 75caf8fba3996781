package com.zenrilor.base.baseadapter.multi

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One row of a BaseMultiItemQuickAdapter: its layout type and the data it shows.
 */
class MultipleItem<T>(val mulItemType: MultiItemType, val data: T) : MultiItemEntity {
    override val itemType: Int
        get() = mulItemType.type
}

enum class MultiItemType(val type: Int) {
    ItemType1(1),
    ItemType2(2)
}
