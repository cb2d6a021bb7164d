package com.tencent.ysdk.module.AntiAddiction.model;

import com.tencent.ysdk.framework.common.BaseRet;

/**
 * An anti-addiction instruction: a tip to show, or a tip after which the player is logged out.
 */
public class AntiAddictRet extends BaseRet {
    public static final int TYPE_TIPS = 1;
    public static final int TYPE_LOGOUT = 2;

    public String ruleFamily = "";
    /**
     * Defaults to a plain tip; only TYPE_LOGOUT makes YSDK.executeInstruction log the player out.
     */
    public int type = TYPE_TIPS;
    public String title = "";
    public String content = "";
}
