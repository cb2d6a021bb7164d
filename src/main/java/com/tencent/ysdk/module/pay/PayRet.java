package com.tencent.ysdk.module.pay;

import com.tencent.ysdk.framework.common.BaseRet;

/**
 * payState: 0 success, 1 cancelled, 2 failed, -1 unknown.
 */
public class PayRet extends BaseRet {
    /**
     * Stays -1, unknown, unless a result sets it.
     */
    public int payState = -1;
}
