package com.gd.sdk.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.gd.sdk.GDLib;
import com.gd.sdk.plugin.ContextImpl;
import com.gd.sdk.plugin.GDPluginLoadErrorCallback;
import com.gd.sdk.plugin.GDPluginLoader;
import com.gd.sdk.plugin.GDPluginReflect;
import com.gd.sdk.util.GDControler;
import com.gd.sdk.util.GDPluginParams;
import com.gd.sdk.util.GDTip;
import com.gd.sdk.util.GDUtil;
import com.gd.sdk.util.dto.GDResInfo;

import java.util.HashMap;
import java.util.Map;

import dalvik.system.DexClassLoader;

public class GDSDKActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback,GDPluginLoadErrorCallback {

	private Object proxyActivity	= null; // 代理的Activity 代理分離出來的activity

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//获取透明theme
		GDPluginParams params	= JSON.parseObject(GDLib.getInstance().getConfigSP(this).getPluginParams(),GDPluginParams.class);
		// The style is looked up in the plugin's package through the overridden getResources. A
		// result of 0 means not found, and the default theme stays.
		int dialogResId		= getResources().getIdentifier("gd_transparent", "style", params.getPluginPackageName());
		if(dialogResId!=0)
			setTheme(dialogResId);
		GDUtil.setLanguage(this,getResources());//設置語言
		// Theme and language are applied before super.onCreate so the window is built with them.
		super.onCreate(savedInstanceState);
		// Color 0 is fully transparent in ARGB.
		getWindow().getDecorView().getRootView().setBackgroundColor(0);
		loadProxyActivity(); // 调用现获取的ProxyActivity
		if (proxyActivity != null) { // 当存在代理的对象
			// Unlike the other forwarded callbacks, this call and setProxy pass an extra code and
			// this activity, which implements GDPluginLoadErrorCallback.
			GDPluginReflect.loadMethod(proxyActivity, "onCreate",	new Class[] { Bundle.class }, new Object[] { savedInstanceState }, 304, this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (proxyActivity != null) {
			GDPluginReflect.loadMethod(proxyActivity, "onStart", new Class[]{}, new Object[]{});
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (proxyActivity != null) {
			GDPluginReflect.loadMethod(proxyActivity, "onRestart", new Class[]{}, new Object[]{});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (proxyActivity != null) {
			GDPluginReflect.loadMethod(proxyActivity, "onResume", new Class[]{}, new Object[]{});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (proxyActivity != null) {
			GDPluginReflect.loadMethod(proxyActivity, "onPause", new Class[]{}, new Object[]{});
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (proxyActivity != null) {
			GDPluginReflect.loadMethod(proxyActivity, "onStop", new Class[]{}, new Object[]{});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (proxyActivity != null) {
			GDPluginReflect.loadMethod(proxyActivity, "onDestroy", new Class[]{}, new Object[]{});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (proxyActivity != null) {
			GDPluginReflect.loadMethod(proxyActivity, "onActivityResult",new Class[]{int.class,int.class,Intent.class},new Object[]{requestCode,resultCode,data});
		}
	}

	@Override
	public void onBackPressed() {
		// Without a proxy, the default back handling always runs. With one, the proxy's
		// isBackPressed result, unboxed from Boolean, decides whether it runs.
		boolean isSuperBackPress	= false;
		if(proxyActivity != null) {
			isSuperBackPress	= (Boolean) GDPluginReflect.loadMethod(proxyActivity,"isBackPressed", new Class[]{}, new Object[]{});
		} else {
			isSuperBackPress	= true;
		}

		if(isSuperBackPress) {
			super.onBackPressed();
		}
		// The proxy's own onBackPressed runs afterwards either way, even after super has started
		// finishing.
		if (proxyActivity != null) {
			GDPluginReflect.loadMethod(proxyActivity, "onBackPressed", new Class[]{}, new Object[]{});
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// super is not called, so without a proxy the results are dropped.
		if (proxyActivity != null) {
			GDPluginReflect.loadMethod(proxyActivity,"onRequestPermissionsResult",new Class[]{int.class,String[].class,int[].class}, new Object[]{requestCode,permissions,grantResults});
		}
	}
	@Override
	public void onPluginLoadError(int error) {
		showError(error);
	}

	public void loadProxyActivity() {
		// The proxy class name comes from the PROXY_CLASS_NAME intent extra.
		String proxyClassName	= getIntent().getStringExtra("PROXY_CLASS_NAME"); 	// 設置代理的class 類的名字
		//獲取classloader
		DexClassLoader classLoader		= ContextImpl.getInstance().getDexClassLoader(getApplicationContext());
		// proxyActivity is assigned before the resource checks. If resInfo is missing and 306 is
		// shown, onCreate still forwards onCreate to the instance.
		proxyActivity					= GDPluginReflect.loadNewInstance(classLoader,proxyClassName);
		GDResInfo resInfo				= GDPluginLoader.getInstance().getResInfo(this);
		// Code 306 means there is no plugin resource info, and 309 means getResources returned
		// null. In either case setProxy is never called.
		if(resInfo == null) {
			showError(306);
		}else {
			Resources mres = GDSDKActivity.this.getResources();
			if(mres==null) {
				showError(309);
			} else {
				// These keys form the contract read by the proxy's setProxy, and "res" carries the
				// ContextImpl resources.
				Map map							= new HashMap();
				map.put("packageName", resInfo.getPluginPackageName());
				map.put("versionCode", resInfo.getPluginVersionCode());
				map.put("gameName", resInfo.getGameName());
				map.put("platform", resInfo.getPlatform());
				map.put("gameCode", resInfo.getGameCode());
				map.put("orientationActivity", resInfo.getOrientationActivity());
				map.put("orientationLogin", resInfo.getOrientationLogin());
				map.put("orientationPay", resInfo.getOrientationPay());
				map.put("res", mres);
				GDPluginReflect.loadMethod(proxyActivity,"setProxy",new Class[]{Activity.class, Map.class, Handler.class},
						new Object[] {this, map,handler},303,this);
			}
		}
	}

	/**
	 * The no-arg Handler binds to the looper of the thread that builds the activity. msg.what is
	 * passed as the result code, and msg.obj must be non-null for toString.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int resultCode = msg.what;
			String result = msg.obj.toString();
			GDControler.getInstance().handlerResult(resultCode, result);
		}

	};

	@Override
	public AssetManager getAssets() {
		return ContextImpl.getInstance().getAssetManager(getApplicationContext());
	}
	@Override
	public Resources getResources() {
		// The activity's own resources are passed in, and ContextImpl returns the resources
		// actually used.
		return ContextImpl.getInstance().getResources(getApplicationContext(),super.getResources());
	}
	@Override
	public ClassLoader getClassLoader() {
		// Returns the same DexClassLoader that loadProxyActivity uses to build the proxy.
		return ContextImpl.getInstance().getDexClassLoader(getApplicationContext());
	}
	/**
	 * Without resource info, the message falls back to "sdk error code:" plus the code with an
	 * "ok" button. Confirming finishes the activity, whose onDestroy also forwards to the proxy.
	 */
	public void showError(int error) {
		String msgErr						= "sdk error code:"+error;
		String errorOk						= "ok";
		GDResInfo resInfo		= GDPluginLoader.getInstance().getResInfo(this);
		if(resInfo!=null) {
			// The code is appended with no separator, so 306 becomes the plugin's localized prefix
			// followed directly by 306.
			msgErr							= resInfo.getGdSdkError()+error;
			errorOk							= resInfo.getGdOk();
		}
		new GDTip(this).setMessage(msgErr).setOnSingleListener(errorOk, new GDTip.SingleListener() {
			@Override
			public void onPositive() {
				finish();
			}
		}).show();
	}

}
