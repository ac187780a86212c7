/*
 * GameActivity implements it, and its prepared() starts Dayz.
 */
package com.evrimex.base.inter;

/**
 * 权限处理完毕的回调，之后进入引擎流程
 */
public interface IPermissionResult {
    void prepared();
}
