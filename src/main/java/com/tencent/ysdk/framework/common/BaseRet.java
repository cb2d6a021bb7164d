package com.tencent.ysdk.framework.common;

/**
 * Shared fields of the results the SDK hands to its listeners.
 */
public class BaseRet {
    /**
     * All fields default to 0 or "", so toString gives "ret:0, flag:0, msg:".
     */
    public int ret = 0;
    public int flag = 0;
    public String msg = "";

    @Override
    public String toString() {
        return "ret:" + ret + ", flag:" + flag + ", msg:" + msg;
    }
}
