/*
 * Login result fields: the strings start empty and platform starts as None, so none of them is
 * null when constructed.
 */
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.BaseRet;
import com.tencent.ysdk.framework.common.ePlatform;

public class UserLoginRet extends BaseRet {
    public ePlatform platform = ePlatform.None;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
}
