/*
 * Launch activity that asks for permissions in three tiers through PermissionEr and starts Dayz
 * from prepared() once they are settled. It is also the IPermissionResult handed to
 * openPermission.
 */
package com.evrimex.game;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import com.evrimex.ad.Dayz;
import com.evrimex.base.inter.IPermissionResult;
import com.evrimex.base.internal.PermissionEr;
import com.evrimex.base.internal.PermissionUtil;

/**
 * 启动页：先申请权限，再进入引擎流程。
 */
public class GameActivity extends Activity implements IPermissionResult {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PermissionEr permissionEr = new PermissionEr(this);
		permissionEr.setMustPMS(new String[]{Manifest.permission.READ_PHONE_STATE});
		permissionEr.setBetterPMS(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
		permissionEr.setOptionalPMS(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION});
		permissionEr.openPermission(this);
	}

	@Override
	public void prepared() {
		Dayz.initUtil(this);
		Dayz.initConfig(true);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 12 is the code PermissionUtil requests with.
		if (requestCode != 12) {
			return;
		}
		// Neither permissions nor grantResults is read; the outcome comes only from checkMustOk,
		// and otherwise showUserSetting runs instead of prepared().
		if (PermissionUtil.getInstance().checkMustOk()) {
			prepared();
		} else {
			PermissionUtil.getInstance().showUserSetting();
		}
	}
}
