/*
 * Shows a list of the permissions passed in by the caller, each with an icon, title and
 * description, under a title and message built around the game_name string. onCreate, run from the
 * base constructor, binds an empty list to the ListView through GDPermissionAdapter. setText
 * refills that same list and refreshes the adapter, and the Next button notifies the optional
 * listener before closing the dialog.
 */
package com.gd.sdk.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gd.sdk.adapter.GDPermissionAdapter;
import com.gd.sdk.dto.GDPermissionInfo;
import com.gd.sdk.permission.GDPermissionsGroup;
import com.gd.sdk.util.ResLoader;
import com.gd.sdk.view.GDFixHelper;

import java.util.ArrayList;
import java.util.List;

public class GDPermissionTips extends GDBaseDialog {
	private TextView gd_permission_title;
	private TextView gd_permission_msg;
	private Button gd_permission_next;
	private GDPermissionAdapter mGDPermissionAdapter;
	private List<GDPermissionInfo> listPermission;
	private ListView gd_listview;
	private onClickListener clickListener;
	
	public interface onClickListener{
		void onNext();
	}

	/**
	 * Returns this so the listener can be chained with setText and show.
	 */
	public GDPermissionTips setOnClickListener(onClickListener clickListener) {
		this.clickListener = clickListener;
		return this;
	}


	public GDPermissionTips(Activity activity) {
		super(activity);
	}

	@Override
	public View onCreateView() {
		return View.inflate(activity, ResLoader.getLayout(activity, "gd_permission_tips"), null);
	}

	@Override
	public void onCreate() {
		// A transparent selector hides the row highlight on press.
		gd_listview.setSelector(new ColorDrawable(0));
		listPermission = new ArrayList<GDPermissionInfo>();
		mGDPermissionAdapter = new GDPermissionAdapter(activity, listPermission);
		gd_listview.setAdapter(mGDPermissionAdapter);
		
		gd_permission_title.setText(ResLoader.getString(activity, "gd_permission_tpis_title") + ResLoader.getString(activity, "game_name"));
		gd_permission_msg.setText(ResLoader.getString(activity, "gd_permission_tpis_msg1") + ResLoader.getString(activity, "game_name")
				+ ResLoader.getString(activity, "gd_permission_tpis_msg2"));
		gd_permission_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(null != clickListener) {
					clickListener.onNext();
				}
				cancel();
			}
		});
	}
	

	public GDPermissionTips setText(List<String> listPermission) {
		this.listPermission.clear();
		// The argument shadows the field; the loop reads the argument and adds rows to the field
		// through this.
		for (String permission : listPermission) {
			int checkType = GDPermissionsGroup.getCheckType(permission);
			// Names with check type -1 are dropped; every other name adds its own row, so two
			// names of the same type give two rows. Resources are found by suffixing the type,
			// e.g. type 2 reads gd_permission_icon2.
			if(checkType != -1) {
				GDPermissionInfo mGDPermissionInfo = new GDPermissionInfo();
				mGDPermissionInfo.setIcon(ResLoader.getDrawable(activity, "gd_permission_icon"+checkType));
				mGDPermissionInfo.setTitle(ResLoader.getString(activity, "gd_permission_text" + checkType));
				mGDPermissionInfo.setDescription(ResLoader.getString(activity, "gd_permission_description_text" + checkType));
				this.listPermission.add(mGDPermissionInfo);
			}
		}
		int ItemWidth = (int)GDFixHelper.getFixWidth(activity,200);
		int ItemWidthMargin = (int)GDFixHelper.getFixWidth(activity,25);
		int ListWidth = ItemWidth;
		// Width is n item widths plus n-1 margins: with 3 rows, 3*ItemWidth + 2*ItemWidthMargin;
		// an empty or one-row list keeps a single item width.
		if(this.listPermission.size() > 1) {
			ListWidth = ListWidth+(ItemWidthMargin+ItemWidth)*(this.listPermission.size()-1);
		}
		int ListHeight = (int)GDFixHelper.getFixHeight(activity,320);
		
		LinearLayout.LayoutParams listPermissionRLParame = new LinearLayout.LayoutParams(ListWidth, ListHeight);
		mGDPermissionAdapter.notifyDataSetChanged();
		return this;
	}
}
