/*
 * Renders each GDPermissionInfo as a row with icon, title and description, using the
 * gd_permission_tips_item layout, and reuses rows through a ViewHolder kept as the view's tag.
 */
package com.gd.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.sdk.dto.GDPermissionInfo;
import com.gd.sdk.util.ResLoader;

import java.util.List;

public class GDPermissionAdapter extends GDBaseAdapter<GDPermissionInfo> {

	public GDPermissionAdapter(Context context, List<GDPermissionInfo> data) {
		super(context, data);
	}

	public class ViewHolder extends GDViewHolder {

		private ImageView gd_permission_tips_icon;
		private TextView gd_permission_tips_title;
		private TextView gd_permission_tips_description;

		public ViewHolder(View view, Context context) {
			super(view, context);
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated and gets its holder as the tag. A recycled row gets its holder
		// back from the tag, so every convertView must come from this method.
		if (convertView == null) {
			convertView = View.inflate(context, ResLoader.getLayout(context, "gd_permission_tips_item"), null);
			viewHolder = new ViewHolder(convertView, context);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The position indexes the backing list directly.
		GDPermissionInfo info = list.get(position);
		viewHolder.gd_permission_tips_icon.setImageDrawable(info.getIcon());
		viewHolder.gd_permission_tips_title.setText(info.getTitle());
		viewHolder.gd_permission_tips_description.setText(info.getDescription());

		return convertView;
	}

}
