/*
 * Static bridge between Unity scripts and the GDSDK platform SDK. Lifecycle calls forwarded by
 * MainActivity pass the activity stored by OnCreate. Script-facing methods record a callback id,
 * call the SDK, usually on the UI thread, and answer through UnityHelper with a comma-separated
 * string led by a status code, such as "1," for success or "4," for a failed payment. Most request
 * kinds hold their pending id in a static field, so a second request of the same kind overwrites
 * the first one's id. Logout, member-center logout and session expiry share _logoutCallbackId.
 * OnCreate must run first, since every other method reads _activity.
 */
package com.norvevan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.norvevan.crazystudio.UnityHelper;
import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.listener.GamedreamerCheckServerListener;
import com.gd.sdk.listener.GamedreamerFacebookShareListener;
import com.gd.sdk.listener.GamedreamerLoginListener;
import com.gd.sdk.listener.GamedreamerMemberListener;
import com.gd.sdk.listener.GamedreamerPayListener;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.gd.sdk.share.GDShareFacebookContent;

import java.util.HashMap;
import java.util.Map;

public class PPHelper
{
    /**
     * An id field is zero when nothing is pending; each callback clears it after reporting, so a
     * later reply for the same field sends nothing.
     */
    private static int _initSdkCallbackId = 0;
    private static int _loginCallbackId = 0;
    private static int _logoutCallbackId = 0;
    private static int _changeAccountCallbackId = 0;
    private static int _payCallbackId = 0;
    /**
     * Null until OnCreate runs.
     */
    private static Activity _activity = null;

    static public void OnCreate(Activity activity)
    {
        _activity = activity;
        // Starts the SDK as the activity is created; onExit ends the whole process with
        // System.exit(0).
        GDSDK.gamedreamerStart(activity, new GamedreamerStartListener() {
            @Override
            public void onSuccess() {
                Log.d("GDSDK","初始化成功！");
            }
            @Override
            public void onExit() {
                System.exit(0);
                Log.d("GDSDK","初始化失敗,必須退出游戲！");
            }
        });
    }
    /**
     * These lifecycle forwards take no activity argument and use the stored one, so they rely on
     * OnCreate having received the same activity.
     */
    static public void OnStart()
    {
        GDSDK.onStart(_activity);
    }
    static public void OnResume()
    {
        GDSDK.onResume(_activity);
    }
    static public void OnPause()
    {
        GDSDK.onPause(_activity);
    }
    static public void OnStop()
    {
        GDSDK.onStop(_activity);
    }

    static public void OnDestroy()
    {
        GDSDK.onDestroy(_activity);
    }
    /**
     * They exist so MainActivity can forward every event; their arguments are not used.
     */
    static public void OnActivityResult(int requestCode, int resultCode, Intent data)
    {
    }
    static public void OnConfigurationChanged(Configuration newConfig)
    {
    }
    static public void OnNewIntent(Intent intent)
    {
    }
    static public void OnRestart()
    {
    }
    static public void OnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
    }

    /**
     * Starts the SDK again for a script request. Success only logs and leaves the id pending;
     * onExit answers the script with "1," and clears the id.
     */
    static public void OnInitSdk(final int callbackId)
    {
        _initSdkCallbackId = callbackId;
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                GDSDK.gamedreamerStart(_activity, new GamedreamerStartListener() {

                    @Override
                    public void onSuccess() {
                        Log.d("GDSDK","初始化成功！" + _initSdkCallbackId);
                    }

                    @Override
                    public void onExit() {
                        if (_initSdkCallbackId > 0)
                        {
                            UnityHelper.CallbackFunction(_initSdkCallbackId, "1,");
                            UnityHelper.ReleaseFunction(_initSdkCallbackId);
                            _initSdkCallbackId = 0;
                        }
                        Log.d("GDSDK","初始化失敗,必須退出游戲！" + _initSdkCallbackId);
                    }
                });
            }

        });
    }
    static public void Login(final int callbackId)
    {
        _loginCallbackId = callbackId;
        _activity.runOnUiThread(new Runnable() {

            public void run() {
                GDSDK.gamedreamerLogin(_activity, new GamedreamerLoginListener() {
                    @Override
                    public void onLogin(User user, Server server) {
                        String _userid = user.getUserId();
                        // Session id and token are joined with '#', so user "42", session "s" and
                        // token "t" give the result "1,42,s#t".
                        String _sessionid = user.getSessionId() + "#" + user.getToken();
                        String result = "1," + _userid + "," + _sessionid;
                        Log.d("GDSDK","登录成功," + _userid);
                        if (_loginCallbackId > 0)
                        {
                            UnityHelper.CallbackFunction(_loginCallbackId, result);
                            UnityHelper.ReleaseFunction(_loginCallbackId);
                            _loginCallbackId = 0;
                        }
                    }

                });
            }

        });
    }
    /**
     * GameReceiver calls this with id 1 when the session expires; it writes the shared logout
     * field, replacing any id a pending logout or member-center request had stored.
     */
    static  public  void Receive(final  int callbackId)
    {
        _logoutCallbackId = callbackId;
        _activity.runOnUiThread(new Runnable() {

            public void run() {
                if (_logoutCallbackId > 0)
                {
                    UnityHelper.CallbackFunction(_logoutCallbackId, "1,");
                    UnityHelper.ReleaseFunction(_logoutCallbackId);
                    _logoutCallbackId = 0;
                }
                Log.d("GDSDK","登錄過期！");
            }

        });
    }
    /**
     * The id stays in the closure rather than a field, so overlapping checks each answer their own
     * id; the reply is the server code alone, with no status prefix.
     */
    static public void CheckServer(final int callbackId, final String serverId)
    {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("serverCode", serverId);
                Log.d("GDSDK","检验服务器！" + serverId);
                GDSDK.gamedreamerCheckServer(_activity, params, new GamedreamerCheckServerListener() {
                    @Override
                    public void onCheckServer(Server server) {

                        UnityHelper.CallbackFunction(callbackId, server.getServercode());
                        UnityHelper.ReleaseFunction(callbackId);
                        Log.d("GDSDK","服务器正常！" + server.getServercode());
                    }
                });
            }
        });

    }
    static  public void ShareImage(final String unused, String imageName)
    {
        // imageName is read as a file path. The outcome is only logged, 1 meaning shared and 2
        // cancelled, and the script receives no callback.
        Bitmap bitmap = BitmapFactory.decodeFile(imageName);
        GDSDK.gamedreamerFacebookShareImage(_activity, bitmap, new GamedreamerFacebookShareListener() {
            @Override
            public void onFacebookShare(int isShare) {
                if (isShare == 1) {
                    Log.d("GDSDK","分享成功!");
                } else if (isShare == 2) {
                    Log.d("GDSDK","用户取消分享!");
                } else {
                    Log.d("GDSDK","分享失败!");
                }

            }
        });
    }
    /**
     * Shares url as a link; any result other than 1 is logged as a failure, and nothing reaches
     * the script.
     */
    static  public  void ShareText(final String url)
    {
        GDShareFacebookContent gdShareFacebookContent = new GDShareFacebookContent();
        gdShareFacebookContent.setLinkUrl(url);
        GDSDK.gamedreamerFacebookShare(_activity, gdShareFacebookContent, new GamedreamerFacebookShareListener() {
            @Override
            public void onFacebookShare(int isShareResult) {
                if (isShareResult == 1) {
                    Log.d("GDSDK", "分享成功!" + url);
                } else {
                    Log.d("GDSDK", "分享失败!");
                }
            }
        });
    }
    /**
     * Opens the member center; only its logout event answers the script, with "1,", through the
     * shared logout id.
     */
    static  public void EnterUserCenter(final int callbackId)
    {
        _logoutCallbackId = callbackId;
        _activity.runOnUiThread(new Runnable() {

            public void run() {
                GDSDK.gamedreamerMemberCenter(_activity, new GamedreamerMemberListener() {
                    @Override
                    public void onLogout() {
                        if (_logoutCallbackId > 0)
                        {
                            UnityHelper.CallbackFunction(_logoutCallbackId, "1,");
                            UnityHelper.ReleaseFunction(_logoutCallbackId);
                            _logoutCallbackId = 0;
                        }
                        Log.d("GDSDK","返回登录界面！");

                    }
                });
            }

        });
    }
    /**
     * Records a named event with no parameter map.
     */
    static  public void GDSdkEvent(final String event)
    {
        GDSDK.gamedreamerEvent(_activity, event, null);
        Log.d("GDSDK","自定義事件" + event);
    }
    /**
     * Logs out through the SDK and reports "1," straight away instead of waiting on a listener.
     */
    static public void LoginOut(double isExit, final int callbackId)
    {
        _logoutCallbackId = callbackId;
        _activity.runOnUiThread(new Runnable() {

            public void run() {
                GDSDK.gamedreamerLogout(_activity);
                if (_logoutCallbackId > 0)
                {
                    UnityHelper.CallbackFunction(_logoutCallbackId, "1,");
                    UnityHelper.ReleaseFunction(_logoutCallbackId);
                    _logoutCallbackId = 0;
                }
                Log.d("GDSDK","游戏登出！");
            }

        });
    }
    /**
     * Makes no SDK call; it only reports "1," under the given id.
     */
    static public void ChangeAccount(final int callbackId)
    {
        _changeAccountCallbackId = callbackId;
        _activity.runOnUiThread(new Runnable() {

            public void run() {
                if (_changeAccountCallbackId > 0)
                {
                    UnityHelper.CallbackFunction(_changeAccountCallbackId, "1,");
                    UnityHelper.ReleaseFunction(_changeAccountCallbackId);
                    _changeAccountCallbackId = 0;
                }
                Log.d("GDSDK","退出账号"  + "1,");
            }

        });
    }
    /**
     * type is truncated to int to choose the report: 1 for game start, 2 for a new role, 3 for
     * entering with a role (paystatus passed as the third value), 4 for a level-up. Any other
     * value does nothing.
     */
    static public void SubmitData(double type, String serverName, String username, String paystatus, double levelNum, String moneyNum, double _balance) {

        switch ((int)type)
        {
            case 1:
                GDSDK.gamedreamerStartGameForEventRecorded(_activity);
                Log.d("GDSDK","选择服务器！");
                break;
            case 2:
                GDSDK.gamedreamerNewRoleName(_activity, serverName, username);
                Log.d("GDSDK","创建角色！");
                break;
            case 3:
                GDSDK.gamedreamerSaveRoleName(_activity, serverName, username, paystatus);
                Log.d("GDSDK","进入游戏，选择角色");

                break;
            case 4:
                // The level comes from paystatus, not levelNum, so paystatus must hold a decimal
                // integer: "12" sends af_key 12, while a non-numeric string makes parseInt throw
                // NumberFormatException.
                int level = Integer.parseInt(paystatus);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("af_key", level);
                GDSDK.gamedreamerEvent(_activity, "af_level_achieved", params);
                Log.d("GDSDK","等级提升!" + level);
                break;
            default:
                break;
        }
    }
    static  public void Pay(final int callbackId, String payinfo, String openpay)
    {
        _payCallbackId = callbackId;
        HashMap<String, String> params = new HashMap<String, String>();
        // payinfo is sent as the product item id; openpay only appears in the log.
        params.put("proItemid", payinfo);

        Log.d("GDSDK","充值，" + payinfo + openpay);
        GDSDK.gamedreamerSinglePay(_activity, params, new GamedreamerPayListener() {
            @Override
            public void onPayResult(boolean payResult, int point) {
                // Any failed payment reports "4,", success "1,"; point is ignored.
                String result = "4,";
                if (payResult == true)
                {
                    result = "1,";
                }
                if (_payCallbackId > 0)
                {
                    UnityHelper.CallbackFunction(_payCallbackId, result);
                    UnityHelper.ReleaseFunction(_payCallbackId);
                    _payCallbackId = 0;
                }
            }
        });
    }
}
