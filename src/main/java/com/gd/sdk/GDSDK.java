package com.gd.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.gd.sdk.activity.GdCheckVersionActivity;
import com.gd.sdk.activity.GdFacebookImageShareActivity;
import com.gd.sdk.dto.GDRoleIdInfo;
import com.gd.sdk.firebase.analytics.GDFirebaseAnalytics;
import com.gd.sdk.invite.GDFacebookInviteFrisContent;
import com.gd.sdk.invite.GDGetFBFriendsMode;
import com.gd.sdk.listener.FacebookGetPromotionDetailsCodeListener;
import com.gd.sdk.listener.GamedreamerCheckServerControlByGameListener;
import com.gd.sdk.listener.GamedreamerCheckServerListener;
import com.gd.sdk.listener.GamedreamerFacebookGetInvitableFriListener;
import com.gd.sdk.listener.GamedreamerFacebookInviteFriendsListener;
import com.gd.sdk.listener.GamedreamerFacebookShareListener;
import com.gd.sdk.listener.GamedreamerLoginListener;
import com.gd.sdk.listener.GamedreamerMemberListener;
import com.gd.sdk.listener.GamedreamerObjectListener;
import com.gd.sdk.listener.GamedreamerPayListener;
import com.gd.sdk.listener.GamedreamerServerListListener;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.gd.sdk.plugin.GDPluginActivityHelper;
import com.gd.sdk.plugin.GDPluginCheck;
import com.gd.sdk.plugin.GDSDKCheckListener;
import com.gd.sdk.share.GDShareFacebookContent;
import com.gd.sdk.sp.GDDebugSharedPreferences;
import com.gd.sdk.util.GDCSUitl;
import com.gd.sdk.util.GDControler;
import com.gd.sdk.util.GDDebug;
import com.gd.sdk.util.GDToast;
import com.gd.sdk.util.GDUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * SDK interface API.
 *
 */
public class GDSDK {

	public final static String SESSION_ID_ACTION = "com.gd.session.action";
	private static final String TAG = "GDSDK";

	/**
	 * 
	 * @describe This is the starting point when using the login system. 
	 * 			When game start, checks the platform for a new version.
	 *
	 * @param context current context
	 * @param gamedreamerStartListener response result GamedreamerStartListener
	 */
	public static void gamedreamerStart(Context context, GamedreamerStartListener gamedreamerStartListener) {
		// The listener and context are stored before the version-check activity starts, so that
		// activity can report back through GDControler. This is the only entry point here that
		// skips the GDPluginCheck step.
		GDControler.getInstance().setGamedreamerStartListener(gamedreamerStartListener);
		GDControler.getInstance().setCurrentContext(context);
		// check version from the platform
		Intent intent = new Intent(context, GdCheckVersionActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 
	 * @describe Login interface.
	 *
	 * @param context current context
	 * @param gamedreamerLoginListener response result GamedreamerLoginListener
	 */
	public static void gamedreamerLogin(final Context context, GamedreamerLoginListener gamedreamerLoginListener) {
		// set listener for response status
		GDControler.getInstance().setGamedreamerLoginListener(gamedreamerLoginListener);
		// The listener and context are stored before the plugin check. The login activity starts
		// only once onSDKCheck fires, and by then the callback target is already in place.
		GDControler.getInstance().setCurrentContext(context);
		// startup SDK login interface
		new GDPluginCheck(context, new GDSDKCheckListener() {
			
			@Override
			public void onSDKCheck() {
				// The activity is named by a string, not a class reference, so a wrong name only
				// fails when the activity is started.
				GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdSdkLoginActivity");
			}
		}).show();

	}

	/**
	 * This holds state across calls for the whole process. It is written only by
	 * gamedreamerCheckServer and read only by gamedreamerStartGameForEventRecorded.
	 */
	private static String sServerCode ;
	/**
	 * 
	 * @describe Funciton for service selection. User can select the existing character name on the corresponding server. 
	 *
	 * @param context current context
	 * @param map intent map data
	 * @param gamedreamerCheckServerListener response result GamedreamerCheckServerListener
	 */
	public static void gamedreamerCheckServer(Context context, HashMap<String, String> map, GamedreamerCheckServerListener gamedreamerCheckServerListener) {
		GDDebug.debugs(context,"gamedreamerCheckServer",new Object[][]{{"paramsMap",map}});
		GDToast.debugToast(context,"gamedreamerCheckServer",map);
		// The server code is kept in a static field so gamedreamerStartGameForEventRecorded can
		// report it later. It stays null until one of the gamedreamerCheckServer overloads has
		// run. A null map throws here, before any listener or context is stored.
		sServerCode=map.get("serverCode");
		GDControler.getInstance().setGamedreamerCheckServerListener(gamedreamerCheckServerListener);
		GDControler.getInstance().setCurrentContext(context);
		new GDPluginCheck(context, new GDSDKCheckListener() {

			@Override
			public void onSDKCheck() {
				GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdCheckUserServerActivity", map);

				
			}
		}).show();

	}
	/**
	 * 
	 * @describe Funciton for service selection. User can select the existing character name on the corresponding server.
	 *
	 * @param context current context
	 * @param map intent map data
	 * @param gamedreamerCheckServerControlByGameListener response result GamedreamerCheckServerControlByGameListener
	 */

	public static void gamedreamerCheckServer(final Context context, final HashMap<String, String> map,
			GamedreamerCheckServerControlByGameListener gamedreamerCheckServerControlByGameListener) {
		GDDebug.debugs(context,"gamedreamerCheckServer,ControlByGameListener",new Object[][]{{"paramsMap",map}});
		GDToast.debugToast(context,"gamedreamerCheckServer,ControlByGameListener",map);
		// This overwrites the server code saved by the other overload. Whichever check-server call
		// ran last decides what later start-game events report.
		sServerCode=map.get("serverCode");
		GDControler.getInstance().setGamedreamerCheckServerControByGameListener(gamedreamerCheckServerControlByGameListener);
		GDControler.getInstance().setCurrentContext(context);
		new GDPluginCheck(context, new GDSDKCheckListener() {

			@Override
			public void onSDKCheck() {
				// This writes into the caller's own map, not a copy. After the check passes, the
				// caller's map keeps the "isControlByGame" entry. That flag is the only difference
				// between the two activity launches that share this class name.
				map.put("isControlByGame","true");
				GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdCheckUserServerActivity", map);
			}
		}).show();

	}

	/**
	 * 
	 * @describe Funciton for service selection. User can select the existing(only name) on the corresponding server.
	 *
	 * @param context current context
	 * @param gamedreamerServerListListener response result GamedreamerServerListListener
	 */
	public static void gamedreamerServerList(Context context, GamedreamerServerListListener gamedreamerServerListListener) {
		GDDebug.debugs(context,"gamedreamerServerList");
		GDToast.debugToast(context,"gamedreamerServerList");
		GDControler.getInstance().setGamedreamerServerListListener(gamedreamerServerListListener);
		GDControler.getInstance().setCurrentContext(context);
		new GDPluginCheck(context, new GDSDKCheckListener() {
			@Override
			public void onSDKCheck() {
				GDPluginActivityHelper.startActivity(context,"com.gd.platform.activity.GdServerActivity");
			}
		}).show();
	}

	/**
	 * 
	 * @describe Funciton for service selection. User can select the existing(only name) on the corresponding server.
	 *
	 * @param context current context
	 * @param map Intent map data
	 * @param gamedreamerServerListListener response result GamedreamerServerListListener
	 */
	@Deprecated
	public static void gamedreamerServerList(final Context context, final HashMap<String, String> map, GamedreamerServerListListener gamedreamerServerListListener) {
		GDDebug.debugs(context,"gamedreamerServerList",new Object[][]{{"paramsMap",map}});
		GDToast.debugToast(context,"gamedreamerServerList",map);
		GDControler.getInstance().setGamedreamerServerListListener(gamedreamerServerListListener);
		GDControler.getInstance().setCurrentContext(context);
		new GDPluginCheck(context, new GDSDKCheckListener() {

			@Override
			public void onSDKCheck() {
				GDPluginActivityHelper.startActivity(context,"com.gd.platform.activity.GdServerActivity",map);
			}
		}).show();
	}

	/**
	 * 
	 * @describe Customer Service Center Interface
	 *
	 * @param context current context
	 * @return customer service instance
	 */
	public static GDCSUitl gamedreamerCs(Context context) {
		GDControler.getInstance().setCurrentContext(context);
		// A new GDCSUitl is created on every call, and only the context is stored globally.
		return new GDCSUitl(context);
	}

	/**
	 * 
	 * @describe Member center interface.
	 *
	 * @param context current context
	 * @param gamedreamerMemberListener response result GamedreamerMemberListener
	 */
	public static void gamedreamerMemberCenter(Context context, GamedreamerMemberListener gamedreamerMemberListener) {
		GDDebug.debugs(context,"gamedreamerMemberCenter");
		GDToast.debugToast(context,"gamedreamerMemberCenter");
		GDControler.getInstance().setGamedreamerMemberListener(gamedreamerMemberListener);
		GDControler.getInstance().setCurrentContext(context);
		new GDPluginCheck(context, new GDSDKCheckListener() {
			@Override
			public void onSDKCheck() {
				GDPluginActivityHelper.startActivity(context,"com.gd.platform.activity.GdMemberCenterActivity");
			}
		}).show();
	}
	/**
	 *
	 * @describe Member center interface.
	 *
	 * @param context current context
	 * @param map Intent map data
	 * @param gamedreamerMemberListener response result GamedreamerMemberListener
	 */
	@Deprecated
	public static void gamedreamerMemberCenter(final Context context, final HashMap<String, String> map, GamedreamerMemberListener gamedreamerMemberListener) {
		GDDebug.debugs(context,"gamedreamerMemberCenter",new Object[][]{{"paramsMap",map}});
		GDToast.debugToast(context,"gamedreamerMemberCenter",map);
		GDControler.getInstance().setGamedreamerMemberListener(gamedreamerMemberListener);
		GDControler.getInstance().setCurrentContext(context);
		new GDPluginCheck(context, new GDSDKCheckListener() {
			@Override
			public void onSDKCheck() {
				GDPluginActivityHelper.startActivity(context,"com.gd.platform.activity.GdMemberCenterActivity",map);
			}
		}).show();
	}
	/**
	 *
	 * @describe Interface for all game's payment projects.
	 *
	 * @param context current context
	 * @param map Intent map data
	 * @param gamedreamerPayListener response result GamedreamerPayListener
	 */
	public static void gamedreamerPay(final Context context, final HashMap<String, String> map, final GamedreamerPayListener gamedreamerPayListener) {
		GDDebug.debugs(context,"gamedreamerPay",new Object[][]{{"paramsMap",map}});
		GDToast.debugToast(context,"gamedreamerPay",map);
		// The pay-center analytics event is sent before the plugin check, so it is recorded even
		// if the pay screen never opens.
		GDFirebaseAnalytics.getInstance().enterSDKPayCenterEvent();
		GDControler.getInstance().setGamedreamerPayListener(gamedreamerPayListener);
		GDControler.getInstance().setCurrentContext(context);
		new GDPluginCheck(context, new GDSDKCheckListener() {
			@Override
			public void onSDKCheck() {
				GDPluginActivityHelper.startActivity(context,"com.gd.platform.activity.GdPayActivity",map);
			}
		}).show();
	}
	/**
	 *
	 * @describe Google Play single pay.
	 *
	 * @param context current context
	 * @param map Intent map data
	 * @param gamedreamerPayListener response result GamedreamerPayListener
	 */
	public static void gamedreamerSinglePay(final Context context, final HashMap<String, String> map, final GamedreamerPayListener gamedreamerPayListener) {
		GDDebug.debugs(context,"gamedreamerSinglePay",new Object[][]{{"paramsMap",map}});
		GDToast.debugToast(context,"gamedreamerSinglePay",map);
        // This shares one pay listener slot with gamedreamerPay. Whichever call was made last
        // receives the result.
        GDControler.getInstance().setGamedreamerPayListener(gamedreamerPayListener);
		GDControler.getInstance().setCurrentContext(context);
		new GDPluginCheck(context, new GDSDKCheckListener() {
			@Override
			public void onSDKCheck() {
				GDPluginActivityHelper.startActivity(context,"com.gd.platform.activity.GdSingleGooglePlayActivity",map);
			}
		}).show();
	}
	/**
	 * 打开购买检查页面
	 * @param context current context
	 */
	public static void gamedreamerCheckPurchase(final Context context) {
		GDDebug.debugs(context,"gamedreamerCheckPurchase");
		GDToast.debugToast(context,"gamedreamerCheckPurchase");
		GDControler.getInstance().setCurrentContext(context);
		new GDPluginCheck(context, new GDSDKCheckListener() {
			@Override
			public void onSDKCheck() {
				GDPluginActivityHelper.startActivity(context,"com.gd.platform.activity.GdCheckPurchaseActivity");
			}
		}).show();
	}


	/**
	 * 
	 * @describe Share content to Facebook.
	 *
	 * @param context current context
	 * @param gDShareFacebookContent GDShareFacebookContent info
	 * @param gamedreamerFacebookShareListener response result GamedreamerFacebookShareListener
	 */
	public static void gamedreamerFacebookShare(final Context context, final GDShareFacebookContent gDShareFacebookContent, GamedreamerFacebookShareListener gamedreamerFacebookShareListener) {
		GDDebug.debugs(context,"gamedreamerFacebookShare",new Object[][]{{"GDShareFacebookContent",gDShareFacebookContent}});
		HashMap<String,String> map=new HashMap<>();
		// toString is called directly, so a null content object throws here.
		map.put("GDShareFacebookContent",gDShareFacebookContent.toString());
		GDToast.debugToast(context,"gamedreamerFacebookShare",map);
		GDControler.getInstance().setGamedreamerFacebookShareListener(gamedreamerFacebookShareListener);
		GDControler.getInstance().setCurrentContext(context);
		new GDPluginCheck(context, new GDSDKCheckListener() {
			@Override
			public void onSDKCheck() {
				// The share content goes to the activity as JSON extras, not as a Parcelable.
				GDPluginActivityHelper.startActivity(context,"com.gd.platform.activity.GdFacebookShareActivity",GDUtil.toExtraJson(gDShareFacebookContent));
			}
		}).show();
	}

	/**
	 * 
	 * @describe Get the list of Facebook friends.
	 *
	 * @param context current context
	 * @param gamedreamerFacebookGetInvitableFriListener response result GamedreamerFacebookGetInvitableFriListener
	 */
	@Deprecated
	public static void gamedreamerFacebookInvitableFriendList(final Context context,
			GamedreamerFacebookGetInvitableFriListener gamedreamerFacebookGetInvitableFriListener) {
		// This uses the same listener slot and activity as facebookGetFriList, but launches it
		// without a mode extra.
		GDControler.getInstance().setGamedreamerFacebookGetInvitableFriListener(gamedreamerFacebookGetInvitableFriListener);
		GDControler.getInstance().setCurrentContext(context);
		new GDPluginCheck(context, new GDSDKCheckListener() {
			@Override
			public void onSDKCheck() {
				GDPluginActivityHelper.startActivity(context,"com.gd.platform.activity.GdFacebookGetInvitableFriActivity");
			}
		}).show();


	}

	/**
	 *
	 * @describe Get the list of Facebook friends for the given mode.
	 *
	 * @param context current context
	 * @param getFriendMode friend list mode
	 * @param gamedreamerFacebookGetInvitableFriListener response result GamedreamerFacebookGetInvitableFriListener
	 */
	@Deprecated
	public static void facebookGetFriList(final Context context, final GDGetFBFriendsMode getFriendMode,
														GamedreamerFacebookGetInvitableFriListener gamedreamerFacebookGetInvitableFriListener) {
		GDDebug.debugs(context,"gamedreamerFBGetFriList",new Object[][]{{"GetFBFriendsMode",getFriendMode}});
		GDControler.getInstance().setGamedreamerFacebookGetInvitableFriListener(gamedreamerFacebookGetInvitableFriListener);
		GDControler.getInstance().setCurrentContext(context);
		new GDPluginCheck(context, new GDSDKCheckListener() {
			@Override
			public void onSDKCheck() {
				// The enum is serialized by its string form, so the receiving activity must read
				// it back by name.
				GDPluginActivityHelper.startActivity(context,"com.gd.platform.activity.GdFacebookGetInvitableFriActivity", GDUtil.toExtraJsonWithEnumToString(getFriendMode));
			}
		}).show();
	}

	/**
	 * 
	 * @describe Facebook friends invite interface.
	 *
	 * @param context current context
	 * @param gDFacebookInviteFrisContent GDFacebookInviteFrisContent info
	 * @param gamedreamerFacebookInviteFriendsListener response result GamedreamerFacebookInviteFriendsListener
	 */
	public static void gamedreamerFacebookInviteWithFriends(final Context context, final GDFacebookInviteFrisContent gDFacebookInviteFrisContent,
			GamedreamerFacebookInviteFriendsListener gamedreamerFacebookInviteFriendsListener) {
		GDDebug.debugs(context,"gamedreamerFacebookInviteWithFriends",new Object[][]{{"GDFacebookInviteFrisContent",gDFacebookInviteFrisContent}});
		GDToast.debugToast(context,"gamedreamerFacebookInviteWithFriends");
		GDControler.getInstance().setGamedreamerFacebookInviteFriendsListener(gamedreamerFacebookInviteFriendsListener);
		GDControler.getInstance().setCurrentContext(context);
		new GDPluginCheck(context, new GDSDKCheckListener() {
			@Override
			public void onSDKCheck() {
				GDPluginActivityHelper.startActivity(context,"com.gd.platform.activity.GdFacebookInviteFriendsActivity",GDUtil.toExtraJson(gDFacebookInviteFrisContent));
			}
		}).show();
	}

	/**
	 * 
	 * @describe Starts the activity with the given class name, passing the map as extras.
	 *
	 * @param context current context
	 * @param className className
	 * @param map Intent object data
	 * @param gamedreamerObjectListener response result GamedreamerObjectListener
	 */
	public static void gamedreamerObject(final Context context, final String className, final HashMap<String, String> map,
			GamedreamerObjectListener gamedreamerObjectListener) {
		// Any class name passes straight to the launcher. The caller is responsible for naming an
		// activity that exists.
		GDDebug.debugs(context,"gamedreamerObject",new Object[]{"className",className},new Object[]{"paramsMap",map});
		GDControler.getInstance().setGamedreamerObjectListener(gamedreamerObjectListener);
		GDControler.getInstance().setCurrentContext(context);
		new GDPluginCheck(context, new GDSDKCheckListener() {
			@Override
			public void onSDKCheck() {
				GDPluginActivityHelper.startActivity(context,className,map);
			}
		}).show();
	}

	/**
	 *
	 * @describe Logout current account.
	 *
	 * @param context current context
	 */
	public static void gamedreamerLogout(final Context context) {
		GDDebug.debug(context,"gamedreamerLogout");
		GDToast.debugToast(context,"gamedreamerLogout");
		GDControler.getInstance().setCurrentContext(context);
		new GDPluginCheck(context, new GDSDKCheckListener() {
			@Override
			public void onSDKCheck() {
				// Logout runs only after the plugin check succeeds, not right away.
				GDControler.getInstance().Logout(context);
			}
		}).show();
	}

	/**
	 * 保存新建角色信息
	 * @param ca		Activity实例
	 * @param roleId		角色id
	 * @param newRoleName	角色名称
	 */
	public static void gamedreamerNewRoleName(Activity ca, final String roleId, final String newRoleName){
		GDDebug.debug(ca,"gamedreamerNewRoleName");
		HashMap<String,String> map=new HashMap<>();
		map.put("roleId",roleId);
		map.put("roleName",newRoleName);
		GDToast.debugToast(ca,"gamedreamerNewRoleName", map);

		GDDebugSharedPreferences preferences=new GDDebugSharedPreferences(ca);
		// This records the new-role call in the debug preferences, with the role id and name
		// formatted as text.
		preferences.addRequiredMethod(GDDebugSharedPreferences.GD_NEW_ROLE, GDDebugSharedPreferences.GD_NEW_ROLE_EXPLAIN,
				"{roleId:"+roleId+", roleName:"+newRoleName+"}");

		// A new role is saved with level "1" and code 7. gamedreamerSaveRoleName uses the caller's
		// level and code 8 instead.
		GDControler.getInstance().gamedreamerSaveRoleInfo(ca, roleId, newRoleName,"1",7);
		GDFirebaseAnalytics.getInstance().newRoleEvent(roleId,newRoleName);
	}
	/**
	 * 保存角色信息
	 * @param ca		Activity实例
	 */
	public static void gamedreamerSaveRoleName(Activity ca, final String roleId, final String roleName, final String levelName){
		GDDebug.debug(ca,"gamedreamerSaveRoleName");
		HashMap<String,String> map=new HashMap<>();
		map.put("roleId",roleId);
		map.put("roleName",roleName);
		map.put("roleLevel",levelName);
		GDToast.debugToast(ca,"gamedreamerSaveRoleName", map);

		GDControler.getInstance().gamedreamerSaveRoleInfo(ca, roleId, roleName,levelName,8);
		GDFirebaseAnalytics.getInstance().saveRoleEvent(roleId,roleName,levelName);

	}

	/**
	 * 
	 * @describe Logging event.
	 *
	 * @param ca current context
	 * @param eventType event type
	 * @param mapEvent event content
	 */
	public static void gamedreamerEvent(Activity ca, String eventType, Map<String, Object> mapEvent){
		GDDebug.debug(ca,"gamedreamerEvent");
		HashMap<String,String> map=new HashMap<>();
		map.put("eventType",eventType);
		// mapEvent may be null. It is then left out of the debug toast but is still passed as null
		// to handlerAD and to Firebase.
		if(mapEvent!=null){
			map.put("mapEvent",mapEvent.toString());
		}
		GDToast.debugToast(ca,"gamedreamerEvent", map);

		Map<String,Object> params=new HashMap<>();
		params.put("activity",ca);
		params.put("event",eventType);
		params.put("mapEvent",mapEvent);
		// Code 6 is used only here. The whole params map is passed, including a null mapEvent when
		// the caller gives none.
		GDControler.getInstance().handlerAD(ca, 6, params);//统计

		GDFirebaseAnalytics.getInstance().sendEvent(eventType,mapEvent);
	}
	/**
	 * 
	 * @describe Call LINE share function to share message with LINE 
	 *
	 * @param ca current context
	 * @param msg string
	 */
	public static void gamedreamerLineShare(Activity ca, String msg){
		GDDebug.debug(ca,"gamedreamerLineShare");
		HashMap<String,String> map=new HashMap<>();
		map.put("message",msg);
		GDToast.debugToast(ca,"gamedreamerLineShare", map);
		
		String encodeMSG="";
		try {
			// If encoding fails, encodeMSG stays empty and LINE opens with no text. URLEncoder
			// encodes spaces as "+" and other reserved characters as %XX. For example, "hi there"
			// becomes "hi+there".
			encodeMSG = URLEncoder.encode(msg,"UTF-8");
			Log.e(TAG, "line encodeMSG:" + encodeMSG);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "line share", e);
		}
		// The encoded message is appended directly after "?" with no parameter name. It must
		// already be URL-encoded, or characters such as "&" or "#" would cut it short.
		Uri uri = Uri.parse("https://line.me/R/msg/text/?" + encodeMSG);
		Log.e(TAG, "line Url:" + uri);
		Intent shareLine=new Intent(Intent.ACTION_VIEW, uri);
		ca.startActivity(shareLine);
	}

	/**
	 * The bitmap is handed to GdFacebookImageShareActivity through this static field, not through
	 * the Intent. It must be assigned before the activity starts. The reference stays held until
	 * the next share call replaces it.
	 */
	public static Bitmap sFacebookShareBitmap;
	/**
	 *
	 * @describe Call Facebook share function to share a bitmap to your facebook.
	 *
	 * @param ca current context
	 * @param bitmap Bitmap
	 */
	public static void gamedreamerFacebookShareImage(Context ca,Bitmap bitmap,GamedreamerFacebookShareListener listener){
		GDDebug.debug(ca,"gamedreamerFacebookShareImage");
		HashMap<String,String> map=new HashMap<>();
		// A null bitmap throws here, before the listener or the static field is set.
		map.put("bitmap大小",""+bitmap.getByteCount());
		GDToast.debugToast(ca,"gamedreamerFacebookShareImage", map);
		GDControler.getInstance().setGamedreamerFacebookShareListener(listener);
		// This assignment comes before startActivity, so the share activity already finds the
		// bitmap when it opens.
		sFacebookShareBitmap=bitmap;
		Intent intent =new Intent(ca, GdFacebookImageShareActivity.class);
		ca.startActivity(intent);
	}

	// Enables debug toasts and debug logging
	public static void gamedreamerDebug(Context ca){
		// Both debug toasts and debug logging are turned on. Nothing in this class turns them off.
		GDToast.openDebug(ca);
		GDDebug.openDebug(ca);
	}

	public static void gamedreamerStartGameForEventRecorded(Activity ca){
		GDDebug.debug(ca,"gamedreamerStartGameForEventRecorded");
		Map<String,Object> params=new HashMap<>();
		// This needs a logged-in user and a saved role for that user. Both getUserInfo and
		// getRoleInfo results are dereferenced with no null check.
		String userId=GDLib.getInstance().getUserInfo(ca).getUserId();
		GDRoleIdInfo roleInfo=GDLib.getInstance().getRoleInfo(ca,userId);
		String roleId=roleInfo.getRoleId();
		String roleName=roleInfo.getRoleName();
		// serverCode is null here if no check-server call has run in this process.
		GDDebug.debug(ca,"Params: roleId="+roleId+" roleName="+roleName+" serverCode="+sServerCode);
		params.put("activity",ca);
		params.put("roleid",roleId);
		params.put("rolename",roleName);
		params.put("servercode",sServerCode);

		// Code 9 is used only here, with the role id, role name and server code as parameters.
		GDControler.getInstance().handlerAD(ca,9, params);

		GDFirebaseAnalytics.getInstance().startGameEvent(roleId,roleName,sServerCode);
	}
	/**
	 * Lifecycle callbacks forwarded to the ad/statistics handlers.
	 */
	public static void onStart(Activity ca){
		// These lifecycle hooks forward fixed codes 1 to 5 to handlerAD with no parameters. Codes
		// 6 and 9 are used only by the event and start-game calls. The host activity must call
		// each hook from the matching lifecycle method.
		GDControler.getInstance().handlerAD(ca,1, null);
	}
	public static void onResume(Activity ca){
		GDControler.getInstance().handlerAD(ca,2, null);
	}
	public static void onPause(Activity ca){
		GDControler.getInstance().handlerAD(ca,3, null);
	}
	public static void onStop(Activity ca){
		GDControler.getInstance().handlerAD(ca,4, null);
	}
	public static void onDestroy(Activity ca){
		GDControler.getInstance().handlerAD(ca,5, null);
	}
	public static boolean onBackPressed(){
		// This returns the controller's answer unchanged. Callers are expected to skip their own
		// back handling when it is true.
		return GDControler.getInstance().onBackPressed();
	}
    /**
     * The body is empty, so the listener is never called.
     */
    @Deprecated
    public static void facebookGetPromotionDetailsCode(Context currentActivity, FacebookGetPromotionDetailsCodeListener listener){

    }

}
