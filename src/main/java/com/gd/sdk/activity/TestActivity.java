/*
 * Serves as a test activity for the SDK. It starts the SDK on create, asks for login once start
 * succeeds, and keeps the user and server passed to onLogin. button1 asks for login again, and
 * button2 builds a map of userId and serverCode from the stored login.
 */
package com.gd.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.GDData;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.listener.GamedreamerLoginListener;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.gd.sdk.util.GDLog;
import com.gd.sdk.util.GDView;

import java.util.HashMap;
import java.util.Map;

public class TestActivity extends GDBaseActivity implements GamedreamerLoginListener {

	/**
	 * Each of the three buttons names onClick in its GDView annotation, and onClick tells them
	 * apart by comparing view identity.
	 */
	@GDView(onClick = "onClick")
	private Button button1;
	@GDView(onClick = "onClick")
	private Button button2;
	@GDView(onClick = "onClick")
	private Button button3;

	private User loginUser;
	private Server loginServer;

	public TestActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Login is requested only from the start listener's onSuccess. This activity is passed as
		// the login listener, so the SDK's onLogin call fills the two fields.
		GDSDK.gamedreamerStart(this, new GamedreamerStartListener() {
			@Override
			public void onSuccess() {
				GDSDK.gamedreamerLogin(TestActivity.this, TestActivity.this);
			}

			@Override
			public void onExit() {
				GDLog.log("-------onExist--------");
			}
		});
	}

	@Override
	public void onClick(View view) {
		if (view == button1) {
			GDSDK.gamedreamerLogin(this, this);

		} else if (view == button2 && loginUser != null) {
			// loginUser and loginServer are null until onLogin runs, so button2 does nothing before
			// login.
			Map<String, Object> jo = new HashMap<String, Object>();
			jo.put("userId", loginUser.getUserId());
			jo.put("serverCode", loginServer.getServercode());
		} else if (view == button3) {
		}
	}

	@Override
	public void onHttpSuccess(int whichHttpMethod, GDData data) {
	}

	@Override
	public void onHttpError(int whichHttpMethod, GDData data) {
	}

	@Override
	public void onLogin(User user, Server server) {
		GDLog.log("onLogin:" + user + " " + server);
		this.loginUser = user;
		this.loginServer = server;
	}
}
