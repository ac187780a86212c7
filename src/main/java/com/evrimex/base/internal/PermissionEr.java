/*
 * Decides which runtime permissions to request when the game starts, using three tiers. "Must"
 * permissions are asked for whenever any is missing. "Better" ones are asked for while SPUtil's
 * stored request count is under a limit. "Optional" ones are asked for only on the first game.
 * Configure the setters before openPermission. That call gathers the denied permissions from each
 * tier into PermissionUtil's shared list, then either sends one request or calls result.prepared()
 * at once; when a request is sent, prepared() is not called here.
 */
package com.evrimex.base.internal;

import android.app.Activity;

import com.evrimex.base.inter.IPermissionResult;
import com.evrimex.base.util.Logger;
import com.evrimex.base.util.SPUtil;

/**
 * 权限管理者，提供权限的检测、申请
 */
public final class PermissionEr {
    /**
     * Empty defaults count as already granted, so an unset tier never adds requests.
     */
    private String[] mMustPMS = {};
    private String[] mBetterPMS = {};
    private String[] mOptionalPMS = {};

    /**
     * Limit passed to SPUtil.checkRecommend; the two-argument setter only raises it, e.g. limit 3
     * gives 3, while limit 0 keeps 1.
     */
    private int nRequestCount = 1;
    private final boolean bFirstGame;

    @SuppressWarnings("ConstantConditions")
    public PermissionEr(Activity act) {
        PermissionUtil.getInstance().saveActivity(act);
        // Read once at construction, so it stays the same for this instance even after
        // gainOptionalPMS records the first run.
        bFirstGame = SPUtil.checkFirst();
    }

    public void setMustPMS(String[] mustArr) {
        mMustPMS = mustArr;
    }

    public void setBetterPMS(String[] list, int limit) {
        setBetterPMS(list);
        if (limit > nRequestCount) {
            nRequestCount = limit;
        }
    }

    public void setBetterPMS(String[] array) {
        mBetterPMS = array;
    }

    public void setOptionalPMS(String[] optionals) {
        mOptionalPMS = optionals;
    }

    public void openPermission(IPermissionResult result) {
        if (checkMustPMS()) {
            gainMustPMS();
        }

        if (checkBetterPMS()) {
            gainBetterPMS();
        }

        if (checkOptionalPMS()) {
            gainOptionalPMS();
        }

        if (PermissionUtil.getInstance().hasPMS2Get()) {
            // 需要申请权限，否则直接进入引擎流程
            Logger.myLog("PMS 2 get");

            PermissionUtil.getInstance().requestPermissions();
        } else {
            Logger.myLog("Not need PMS, go 2 next");

            // 引擎流程
            result.prepared();
        }
    }

    private boolean checkMustPMS() {
        return !PermissionUtil.getInstance().checkSaveMust(mMustPMS);
    }

    private boolean checkBetterPMS() {
        boolean bHasPMS = PermissionUtil.getInstance().checkHasTotalPMS(mBetterPMS);
        boolean bNeedPMS = SPUtil.checkRecommend(nRequestCount);

        return !bHasPMS && bNeedPMS;
    }

    /**
     * Optional permissions are requested only on the first game, and only if at least one of them
     * is missing.
     */
    private boolean checkOptionalPMS() {
        if (PermissionUtil.getInstance().checkHasTotalPMS(mOptionalPMS)) {
            return false;
        }

        return bFirstGame;
    }

    private void gainMustPMS() {
        PermissionUtil.getInstance().getDenyPermissions(mMustPMS);
    }

    private void gainBetterPMS() {
        // Bumps the stored attempt count before queueing, so later launches see this request
        // toward the limit.
        SPUtil.addRecCount();
        PermissionUtil.getInstance().getDenyPermissions(mBetterPMS);
    }

    private void gainOptionalPMS() {
        SPUtil.userFirst();
        PermissionUtil.getInstance().getDenyPermissions(mOptionalPMS);
    }
}
