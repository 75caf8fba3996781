// Stand-in (with com.zenletor.PayManager): how the pay wrapper answers.
package com.zenletor.connect;

import com.zenletor.model.PayFailure;
import com.zenletor.model.PaySuccess;

public interface PayCallBack {
    void onSuccess(PaySuccess success);

    void onFailure(PayFailure failure);
}
