/*
 * A lazily created singleton that holds the game's callback listeners and routes results from a
 * reflectively loaded plugin into them. initPlugin calls the plugin's static init through the dex
 * class loader, initAD builds the plugin ad object and takes its Handler, and handlerAD later
 * posts messages to that Handler. The plugin reports back through handlerResult, which switches on
 * an integer key, decodes the JSON text with fastjson and calls the matching listener. Because
 * each listener is called directly, it and currentContext must be set before a key that uses them
 * arrives. gamedreamerSaveRoleInfo checks the role fields, stores them with the logged-in user id
 * and forwards them to the ad handler.
 */
package com.gd.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gd.sdk.GDLib;
import com.gd.sdk.dto.GDFBFriend;
import com.gd.sdk.dto.GDLoginInfo;
import com.gd.sdk.dto.GDRoleIdInfo;
import com.gd.sdk.dto.Server;
import com.gd.sdk.firebase.analytics.GDFirebaseAnalytics;
import com.gd.sdk.invite.GDFaceBookGetAppRequestsResult;
import com.gd.sdk.invite.GDFaceBookInviteFrisResult;
import com.gd.sdk.listener.FacebookAppInviteListener;
import com.gd.sdk.listener.FacebookGetAppRequestsFromBeanListener;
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
import com.gd.sdk.plugin.GDPluginLoadErrorCallback;
import com.gd.sdk.plugin.GDPluginLoader;
import com.gd.sdk.plugin.GDPluginReflect;
import com.gd.sdk.sp.GDDebugSharedPreferences;
import com.gd.sdk.util.dto.GDResInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GDControler {

    private static final String TAG = "GDSDK";
    /**
     * Shared instance created on the first getInstance call, so one set of listener slots serves
     * every caller in the process.
     */
    private static GDControler instance = null;

    private GamedreamerStartListener gamedreamerStartListener;
    private GamedreamerLoginListener gamedreamerLoginListener;
    private GamedreamerCheckServerListener gamedreamerCheckServerListener;
    private GamedreamerServerListListener gamedreamerServerListListener;
    private GamedreamerMemberListener gamedreamerMemberListener;
    private GamedreamerFacebookInviteFriendsListener gamedreamerFacebookInviteFriendsListener;
    private GamedreamerFacebookGetInvitableFriListener gamedreamerFacebookGetInvitableFriListener;
    private GamedreamerFacebookShareListener gamedreamerFacebookShareListener;
    private GamedreamerObjectListener gamedreamerObjectListener;
    private GamedreamerPayListener gamedreamerPayListener;
    private GamedreamerCheckServerControlByGameListener gamedreamerCheckServerControByGameListener;
    private FacebookAppInviteListener facebookAppInviteListener;
    private FacebookGetAppRequestsFromBeanListener facebookGetAppRequestsFromBeanListener;
    private FacebookGetPromotionDetailsCodeListener facebookGetPromotionDetailsCodeListener;
    /**
     * Reset to true at the start of initPlugin and cleared only by the load-error callback, so
     * initPlugin's return value reflects an error only if that callback runs before
     * loadStaticMethod returns.
     */
    private boolean isInit = true;//判断插件是否加载成功
    /**
     * Read by the login, share-result and session-broadcast handlers and by the debug log in
     * handlerResult; it is set through setCurrentContext and by gamedreamerSaveRoleInfo.
     */
    private Context currentContext;

    /**
     * Plugin ad object built by initAD; it stays null until then, and onBackPressed forwards to it
     * only when it is non-null.
     */
    private Object objAD;
    /**
     * Handler taken from objAD through its getHandlerAD method; handlerAD posts role and ad
     * messages to it.
     */
    private Handler handlerAD;

    /**
     * The listener getters and setters below are plain slots; handlerResult reads them and calls
     * them directly.
     */
    public FacebookAppInviteListener getFacebookAppInviteListener() {
        return facebookAppInviteListener;
    }

    public void setFacebookAppInviteListener(FacebookAppInviteListener facebookAppInviteListener) {
        this.facebookAppInviteListener = facebookAppInviteListener;
    }

    public FacebookGetAppRequestsFromBeanListener getFacebookGetAppRequestsFromBeanListener() {
        return facebookGetAppRequestsFromBeanListener;
    }

    public void setFacebookGetAppRequestsFromBeanListener(FacebookGetAppRequestsFromBeanListener facebookGetAppRequestsFromBeanListener) {
        this.facebookGetAppRequestsFromBeanListener = facebookGetAppRequestsFromBeanListener;
    }

    public FacebookGetPromotionDetailsCodeListener getFacebookGetPromotionDetailsCodeListener() {
        return facebookGetPromotionDetailsCodeListener;
    }

    public void setFacebookGetPromotionDetailsCodeListener(FacebookGetPromotionDetailsCodeListener facebookGetPromotionDetailsCodeListener) {
        this.facebookGetPromotionDetailsCodeListener = facebookGetPromotionDetailsCodeListener;
    }

    public GamedreamerFacebookInviteFriendsListener getGamedreamerFacebookInviteFriendsListener() {
        return gamedreamerFacebookInviteFriendsListener;
    }

    public void setGamedreamerFacebookInviteFriendsListener(GamedreamerFacebookInviteFriendsListener gamedreamerFacebookInviteFriendsListener) {
        this.gamedreamerFacebookInviteFriendsListener = gamedreamerFacebookInviteFriendsListener;
    }

    public GamedreamerFacebookGetInvitableFriListener getGamedreamerFacebookGetInvitableFriListener() {
        return gamedreamerFacebookGetInvitableFriListener;
    }

    public void setGamedreamerFacebookGetInvitableFriListener(GamedreamerFacebookGetInvitableFriListener gamedreamerFacebookGetInvitableFriListener) {
        this.gamedreamerFacebookGetInvitableFriListener = gamedreamerFacebookGetInvitableFriListener;
    }

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static GDControler getInstance() {

        if (null == instance) {
            instance = new GDControler();
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private GDControler() {

    }


    public GamedreamerStartListener getGamedreamerStartListener() {
        return gamedreamerStartListener;
    }

    public void setGamedreamerStartListener(GamedreamerStartListener gamedreamerStartListener) {
        this.gamedreamerStartListener = gamedreamerStartListener;
    }


    public GamedreamerLoginListener getGamedreamerLoginListener() {
        return gamedreamerLoginListener;
    }

    public void setGamedreamerLoginListener(GamedreamerLoginListener gamedreamerLoginListener) {
        this.gamedreamerLoginListener = gamedreamerLoginListener;
    }

    public GamedreamerCheckServerListener getGamedreamerCheckServerListener() {
        return gamedreamerCheckServerListener;
    }

    public void setGamedreamerCheckServerListener(GamedreamerCheckServerListener gamedreamerCheckServerListener) {
        this.gamedreamerCheckServerListener = gamedreamerCheckServerListener;
    }

    public GamedreamerServerListListener getGamedreamerServerListListener() {
        return gamedreamerServerListListener;
    }

    public void setGamedreamerServerListListener(
            GamedreamerServerListListener gamedreamerServerListListener) {
        this.gamedreamerServerListListener = gamedreamerServerListListener;
    }

    public GamedreamerMemberListener getGamedreamerMemberListener() {
        return gamedreamerMemberListener;
    }

    public void setGamedreamerMemberListener(GamedreamerMemberListener gamedreamerMemberListener) {
        this.gamedreamerMemberListener = gamedreamerMemberListener;
    }

    public GamedreamerFacebookShareListener getGamedreamerFacebookShareListener() {
        return gamedreamerFacebookShareListener;
    }

    public void setGamedreamerFacebookShareListener(GamedreamerFacebookShareListener gamedreamerFacebookShareListener) {
        this.gamedreamerFacebookShareListener = gamedreamerFacebookShareListener;
    }

    public GamedreamerObjectListener getGamedreamerObjectListener() {
        return gamedreamerObjectListener;
    }

    public void setGamedreamerObjectListener(GamedreamerObjectListener gamedreamerObjectListener) {
        this.gamedreamerObjectListener = gamedreamerObjectListener;
    }

    public GamedreamerPayListener getGamedreamerPayListener() {
        return gamedreamerPayListener;
    }

    public void setGamedreamerPayListener(GamedreamerPayListener gamedreamerPayListener) {
        this.gamedreamerPayListener = gamedreamerPayListener;
    }


    public GamedreamerCheckServerControlByGameListener getGamedreamerCheckServerControByGameListener() {
        return gamedreamerCheckServerControByGameListener;
    }

    public void setGamedreamerCheckServerControByGameListener(GamedreamerCheckServerControlByGameListener gamedreamerCheckServerControByGameListener) {
        this.gamedreamerCheckServerControByGameListener = gamedreamerCheckServerControByGameListener;
    }

    private Context getCurrentContext() {
        return currentContext;
    }

    /**
     * The context is held until it is replaced, and later callbacks use it for storage lookups and
     * broadcasts.
     */
    public void setCurrentContext(Context currentContext) {
        this.currentContext = currentContext;
    }

    /**
     * Records a login analytics event, parses msg into GDLoginInfo and saves the user through
     * GDLib before notifying the login listener. Saving first means later calls that read the
     * stored user id, such as gamedreamerSaveRoleInfo and the share handler, find it.
     */
    private void handlerLogin(final String msg) {

        GDFirebaseAnalytics.getInstance().loginEvent();

        GDLoginInfo gdLoginInfo = JSON.parseObject(msg, GDLoginInfo.class);
        GDLib.getInstance().saveUserInfo(currentContext, gdLoginInfo.getUser());
        getInstance().getGamedreamerLoginListener().onLogin(gdLoginInfo.getUser(), gdLoginInfo.getServer());
    }

    /**
     * The whole msg is parsed as one Server object and passed to the server-list listener.
     */
    private void handlerServerList(final String msg) {
        Server gdServer = JSON.parseObject(msg, Server.class);
        getInstance().getGamedreamerServerListListener().onServerList(gdServer);
    }

    /**
     * session过期.
     */
    public void handlerSessionIdInvalid() {
        // A broadcast needs a context to send from, so without one the event is only logged and
        // dropped.
        if (null == currentContext) {
            Log.e(TAG, "currentContext is null");
            return;
        }
        // Receivers registered for the action "com.gd.session.action" get the event with the text
        // in the "msg" extra.
        Intent intent = new Intent();
        intent.setAction("com.gd.session.action");
        intent.putExtra("msg", "session id invalid");
        currentContext.sendBroadcast(intent);
    }

    /**
     * Resets isInit, then calls the static init method of the plugin class with the given context,
     * passing the error callback along. It returns isInit, which is false only if the callback has
     * already run.
     */
    public boolean initPlugin(final Context context) {
        //先初始化一下插件，看有没有返回值
        isInit = true;
        // The dialog title defaults to "sdk error code:" plus the code, for example "sdk error
        // code:3" for error 3. It is replaced with the resource text plus the code when GDResInfo
        // is available.
        final GDPluginLoadErrorCallback callback = new GDPluginLoadErrorCallback() {
            @Override
            public void onPluginLoadError(int error) {
                String title;
                String lab_ok;
                title = "sdk error code:" + error;
                lab_ok = "ok";
                GDResInfo resInfo = GDPluginLoader.getInstance().getResInfo(context);
                if (null != resInfo) {
                    title = resInfo.getGdSdkError() + error;
                    lab_ok = resInfo.getGdOk();
                }
                // Pressing OK tells the start listener to exit and then casts the context to
                // Activity to finish it, so the context passed to initPlugin must be an Activity
                // when an error occurs.
                new GDTip(context).setMessage(title).setOnSingleListener(lab_ok, new GDTip.SingleListener() {
                    @Override
                    public void onPositive() {
                        GDControler.getInstance().getGamedreamerStartListener().onExit();
                        ((Activity) context).finish();
                    }
                }).show();
                isInit = false;
            }
        };
        GDPluginReflect.loadStaticMethod(GDPluginLoader.getInstance().getDexClassLoader(), "com.gd.platform.app.GDApp",
                "init", new Class[]{Context.class},
                new Object[]{context}, 305, callback);
        return isInit;
    }

    /**
     * Constructs the plugin ad class with the activity. The Handler is fetched only when
     * construction returns an object; otherwise handlerAD keeps whatever value it had before.
     */
    public void initAD(Activity activity) {
        objAD = GDPluginReflect.loadClassCtor(GDPluginLoader.getInstance()
                .getDexClassLoader(), "com.gd.sdk.ad.GDAD", new Class[]{Activity.class},
                new Object[]{activity});
        if (null != objAD) {
            handlerAD = (Handler) GDPluginReflect.loadMethod(objAD, "getHandlerAD");
        }
    }

    /**
     * @param activity sent as the message object when map is null
     * @param what     message code for the ad handler
     * @param map      sent as the message object when not null
     */
    public void handlerAD(Activity activity, int what, Map<String, Object> map) {
        // Without a Handler the request is logged and dropped.
        if (null != handlerAD) {
            Message message = null;
            // When a map is given it becomes the message object and the activity is not sent;
            // gamedreamerSaveRoleInfo always passes a map and puts the activity inside it under
            // "activity".
            if (null != map) {
                message = handlerAD.obtainMessage(what, map);
            } else {
                message = handlerAD.obtainMessage(what, activity);
            }
            // The message is queued on the Handler's looper and processed later, not within this
            // call.
            handlerAD.sendMessage(message);
        } else {
            Log.e(TAG, "handlerAD is null");
        }
    }

    /**
     * Asks the plugin ad object whether it handled the back press. The result is false when there
     * is no ad object or its method returns null.
     */
    public boolean onBackPressed() {
        boolean isBack = false;
        if (null != objAD) {
            Object gdBack = GDPluginReflect.loadMethod(objAD, "onBackPressed");
            if (null != gdBack) {
                isBack = (Boolean) gdBack;
            }
        } else {
            Log.e(TAG, "handlerAD is null");
        }
        return isBack;
    }

    /**
     * Writes a debug record, makes the activity the current context and checks roleId, roleName
     * and roleLevel in that order. It then saves the role under the stored user id and forwards
     * all the fields to the ad handler with the caller's message code.
     */
    public void gamedreamerSaveRoleInfo(final Activity activity, String roleId, String roleName, String roleLevel, int what) {
        // The debug entry is written before validation, so a call that is rejected still leaves a
        // record.
        new GDDebugSharedPreferences(activity).addRequiredMethod(GDDebugSharedPreferences.GD_SELECT_ROLE, GDDebugSharedPreferences.GD_SELECT_ROLE_EXPLAIN, "{roleId:" + roleId + ", roleName:" + roleName + ", roleLevel:" + roleLevel + "}");
        GDDebug.debugs(activity, "gamedreamerSaveRoleInfo", new Object[]{"roleId", roleId}, new Object[]{"roleName", roleName});

        // Set before validation so that later share results look up the role through this
        // activity.
        getInstance().setCurrentContext(activity);
        String lab_ok = "ok";
        GDResInfo resInfo = GDPluginLoader.getInstance().getResInfo(activity);
        if (null != resInfo) {
            lab_ok = resInfo.getGdOk();
        }
        // TextUtils.isEmpty is true for both null and "". The first empty field shows its tip and
        // returns, and pressing OK calls the start listener's onExit without finishing the
        // activity.
        if (TextUtils.isEmpty(roleId)) {
            new GDTip(activity).setMessage("roleId is null").setOnSingleListener(lab_ok, new GDTip.SingleListener() {
                @Override
                public void onPositive() {
                    GDControler.getInstance().getGamedreamerStartListener().onExit();
                }
            }).show();
            return;
        }
        if (TextUtils.isEmpty(roleName)) {
            new GDTip(activity).setMessage("roleName is null").setOnSingleListener(lab_ok, new GDTip.SingleListener() {
                @Override
                public void onPositive() {
                    GDControler.getInstance().getGamedreamerStartListener().onExit();
                }
            }).show();
            return;
        }
        if (TextUtils.isEmpty(roleLevel)) {
            new GDTip(activity).setMessage("roleLevel is null").setOnSingleListener(lab_ok, new GDTip.SingleListener() {
                @Override
                public void onPositive() {
                    GDControler.getInstance().getGamedreamerStartListener().onExit();
                }
            }).show();
            return;
        }
        // Reads the user saved by handlerLogin, so this call is expected after a login result.
        String userId = GDLib.getInstance().getUserInfo(activity).getUserId();
        GDRoleIdInfo roleInfo = new GDRoleIdInfo();
        roleInfo.setUserId(userId);
        roleInfo.setRoleId(roleId);
        roleInfo.setRoleName(roleName);
        roleInfo.setLevel(roleLevel);
        GDLib.getInstance().saveRoleInfo(activity, roleInfo);

        // The ad handler receives this map as the message object, with lower-case keys for the
        // role and user fields.
        Map<String, Object> map = new HashMap<>();
        map.put("activity", activity);
        map.put("roleid", roleId);
        map.put("rolename", roleName);
        map.put("rolelevel", roleLevel);
        map.put("userid", userId);
        getInstance().handlerAD(activity, what, map);
    }

    /**
     * Calls the plugin's static logoutSdk method with the context through the same dex class
     * loader that initPlugin uses.
     */
    public void Logout(Context context) {
        GDPluginReflect.loadStaticMethod(GDPluginLoader.getInstance().getDexClassLoader(), "com.gd.platform.app.GDApp",
                "logoutSdk", new Class[]{Context.class},
                new Object[]{context});
    }


    /**
     * isControByGame : 是否由游戏控制选择服务                  Boolean
     * isSuccess      : 是否选择服务成功                        Boolean
     * server         : 选服成功的服务器                       string
     * failMsg        : 选服失败信息                           string
     */
    private void handlerCheckServerStatus(String msg) {
        // Only the presence of "isControByGame" selects the game-controlled branch; otherwise the
        // whole msg is treated as a server chosen by the SDK.
        if (JSON.parseObject(msg).containsKey("isControByGame")) {
            /**
             *  判断是否是由sdk选服，还是自定义游戏选服
             */
            boolean isControByGame = JSON.parseObject(msg).getBoolean("isControByGame");
            // isSuccess decides whether the game-controlled listener gets the parsed server or the
            // "failMsg" text.
            boolean isSuccess = JSON.parseObject(msg).getBoolean("isSuccess");
            String serverControByGame = JSON.parseObject(msg).getString("server");
            // The "server" field holds JSON text of its own, so it is parsed a second time into a
            // Server before the success check.
            Server server = JSON.parseObject(serverControByGame, Server.class);
            if (isSuccess) {
                getInstance().gamedreamerCheckServerControByGameListener.onCheckServerSuccess(server);
            } else {
                String failMsg = JSON.parseObject(msg).getString("failMsg");
                getInstance().gamedreamerCheckServerControByGameListener.onCheckServerFail(failMsg);
            }
        } else {
            //如果是sdk选服
            Server server = JSON.parseObject(msg, Server.class);
            getInstance().gamedreamerCheckServerListener.onCheckServer(server);
        }
    }

    /**
     * Reads state and point and logs a purchase event before notifying the pay listener. For
     * {"state":true,"point":100} this gives purchaseEvent(100) and then onPayResult(true, 100);
     * getIntValue yields 0 when "point" is absent.
     */
    private void handlerPay(String msg) {
        boolean state = JSON.parseObject(msg).getBoolean("state");
        int point = JSON.parseObject(msg).getIntValue("point");
        GDFirebaseAnalytics.getInstance().purchaseEvent(point);
        getInstance().getGamedreamerPayListener().onPayResult(state, point);
    }

    private void handlerFacebookShareResults(String msg) {
        // msg is plain integer text here, not JSON; text that is not a number makes
        // Integer.parseInt throw NumberFormatException.
        int state = Integer.parseInt(msg);
        // Only state 1 logs a share analytics event. That event needs a stored user and a role
        // saved for that user through getCurrentContext, so gamedreamerSaveRoleInfo must have run
        // before.
        if (state == 1) {
            String userId = GDLib.getInstance().getUserInfo(getCurrentContext()).getUserId();
            GDRoleIdInfo roleIdInfo = GDLib.getInstance().getRoleInfo(getCurrentContext(), userId);
            String roleId = roleIdInfo.getRoleId();
            String roleName = roleIdInfo.getRoleName();
            GDFirebaseAnalytics.getInstance().shareSuccessEvent(roleId, roleName);
        }
        // The share listener is told every state, including those other than 1.
        getInstance().getGamedreamerFacebookShareListener().onFacebookShare(state);
    }


    /**
     * Central entry point for plugin results: it writes the key and raw text to the debug log and
     * then hands msg to the handler for that key. Keys 9 and 17 take the same share path, and keys
     * 7, 11 and 12 ignore msg.
     */
    public void handlerResult(int key, String msg) {
        GDDebug.debug(currentContext, "GDControler handlerResult code:" + key + "  json:" + msg);
        switch (key) {
            case 1:
                handlerLogin(msg);
                break;
            case 2:
                handlerServerList(msg);
                break;
            case 3:
                handlerPay(msg);
                break;
            case 7:
                // Logout notice: the member listener is called and the message text is not used.
                getInstance().getGamedreamerMemberListener().onLogout();
                break;
            case 8:
                handlerCheckServerStatus(msg);
                break;
            case 9:
                handlerFacebookShareResults(msg);
                break;
            case 10:
                getInstance().getGamedreamerObjectListener().onObject(msg);
                break;
            case 11:
                handlerSessionIdInvalid();
                break;
            case 12:
                // Reads the start listener field directly, so it must be set before key 12
                // arrives.
                getInstance().gamedreamerStartListener.onExit();
                break;
            case 13://获取Facebook好友列表
                // The anonymous TypeReference keeps the generic element type, so the list holds
                // GDFBFriend objects rather than untyped JSON objects.
                List<GDFBFriend> listGDFBFriend = JSON.parseObject(msg, new TypeReference<List<GDFBFriend>>() {
                });
                getInstance().getGamedreamerFacebookGetInvitableFriListener().onResult(listGDFBFriend);
                break;
            case 14://Facebook邀请好友
                GDFaceBookInviteFrisResult gdFaceBookInviteFrisResult = JSON.parseObject(msg, GDFaceBookInviteFrisResult.class);
                getInstance().getGamedreamerFacebookInviteFriendsListener().onFaceBookInviteFriendResult(gdFaceBookInviteFrisResult);
                break;
            case 15:
                // 通知渠道facebook应用邀请结果.
                int state = JSON.parseObject(msg).getInteger("code");
                String appInviteResultMsg = JSON.parseObject(msg).getString("msg");
                getInstance().getFacebookAppInviteListener().onResult(state, appInviteResultMsg);
                break;
            case 16:
                // 通知渠道facebook获取应用邀请结果.
                GDFaceBookGetAppRequestsResult fBGetAppRequestsResult = JSON.parseObject(msg, GDFaceBookGetAppRequestsResult.class);
                getInstance().getFacebookGetAppRequestsFromBeanListener().onResult(fBGetAppRequestsResult);
                break;
            case 17://Facebook分享结果
                handlerFacebookShareResults(msg);
                break;
            // Keys with no case, such as 4 to 6, are ignored apart from the debug log written
            // above.
            default:
                break;
        }
    }
}
