/*
 * Shows the notice page in a dialog. onCreate, called from the base constructor, sets the header,
 * wires the close button and adds a JavaScript-enabled WebView that loads without cache.
 * showNotice records the isCopyPluginFile flag, loads the notice URL read from the SDK config and
 * shows the dialog. Closing tears down the WebView, cancels the dialog and passes the recorded
 * flag back through GDNoticeCloseListener.
 */
package com.gd.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.gd.sdk.GDLib;
import com.gd.sdk.util.ResLoader;
import com.gd.sdk.view.GDFixHelper;
import com.gd.sdk.view.GDFixLinearLayout;
import com.gd.sdk.view.GDFixView;

/** 
 * @Description: 公告弹出框
 */
public class GDNoticeDialog extends GDBaseDialog {
	private WebView mWebview;
	private Button gd_header_back;
	private Button gd_header_close;
	private TextView gd_header_title;
	private GDFixLinearLayout gd_webview_layout;
	private boolean isCopyPluginFile;
	private GDNoticeCloseListener gdNoticeCloseListener;
	
	public interface GDNoticeCloseListener{
		void onNoticeClose(boolean isCopyPluginFile);
	}
	
	public GDNoticeDialog(Activity activity, final GDNoticeCloseListener gdNoticeCloseListener) {
		super(activity);
		// This is assigned after super returns, so the listener is still null while onCreate runs;
		// it is read only when close is clicked.
		this.gdNoticeCloseListener = gdNoticeCloseListener;
	}
	

	@Override
	public View onCreateView() {
		return View.inflate(activity, ResLoader.getLayout(activity, "gd_notice_dialog"), null);
	}

	@Override
	public void setSize(Dialog dialog) {
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Tablets get the 980 design value and other devices 1020, both converted through
		// GDFixHelper for width and height.
		if(GDFixView.getInstance().getViewConfig(activity).isPad()) {
			lp.width = (int) GDFixHelper.getFixWidth(activity,980f);
			lp.height = (int) GDFixHelper.getFixHeight(activity,980f);
		}else {
			lp.width = (int) GDFixHelper.getFixWidth(activity,1020f);
			lp.height = (int) GDFixHelper.getFixHeight(activity,1020f);
		}
		dialogWindow.setAttributes(lp);
		super.setSize(dialog);
	}

	@Override
	public void onCreate() {
		gd_header_title.setText(ResLoader.getString(activity, "gd_notice_title"));
		gd_header_back.setVisibility(View.GONE);
		gd_header_close.setVisibility(View.VISIBLE);
		gd_header_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// On close the WebView is destroyed, detached and the field nulled, so the page is
				// torn down before the dialog closes and the listener runs.
				if(null != mWebview) {
					mWebview.removeAllViews();
					mWebview.destroy();
					gd_webview_layout.removeView(mWebview);
					mWebview = null;
				}
				cancel();
				gdNoticeCloseListener.onNoticeClose(isCopyPluginFile);
			}
		});
		
		mWebview = new WebView(activity);
		gd_webview_layout.addView(mWebview);
		WebSettings webSettings = mWebview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebview.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links open inside the same WebView; returning true keeps the system from
				// handling the URL itself.
				view.loadUrl(url);
				return true;
			}
		});
	}
	
	public void showNotice(boolean isCopyPluginFile) {
		this.isCopyPluginFile = isCopyPluginFile;
		mWebview.loadUrl(GDLib.getInstance().getConfigSP(activity).getNoticeUrl());
		show();
	}

}
