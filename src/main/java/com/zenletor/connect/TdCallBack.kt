/*
 * TdManager reports a login's outcome through one of these two methods.
 */
package com.zenletor.connect

import com.zenletor.model.BackResult
import com.zenletor.model.ErrResult

interface TdCallBack {
    fun onSuccess(success: BackResult)

    fun onFailure(errResult: ErrResult)
}
