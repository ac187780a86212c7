/*
 * Lazily created singleton that checks and requests runtime permissions for one saved Activity.
 * PermissionEr fills a pending list through getDenyPermissions, which appends each denied
 * permission. requestPermissions then drains that list into a single ActivityCompat request with
 * code 12. The last "must" list is kept so checkMustOk can re-check it later. showUserSetting
 * shows a warning toast and opens the app's system settings page. saveActivity must run before any
 * check, since every check uses mActivity.
 */
package com.evrimex.base.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限工具，提供权限的检测、申请
 */
public final class PermissionUtil {
	private static PermissionUtil instance;
	private final List<String> mNeedRequestPMSList = new ArrayList<>();
	/**
	 * Set by checkSaveMust; while still null, checkMustOk returns true.
	 */
	private List<String> mMustRequestPMSList;

	private Activity mActivity;

	public static PermissionUtil getInstance() {
		if (instance == null) {
			instance = new PermissionUtil();
		}
		return instance;
	}

	public boolean checkMustOk() {
		return verifyPermissions(mMustRequestPMSList);
	}

	public void showUserSetting() {
		showWarn();
		turn2Setting();
	}

	protected void saveActivity(Activity act) {
		mActivity = act;
	}

	protected boolean checkHasTotalPMS(String[] pms) {
		return verifyPermissions(Arrays.asList(pms));
	}

	protected void getDenyPermissions(String[] PMS) {
		// Nothing removes duplicates, so passing the same permission twice queues it twice.
		for (String target : PMS) {
			if (needPMSGranted(target)) {
				mNeedRequestPMSList.add(target);
			}
		}
	}

	protected boolean hasPMS2Get() {
		return mNeedRequestPMSList.size() > 0;
	}

	protected void requestPermissions() {
		// The list is copied, then cleared, so the next round starts empty; code 12 is the request
		// code the activity's result callback receives.
		String[] list = mNeedRequestPMSList.toArray(new String[0]);
		mNeedRequestPMSList.clear();
		ActivityCompat.requestPermissions(mActivity, list, 12);
	}

	protected boolean checkSaveMust(String[] must) {
		mMustRequestPMSList = Arrays.asList(must);
		return checkMustOk();
	}

	@SuppressWarnings("SameParameterValue")
	private boolean verifyPermissions(List<String> PMSList) {
		// A null or empty list counts as fully granted.
		if (PMSList == null || PMSList.size() == 0) {
			return true;
		}

		for (String target : PMSList) {
			if (needPMSGranted(target)) {
				return false;
			}
		}
		return true;
	}

	private boolean needPMSGranted(String PMS) {
		// Only PERMISSION_DENIED counts as missing; any other result is treated as granted.
		int result = ActivityCompat.checkSelfPermission(mActivity, PMS);
		return PackageManager.PERMISSION_DENIED == result;
	}

	private void showWarn() {
		Toast.makeText(mActivity, "应用缺少运行时的必须权限，会导致运行异常！请手动打开相应权限，或者重新进入游戏授权。", Toast.LENGTH_LONG).show();
	}

	private void turn2Setting() {
		// Opens the system details screen for this package so the user can grant permissions by
		// hand.
		Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
		mActivity.startActivity(intent);
	}
}
