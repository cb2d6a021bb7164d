/*
 * Relation result that adds nothing to the fields BaseRet already has.
 */
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.BaseRet;

public class UserRelationRet extends BaseRet {
}
