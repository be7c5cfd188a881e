/*
 * Runs the SDK startup sequence. It requests runtime permissions, checks the bundled plugin asset,
 * asks the server for version information and, from the answer, forces a game update, offers an
 * optional one, downloads a newer plugin APK, shows a notice, or loads the local plugin. Control
 * moves through callbacks: onPermissionCallback starts init, onHttpSuccess and onHttpError route
 * the version result, onDownload verifies the download's MD5, onNoticeClose resumes loading, and
 * onLoadPlugin stores configuration before reporting success. The plugin file "gdmini.apk" in the
 * directory from GDFile.getDir is the shared state that the copy, download and load steps write
 * and read.
 */
package com.gd.sdk.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gd.fcmpush.GDFcmPush;
import com.gd.sdk.GDLib;
import com.gd.sdk.action.GDCheckVersionAction;
import com.gd.sdk.dialog.GDNoticeDialog;
import com.gd.sdk.dto.GDData;
import com.gd.sdk.dto.GDVersionInfo;
import com.gd.sdk.firebase.analytics.GDFirebaseAnalytics;
import com.gd.sdk.http.GDDownload;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.gd.sdk.permission.GDPermissionCallback;
import com.gd.sdk.permission.GDPermissions;
import com.gd.sdk.permission.GDPermissionsGroup;
import com.gd.sdk.plugin.GDPluginLoader;
import com.gd.sdk.sp.GDDebugSharedPreferences;
import com.gd.sdk.util.GDConstants;
import com.gd.sdk.util.GDControler;
import com.gd.sdk.util.GDDebug;
import com.gd.sdk.util.GDFile;
import com.gd.sdk.util.GDLoadPluginAsyncTask;
import com.gd.sdk.util.GDLog;
import com.gd.sdk.util.GDLoginLoading;
import com.gd.sdk.util.GDPluginParams;
import com.gd.sdk.util.GDTip;
import com.gd.sdk.util.GDUtil;
import com.gd.sdk.util.ResLoader;
import com.gd.sdk.util.dto.GDResInfo;
import com.gd.sdk.view.GDFixLinearLayout;
import com.gd.sdk.view.GDFixRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Implements four callback interfaces: permission results, plugin-load results, download progress
 * and notice closing. Each of these leads the flow to its next step.
 */
public class GdCheckVersionActivity extends GDBaseActivity implements GDPermissionCallback, GDLoadPluginAsyncTask.GDLoadPluginCallback, GDDownload.GDDownloadCallback, GDNoticeDialog.GDNoticeCloseListener {
	/**
	 * Translucent backdrop shown behind both the update-check spinner layout and the
	 * download-progress layout.
	 */
	private GDFixRelativeLayout gd_loading_layout_bg;
	private ImageView gd_loading_image;
	private TextView gd_loading_text;
	/**
	 * Holds the spinner and status text used during the version check and plugin loading.
	 */
	private GDFixLinearLayout gd_loading_update_layout;
	/**
	 * Holds the percentage text and progress bar used only while a plugin download runs.
	 */
	private GDFixRelativeLayout gd_loading_download_layout;
	private ImageView gd_logo_gamedremer;

	private TextView gd_loading_progress;
	private ProgressBar gd_loading_progressBar;


	/**
	 * Created in initView; show and cancel are called around every version check and plugin load.
	 */
	private GDLoginLoading mGDLoginLoading;
	private GDCheckVersionAction mGDCheckVersionAction;
	/**
	 * Null until initSDKDownloader runs in init, so downloadAction needs init to have reached that
	 * step first.
	 */
	private GDDownload mGDDownload;
	/**
	 * Created lazily by getNoticeView, with this activity as its close listener.
	 */
	private GDNoticeDialog mGDNoticeDialog;

	/**
	 * Stays null unless requestPermission finds requested permissions outside the storage group.
	 */
	private ArrayList<String> listPermission;

	/**
	 * Always part of the permission request, whatever the manifest declares.
	 */
	private String[] defaultPermission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 * Captured in onCreate and may be null; handlerError and handlerSuccess then fall back to the
	 * controller's current listener.
	 */
	private GamedreamerStartListener gamedreamStartListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Language and analytics are set up before super.onCreate runs.
		GDUtil.setLanguage(this, this.getResources());
		GDFirebaseAnalytics.getInstance().init(this);

		super.onCreate(savedInstanceState);
		gamedreamStartListener = GDControler.getInstance().getGamedreamerStartListener();
		// Registers the action with the base activity; version-check results come back through
		// onHttpSuccess and onHttpError with requestCode 1.
		setAction(mGDCheckVersionAction = new GDCheckVersionAction(this));

		// init does not run here; it runs only when onPermissionCallback reports
		// PERMISSION_SUCCESS.
		requestPermission();

		GDDebugSharedPreferences gdDebugSP = new GDDebugSharedPreferences(this);
		gdDebugSP.addRequiredMethod(GDDebugSharedPreferences.GD_INIT, GDDebugSharedPreferences.GD_INIT_EXPLAIN, null);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Builds the permission list from the default storage permission plus at most one manifest
	 * permission per check type. Example: if two requested permissions map to the same type, only
	 * the one listed first in the manifest is kept.
	 */
	public void requestPermission() {
		if (getApplicationInfo().targetSdkVersion >= 23) {
			int storagePermission = GDPermissionsGroup.STORAGE;
			try {
				PackageInfo info = getPackageManager().getPackageInfo(
						getPackageName(), PackageManager.GET_PERMISSIONS);
				String[] pers = info.requestedPermissions;
				if (pers != null && pers.length > 0) {
					Map<Integer, String> mapPermission = new HashMap<Integer, String>();
					for (int n = 0; n < pers.length; n++) {
						String permission = pers[n];
						int type = GDPermissionsGroup.getCheckType(permission);
						// Types of -1 are not recognised by GDPermissionsGroup and are skipped;
						// the storage type is skipped because defaultPermission already covers it.
						if (type != -1 && type != storagePermission) {
							if (!mapPermission.containsKey(type)) {
								mapPermission.put(type, permission);
							}
						}
					}
					if (mapPermission.size() > 0) {
						listPermission = new ArrayList<String>();
						for (Map.Entry<Integer, String> entry : mapPermission.entrySet()) {
							listPermission.add(entry.getValue());
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Below target SDK 23 the loop is skipped, so only the default permission is passed on.
		List<String> permissions = new ArrayList<>();
		Collections.addAll(permissions, defaultPermission);
		if (listPermission != null && listPermission.size() > 0) {
			permissions.addAll(listPermission);
			// Round trip through a HashSet removes duplicates, but the request order becomes
			// unspecified.
			Set<String> set = new HashSet<String>(permissions);
			permissions.clear();
			permissions.addAll(set);
		}
		// 发起请求
		GDPermissions.requestPermissions(
				this, 101, permissions.toArray(new String[permissions.size()]), this);
	}

	/**
	 * Runs after permissions are granted. Asset, view and plugin-loader setup always happen;
	 * checkAsset and initConfigInfo can stop the flow early, after showing a dialog that exits.
	 */
	public void init() {
		this.initAsset();

		this.initView();
		this.initPluginLoad();

		/*********控制是否接入Firebase*********/
		String firebase_enable = ResLoader.getString(this, "is_access_firebase");
		// Push setup happens only when the resource value is exactly "1".
		if (firebase_enable != null && firebase_enable.equals("1")) {
			GDFcmPush.init(this);
		}
		if (!this.checkAsset()) {
			return;
		}

		if (!this.initConfigInfo()) {
			return;
		}

		this.initSDKDownloader();

		gd_loading_layout_bg.setVisibility(View.VISIBLE);
		gd_loading_update_layout.setVisibility(View.VISIBLE);
		mGDLoginLoading.show();
		//检测更新
		gd_loading_text.setText(ResLoader.getString(this, "gd_loading_text"));

		// The version check starts 500 ms after the loading UI is shown.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				mGDCheckVersionAction.checkVersion();
			}
		}, 500);
	}

	/**
	 * Starts a download with fixed version data and bypasses the server check; mGDDownload must
	 * already exist.
	 */
	public void test() {
		GDVersionInfo data = new GDVersionInfo();
		data.setSdkUpdateUrl("http://203.0.113.10/files//GDSDKmini1.0.apk");
		data.setSdkFileKey("1EBF58695E5DB982C1C02F9B0A3B2A95");
		downloadAction(data);
	}

	/**
	 * Picks the landscape or portrait logo from GDUtil.isScreenChange, copies it to a file, then
	 * decodes it. A null bitmap leaves the current image unchanged.
	 */
	public void initAsset() {
		if (GDUtil.isScreenChange(this)) {
			GDFile.copyImage(this, this.getResources(), GDConstants.GD_LOGO_LANDSCAPE, false);
			Bitmap logo = GDFile.getFileBitmap(this, GDConstants.GD_LOGO_LANDSCAPE + ".png");
			if (logo != null) {
				gd_logo_gamedremer.setImageBitmap(logo);
			}
		} else {
			GDFile.copyImage(this, this.getResources(), GDConstants.GD_LOGO_PORTRAIT, false);
			Bitmap logo = GDFile.getFileBitmap(this, GDConstants.GD_LOGO_PORTRAIT + ".png");
			if (logo != null) {
				gd_logo_gamedremer.setImageBitmap(logo);
			}
		}
	}

	public void initView() {
		// Alpha 153 of 255 makes the backdrop about 60% opaque.
		gd_loading_layout_bg.getBackground().setAlpha(153);

		mGDLoginLoading = new GDLoginLoading(this, gd_loading_image);
	}

	/**
	 * A missing "gdmini" asset shows a tip whose button exits through handlerError, and false is
	 * returned. Otherwise the bundled gdmini.apk is copied out and true is returned.
	 */
	public boolean checkAsset() {
		if (!GDFile.isExistAssetFile(this, super.getResources(),
				"gdmini")) {
			new GDTip(this).setTitleName("gd_asset_plugin_null").setOnSingleListenerName("gd_ok", new GDTip.SingleListener() {
				@Override
				public void onPositive() {
					handlerError();
				}
			}).show();
			return false;
		} else {
			GDFile.copyTempApk(this, super.getResources(), "gdmini.apk");
			GDFile.copyAsset(this, super.getResources(), "gdmini.apk");
			return true;
		}
	}

	/**
	 * Only when no SDK version is stored (-1) is the version code read from the local gdmini.apk
	 * and saved. A null version code leaves -1 stored, and the method still returns true.
	 */
	public boolean initConfigInfo() {
		int version = GDLib.getInstance().getConfigSP(this).getSdkVersion();
		if (version == -1) {
			File dir = GDFile.getDir(this);
			File pluginFile = new File(dir, "gdmini.apk");
			if (pluginFile.exists()) {
				//读取版本号
				GDPluginLoader.getInstance().loadPackageInfo(pluginFile.getAbsolutePath());
				String sdkVersion = GDPluginLoader.getInstance().getGDPluginParams(this).getPluginVersionCode();
				if (sdkVersion != null) {
					// Integer.parseInt throws on a non-numeric version code.
					GDLib.getInstance().getConfigSP(this).setSdkVersion(Integer.parseInt(sdkVersion));
				}
			} else {

				// A missing plugin file shows error 301 and returns false, which stops init.
				new GDTip(this).setMessage(ResLoader.getString(this, "gd_sdk_error") + "301").setOnSingleListenerName("gd_ok", new GDTip.SingleListener() {
					@Override
					public void onPositive() {
						handlerError();
					}
				}).show();
				return false;
			}
		}
		return true;
	}

	public void initSDKDownloader() {
		mGDDownload = new GDDownload(this);
	}

	public void initPluginLoad() {
		GDPluginLoader.getInstance().init(this.getApplicationContext());
	}

	public GDNoticeDialog getNoticeView() {
		if (mGDNoticeDialog == null) {
			mGDNoticeDialog = new GDNoticeDialog(this, this);
		}
		return mGDNoticeDialog;
	}

	@Override
	public void onHttpSuccess(int requestCode, GDData data) {
		int code = data.getCode();
		if (requestCode == 1) {
			gd_loading_layout_bg.setVisibility(View.GONE);
			gd_loading_update_layout.setVisibility(View.GONE);
			mGDLoginLoading.cancel();
			// The cast runs before the code check, so the response map is read as a Map even on
			// error codes.
			GDVersionInfo versionInfo = (GDVersionInfo) ((Map) data.getData()).get("versionInfo");
			// On code 1000, a forced package update (packageUpdate 1) wins over an optional one
			// (showPackageUpdateView 1). If neither is set, the flow goes straight to the SDK
			// step.
			if (code == 1000) {
				int packageUpdate = versionInfo.getPackageUpdate();
				int showPackageUpdateView = versionInfo.getShowPackageUpdateView();
				if (1 == packageUpdate) {
					this.showMustUpdate(versionInfo);
				} else if (1 == showPackageUpdateView) {
					this.showNeedUpdate(versionInfo);
				} else {
					this.goDowmloadSDK(versionInfo);
				}
			} else {
				// Any other code shows the server's message with exit and retry buttons.
				String msg = (String) ((Map) data.getData()).get("message");
				this.showUpdateException(msg);
			}
		}
	}

	@Override
	public void onHttpError(int requestCode, GDData data) {
		if (requestCode == 1) {
			// Network failures get a fixed localized message instead of a server message.
			String msg = ResLoader.getString(this, "gd_update_error_content");
			this.showUpdateException(msg);
			gd_loading_layout_bg.setVisibility(View.GONE);
			gd_loading_update_layout.setVisibility(View.GONE);
			mGDLoginLoading.cancel();
		}
	}

	/**
	 * Retry shows the loading UI again and calls checkVersion directly, without the 500 ms delay
	 * used in init.
	 */
	public void showUpdateException(String message) {
		new GDTip(this).setMessage(message).setOnDoubleListenerName("gd_exist", "gd_retry", new GDTip.DoubleListener() {
			@Override
			public void onNegative() {
				handlerError();
			}

			@Override
			public void onPositive() {
				gd_loading_layout_bg.setVisibility(View.VISIBLE);
				gd_loading_update_layout.setVisibility(View.VISIBLE);
				mGDLoginLoading.show();
				mGDCheckVersionAction.checkVersion();
			}
		}).show();
	}

	/**
	 * Both buttons end with handlerError, so a forced update never continues into the SDK. Update
	 * opens the store first.
	 */
	public void showMustUpdate(final GDVersionInfo data) {
		String title = ResLoader.getString(this, "gd_text_newversion") + data.getNewestPackageVersion();
		String message = data.getUpdateContent();
		//展示更新提示框
		new GDTip(this).setTitle(title).setMessage(message).setOnDoubleListenerName("gd_exist", "gd_update", new GDTip.DoubleListener() {
			@Override
			public void onNegative() {
				handlerError();
			}

			@Override
			public void onPositive() {
				goDownloadGame(data.getPackageUrl());
				handlerError();
			}
		}).show();
	}

	/**
	 * Cancel continues the normal SDK path; update opens the store and then ends the activity.
	 */
	public void showNeedUpdate(final GDVersionInfo data) {
		String title = ResLoader.getString(this, "gd_text_newversion") + data.getNewestPackageVersion();
		String message = data.getUpdateContent();
		//展示推荐更新提示
		new GDTip(this).setTitle(title).setMessage(message).setOnDoubleListenerName("gd_cancel", "gd_update", new GDTip.DoubleListener() {
			@Override
			public void onNegative() {
				//go to checkfile
				goDowmloadSDK(data);
			}

			@Override
			public void onPositive() {
				//goto store
				goDownloadGame(data.getPackageUrl());
				handlerError();
			}
		}).show();
	}

	public void showLoadPluginError() {
		// Code 302 marks a plugin-load failure, and 301 marks a missing plugin file.
		String message = ResLoader.getString(this, "gd_sdk_error") + "302";
		new GDTip(this).setMessage(message).setOnSingleListenerName("gd_exist", new GDTip.SingleListener() {
			@Override
			public void onPositive() {
				handlerError();
			}
		}).show();
	}

	public void goDownloadGame(String packageUrl) {
		if (!TextUtils.isEmpty(packageUrl)) {
			try {

				if (packageUrl.startsWith("com.")) {
					Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} else {
					Uri uri = Uri.parse(packageUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}


			} catch (Exception e) {
				goSearchView();
			}
		} else {
			goSearchView();
		}
	}

	public void goSearchView() {
		String pname = this.getPackageName();
		// Searches the store for this app's own package name.
		Uri uri = Uri.parse("market://search?q=" + pname);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	/**
	 * Left empty, so Back does nothing while this screen is up.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Prefers the listener captured in onCreate, else the controller's current one. It reports
	 * onExit, then closes the activity.
	 */
	public void handlerError() {
		GDDebug.debug(this, "GdCheckVersionActivity,handlerError:gamedreamStartListener=" + (gamedreamStartListener != null ? gamedreamStartListener.toString() : "null"));
		if (gamedreamStartListener == null) {
			GDControler.getInstance().getGamedreamerStartListener().onExit();
		} else {
			gamedreamStartListener.onExit();
		}

		this.finish();
	}

	/**
	 * Mirrors handlerError but reports onSuccess. It is reached only at the end of a successful
	 * onLoadPlugin.
	 */
	public void handlerSuccess() {
		GDDebug.debug(this, "GdCheckVersionActivity,handlerSuccess:gamedreamStartListener=" + (gamedreamStartListener != null ? gamedreamStartListener.toString() : "null"));
		if (gamedreamStartListener == null) {
			GDControler.getInstance().getGamedreamerStartListener().onSuccess();
		} else {
			gamedreamStartListener.onSuccess();
		}
		this.finish();
	}

	/**
	 * isCopy travels through GDLoadPluginAsyncTask back into onLoadPlugin, where it decides
	 * whether the logo is copied again from the plugin's resources.
	 */
	public void loadPlugin(final boolean isCopy) {


		File dir = GDFile.getDir(this);
		final File pluginFile = new File(dir, "gdmini.apk");
		boolean fileExists = pluginFile.exists();
		if (fileExists) {
			Log.e("GDSDK", "file exists");
			gd_loading_layout_bg.setVisibility(View.VISIBLE);
			gd_loading_update_layout.setVisibility(View.VISIBLE);
			mGDLoginLoading.show();
			gd_loading_text.setText(ResLoader.getString(this, "gd_loading_plugin_text"));

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Log.e("GDSDK", "begin to loadPlugin");
					// After a 200 ms delay, the task loads pluginFile on a newly created cached
					// thread pool and reports to onLoadPlugin.
					new GDLoadPluginAsyncTask(GdCheckVersionActivity.this, isCopy, GdCheckVersionActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), pluginFile);
				}
			}, 200);

		} else {
			Log.e("GDSDK", "file no exists");
			// Same 301 error as initConfigInfo when the plugin file is absent.
			new GDTip(this).setMessage(ResLoader.getString(this, "gd_sdk_error") + "301").setOnSingleListenerName("gd_ok", new GDTip.SingleListener() {
				@Override
				public void onPositive() {
					handlerError();
				}
			}).show();
		}
	}

	/**
	 * Resets the visible progress to 0% before starting the resumable download. Progress and the
	 * result arrive through onDownload and onDownloadError.
	 */
	public void downloadAction(final GDVersionInfo data) {
		gd_loading_layout_bg.setVisibility(View.VISIBLE);
		gd_loading_download_layout.setVisibility(View.VISIBLE);


		gd_loading_progress.setText("0%");
		gd_loading_progressBar.setVisibility(View.VISIBLE);
		mGDDownload.downloadBreakpoint(this, data, false, this);
	}

	/**
	 * Priority order: sdkUpdate 1 downloads a new plugin, otherwise showNotice 1 shows the notice
	 * with isDownload false, otherwise the existing plugin is loaded without copying.
	 */
	public void goDowmloadSDK(final GDVersionInfo data) {
		if (data.getSdkUpdate() == 1) {
			//动态下载
			downloadAction(data);
		} else if (data.getShowNotice() == 1) {
			//显示公告
			getNoticeView().showNotice(false);
		} else {
			loadPlugin(false);
		}
	}

	@Override
	public void onDownload(String progress, boolean isFinish, String savePath, GDVersionInfo data) {
		// progress must be a whole-number string such as "42"; a value like "42.5" makes
		// Integer.parseInt throw.
		gd_loading_progress.setText(progress + "%");
		gd_loading_progressBar.setProgress(Integer.parseInt(progress));
		if (isFinish) {
			//加载插件
			gd_loading_layout_bg.setVisibility(View.GONE);
			gd_loading_download_layout.setVisibility(View.GONE);
			gd_loading_progressBar.setVisibility(View.GONE);
			File dir = GDFile.getDir(this);
			File pluginFile = new File(dir, "gdmini.apk");
			//检测APK包正确性
			String md5Apk = GDUtil.getFileMD5(new File(savePath));
			GDLog.log("md5Apk:" + md5Apk);
			// The downloaded file's MD5 is compared with sdkFileKey, ignoring case. Only a match
			// replaces gdmini.apk with the download.
			if (data.getSdkFileKey().equalsIgnoreCase(md5Apk)) {
				GDFile.copyAPKFile(savePath, pluginFile.getAbsolutePath());
				if (data.getShowNotice() == 1) {
					// true here reaches onNoticeClose and then loadPlugin as isCopy, the same as
					// the direct loadPlugin(true) branch.
					getNoticeView().showNotice(true);
				} else {
					loadPlugin(true);
				}
			} else {
				// A checksum mismatch leaves the old plugin in place and offers only a fresh
				// download of the same data.
				new GDTip(GdCheckVersionActivity.this).setMessageName("gd_cheack_file_md5_msg").setOnSingleListenerName("gd_ok", new GDTip.SingleListener() {
					@Override
					public void onPositive() {
						// 校验失败，重新下载
						downloadAction(data);
					}
				}).show();
			}

		}
	}

	@Override
	public void onDownloadError(String type, String msg, final GDVersionInfo data) {
		gd_loading_layout_bg.setVisibility(View.GONE);
		gd_loading_download_layout.setVisibility(View.GONE);
		GDLog.log("onDownloadError:" + msg);
		new GDTip(this).setMessageName("gd_download_error").setOnDoubleListenerName("gd_exist", "gd_retry", new GDTip.DoubleListener() {
			@Override
			public void onPositive() {
				downloadAction(data);
			}

			@Override
			public void onNegative() {
				handlerError();
			}
		}).show();
	}

	@Override
	public void onLoadPlugin(boolean isSuc, int type, boolean isCopy) {
		Log.e("GDSDK", "activty on load plugin isDone:" + isSuc);
		gd_loading_layout_bg.setVisibility(View.GONE);
		gd_loading_update_layout.setVisibility(View.GONE);
		mGDLoginLoading.cancel();
		if (isSuc) {
			//修改配置
			{
				// If ResLoader throws, the default "1" is kept, so Google Play payment is then
				// enabled.
				String gp_pay_enable = "1";
				try {
					gp_pay_enable = ResLoader.getString(this, "gp_pay_enable");
				} catch (Exception ee) {
				}
				GDLib.getInstance().getConfigSP(this).setGPPayEnable(gp_pay_enable.equalsIgnoreCase("1"));
				// Any value other than "0", case-insensitive, enables the server list.
				GDLib.getInstance().getConfigSP(this).setIsUseOurServerList(!ResLoader.getString(this, "gd_is_use_server_list").equalsIgnoreCase("0"));

				GDLib.getInstance().getConfigSP(this).setLineId(ResLoader.getString(this, "gd_line_id"));
				GDLib.getInstance().getConfigSP(this).setFacebookId(ResLoader.getString(this, "facebook_app_id"));
				try {
					PackageInfo pi = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_META_DATA);
					// String concatenation stores a null versionName as "null".
					GDLib.getInstance().getConfigSP(this).setVersionCode("" + pi.versionCode);// versionCode
					GDLib.getInstance().getConfigSP(this).setVersionName("" + pi.versionName);// version name
				} catch (Exception e) {
					Log.e("GDSDK", e.getLocalizedMessage());
				}
				GDResInfo data = new GDResInfo();
				data.setPluginPackageName(GDPluginLoader.getInstance().getGDPluginParams(this).getPluginPackageName());
				data.setPluginVersionCode(GDPluginLoader.getInstance().getGDPluginParams(this).getPluginVersionCode());
				String gamename = "";
				try {
					PackageManager pm = this.getPackageManager();
					ApplicationInfo ai = pm.getPackageInfo(this.getPackageName(), 0).applicationInfo;
					// Uses the app label resource as the game name. If this lookup throws, for
					// example when labelRes is 0, the "game_name" resource is used instead.
					gamename = getResources().getString(ai.labelRes);
				} catch (Exception e) {
					gamename = ResLoader.getString(this, "game_name");
					e.printStackTrace();
				}
				data.setGameName(gamename);
				data.setPlatform(ResLoader.getString(this, "gd_platform"));
				data.setGameCode(ResLoader.getString(this, "gd_gamecode"));
				// The three orientation resources must be integer strings, or Integer.parseInt
				// throws.
				data.setOrientationActivity(Integer.parseInt(ResLoader.getString(this, "gd_orientation")));
				data.setOrientationLogin(Integer.parseInt(ResLoader.getString(this, "gd_orientation_login")));
				data.setOrientationPay(Integer.parseInt(ResLoader.getString(this, "gd_orientation_pay")));
				data.setGdSdkError(ResLoader.getString(this, "gd_sdk_error"));
				data.setGdOk(ResLoader.getString(this, "gd_ok"));
				GDPluginLoader.getInstance().setResInfo(data);
				GDLib.getInstance().saveResInfo(this, data);
				GDPluginParams pParams = new GDPluginParams();
				pParams.setPluginPackageName(data.getPluginPackageName());
				pParams.setPluginVersionCode(data.getPluginVersionCode());
				pParams.setGameName(data.getGameName());
				pParams.setGameCode(data.getGameCode());
				pParams.setPlatform(data.getPlatform());
				pParams.setOrientationActivity(data.getOrientationActivity());
				pParams.setOrientationLogin(data.getOrientationLogin());
				pParams.setOrientationPay(data.getOrientationPay());
				GDLib.getInstance().getConfigSP(this).setPluginParams(GDUtil.toExtraJson(pParams));
			}
			/**初始化插件**/
			if (!GDControler.getInstance().initPlugin(this)) {
				//假如插件初始化失败，则不往下执行
				return;
			}
			/**初始化广告**/
			GDControler.getInstance().initAD(this);

			// Only after a fresh download (isCopy true) is the logo copied from the plugin's
			// resources instead of this app's resources.
			if (isCopy) {
				if (GDUtil.isScreenChange(this)) {
					GDFile.copyImage(this, GDPluginLoader.getInstance().getResources(), GDConstants.GD_LOGO_LANDSCAPE, true);
				} else {
					GDFile.copyImage(this, GDPluginLoader.getInstance().getResources(), GDConstants.GD_LOGO_PORTRAIT, true);
				}
			}

			//广告统计
			sendFirstOpenEvent();

			handlerSuccess();
		} else {
			showLoadPluginError();
		}

	}

	/**
	 * Runs only on first install. setInstalledState records the install, so later launches skip
	 * the event.
	 */
	private void sendFirstOpenEvent() {
		if (GDUtil.isFirstInstall(this)) {
			GDFirebaseAnalytics.getInstance().firstOpenEvent();
			GDControler.getInstance().handlerAD(this, 12, null);
			GDUtil.setInstalledState(this);
		}
	}

	@Override
	public void onPermissionCallback(int requestCode, int result) {
		// Only request 101 from requestPermission is handled. Both PERMISSION_SETTING and
		// PERMISSION_FAIL report exit through the controller's listener, and only
		// PERMISSION_SUCCESS continues to init.
		if (requestCode == 101) {
			switch (result) {
				case GDPermissions.PERMISSION_SETTING:
					GDControler.getInstance().getGamedreamerStartListener().onExit();
					break;
				case GDPermissions.PERMISSION_FAIL:
					GDControler.getInstance().getGamedreamerStartListener().onExit();
					break;
				case GDPermissions.PERMISSION_SUCCESS:
					init();
					break;
			}
		}
	}

	@Override
	public void onNoticeClose(boolean isDownload) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadPlugin(isDownload);
			}
		}, 200);
	}
}
