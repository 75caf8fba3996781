/*
 * Callback pair for a bind attempt: success gets BackResult, failure gets ErrResult.
 */
package com.zenrilor.me.ext

import com.zenletor.model.BackResult
import com.zenletor.model.ErrResult

interface BindBack {

    /**
     * 绑定成功
     */
    fun bindSuccess(success: BackResult)

    /**
     * 绑定失败
     */
    fun bindFailure(result: ErrResult)
}
