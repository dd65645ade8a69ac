// Stand-in for the YSDK sign-in service (not rebuilt): a relation answer.
package com.tencent.ysdk.module.user;

import java.util.List;

public class UserRelationRet {
    public List<Object> persons;
}
