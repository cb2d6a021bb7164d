/*
 * Wakeup result that adds only a platform, which starts as None until it is set.
 */
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.BaseRet;
import com.tencent.ysdk.framework.common.ePlatform;

public class WakeupRet extends BaseRet {
    public ePlatform platform = ePlatform.None;
}
