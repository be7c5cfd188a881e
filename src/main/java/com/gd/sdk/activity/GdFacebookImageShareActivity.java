/*
 * Shares the bitmap held in GDSDK.sFacebookShareBitmap to Facebook as a single photo and reports
 * the outcome to the share listener from GDControler as a code: 1 for success, 2 for cancel and -1
 * for failure. onCreate checks the bitmap, then creates a CallbackManager and a ShareDialog bound
 * to shareCallback, and calls postPhoto. postPhoto picks the dialog, the direct ShareApi path or a
 * failure toast. onActivityResult forwards results to the CallbackManager so that dialog results
 * reach shareCallback. onDestroy drops both references to the bitmap.
 */
package com.gd.sdk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.GDData;
import com.gd.sdk.util.GDControler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GdFacebookImageShareActivity extends GDBaseActivity {

	private String language;
	private Bitmap mFacebookShareBitmap;
	private CallbackManager callbackManager;
	private ShareDialog shareDialog;
	private boolean canPresentShareDialogWithPhotos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(getApplicationContext());
		}
		
		  // The language is read once. Only "zh" selects the Chinese toasts, and any other
		  // language code gets the English text.
		  language = Locale.getDefault().getLanguage();
		  
		  // With no bitmap the activity reports -1 and finishes before any Facebook object exists.
		  // The return stops the rest of onCreate from running.
		  if (GDSDK.sFacebookShareBitmap == null) {
			  if ("zh".equalsIgnoreCase(language)) {
				  showToast("分享圖片異常，請重試。");
			  } else {
				  showToast("Share photos is empty!Please try again.");
			  }
			  Log.e("GDSDK", "Share photos is empty!Please try again.");
			  GDControler.getInstance().getGamedreamerFacebookShareListener().onFacebookShare(-1);
			  finish();
			  return;
		  }

		mFacebookShareBitmap = GDSDK.sFacebookShareBitmap;

		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(this);
	
		// Dialog results reach shareCallback only through the CallbackManager, which is why
		// onActivityResult must forward to it.
		shareDialog.registerCallback(
				callbackManager,
				shareCallback);

		// This is computed once, before postPhoto, and decides which share path it takes.
		canPresentShareDialogWithPhotos = ShareDialog.canShow(SharePhotoContent.class);

		postPhoto();
		
	}

	/**
	 * This is a field initializer, so it is already set when onCreate registers it. Each outcome
	 * finishes the activity first and then notifies the listener with 2 for cancel, -1 for error
	 * and 1 for success.
	 */
	private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
		@Override
		public void onCancel() {
			Log.d("GDSDK", "FacebookImageShare:onCancel");
			finish();
			GDControler.getInstance().getGamedreamerFacebookShareListener().onFacebookShare(2);
		}

		@Override
		public void onError(FacebookException error) {
			Log.d("GDSDK", "FacebookImageShare:onError" + error.getLocalizedMessage());
			finish();
			GDControler.getInstance().getGamedreamerFacebookShareListener().onFacebookShare(-1);
		}

		@Override
		public void onSuccess(Sharer.Result result) {
			Log.d("GDSDK", "FacebookImageShare:onSuccess");
			finish();
			GDControler.getInstance().getGamedreamerFacebookShareListener().onFacebookShare(1);
		}

	};

	/**
	 * Wraps the bitmap in a one-element photo list. The dialog is preferred; the direct API is
	 * used only when the current token has publish_actions; otherwise the user gets a toast and
	 * the listener gets -1.
	 */
	private void postPhoto() {

		SharePhoto photo = new SharePhoto.Builder().setBitmap(mFacebookShareBitmap).build();
		List<SharePhoto> photos = new ArrayList<SharePhoto>();
		photos.add(photo);

		SharePhotoContent content = new SharePhotoContent.Builder()
				.setPhotos(photos)
				.build();

		if (canPresentShareDialogWithPhotos) {

			shareDialog.show(content);

		} else if (hasPublishPermission()) {

			ShareApi.share(content, shareCallback);

		}else {

			if ("zh".equalsIgnoreCase(language)) {
				showToast("您需要安装版本 7.0 或以上的原生 Android 版 Facebook 应用。");
			} else {
				showToast("You need the native Facebook for Android app installed, version 7.0 or higher.");
			}
			Log.e("GDSDK", "You need the native Facebook for Android app installed, version 7.0 or higher.");
			finish();
			GDControler.getInstance().getGamedreamerFacebookShareListener().onFacebookShare(-1);
		}
	}

	private void showToast(String text) {
		Toast.makeText(getApplication(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns false when there is no current access token. Otherwise it returns true only if the
	 * granted permissions contain publish_actions.
	 */
	private boolean hasPublishPermission() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		return accessToken != null && accessToken.getPermissions().contains("publish_actions");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mFacebookShareBitmap = null;
		// Clearing the static reference as well means a later launch without a newly set bitmap
		// takes the empty-bitmap branch and does not share the old image again.
		GDSDK.sFacebookShareBitmap = null;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onHttpSuccess(int whichHttpMethod, GDData data) {

	}

	@Override
	public void onHttpError(int whichHttpMethod, GDData data) {

	}

}
