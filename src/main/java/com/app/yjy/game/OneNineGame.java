/*
 * Wraps the Nox SDK as one static entry point for the game. onCreate must run first: it starts
 * Util and initialises NoxSDKPlatform with an app id and key read through Util, and the other
 * calls use NoxSDKPlatform.getInstance() afterwards. login passes the Nox uid and token to
 * Util.checkLogin, and the game's callback gets that check's result. pay asks Util.getPayInfo for
 * a server-side order, then either opens a web payment page or charges through noxConsume. Role
 * events go through submitData to Util.repUserInfo, and the lifecycle hooks forward resume, pause
 * and destroy to Nox. Static fields hold the orientation, the logout listener and the flags that
 * gate login.
 */
package com.app.yjy.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.bignox.sdk.NoxSDKPlatform;
import com.bignox.sdk.export.entity.KSAppEntity;
import com.bignox.sdk.export.entity.KSConsumeEntity;
import com.bignox.sdk.export.entity.KSUserEntity;
import com.bignox.sdk.export.listener.NoxEvent;
import com.bignox.sdk.export.listener.OnConsumeListener;
import com.bignox.sdk.export.listener.OnInitListener;
import com.bignox.sdk.export.listener.OnLoginListener;
import com.bignox.sdk.export.listener.OnLogoutListener;
import com.onenine.game.lib.callback.OneNineGameCallback;
import com.onenine.game.lib.callback.OneNineGameExitCallback;
import com.onenine.game.lib.callback.OneNineGameLogoutListener;
import com.onenine.game.lib.callback.UtilExitCallback;
import com.onenine.game.lib.util.SdkTeleUtils;
import com.onenine.game.lib.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class OneNineGame {

	public static final boolean isTestUrl = true; // true使用测试地址
	public static final int testAmount = 1; // 测试支付金额

	/**
	 * Values for the type argument of the reporting methods, matching the doc comment on the
	 * reporting group: 1 server list, 2 role created, 3 entered game, 4 level up, 5 left game.
	 */
	public static final int SELECTSERVER = 1;
	public static final int CREATEROLE = 2;	
	public static final int ENTERGAME = 3;
	public static final int LEVELCHANGE = 4;
	public static final int EXITGAME = 5;	
	
	/**
	 * Starts true and is only cleared by onCreate when the Activity asks for portrait.
	 */
	public static boolean isLandscape = true;
	
	/**
	 * Set by the listener overload of onCreate. The logout registration there calls its own
	 * parameter, not this field.
	 */
	private static OneNineGameLogoutListener mLogoutListener = null;
	
	/**
	 * Gates login; when false, login returns without any callback.
	 */
	private static boolean isShowLogin = true;
	/**
	 * One-shot suppression flag: when true, the next login call clears it and returns at once, so
	 * that call gets no callback at all.
	 */
	private static boolean isLogoutShowLogin = false;
	
	/**
	 * 初始化sdk
	 * 
	 * @param context
	 *            上下文
	 *            
	 *            这种方式已经不被使用了，使用 onCreate();
	 * **/
	@Deprecated
	public static void init(Context context) {
		LogUtil.showLog("19you - init()");
		
	}

	/**
	 * 显示SDK闪屏
	 * @param context 上下文 
	 * @param isLandscape 是否横屏
	 * **/
	public static void splash(Context context, boolean isLandscape) {
		 LogUtil.showLog("19you - splash()");
		if(LogUtil.isOneNineGameSplash(context)){
			LogUtil.showSplashDialog(context, isLandscape, 2000L);
		}
		
	}

	
	/**
	 * 登录
	 * 
	 * @param context
	 *            O 上下文
	 * @param callback
	 *            登录回调
	 * **/
	public static void login(final Context context, final OneNineGameCallback callback) {
		
		// This check comes before the isShowLogin check, so a pending suppression wins even when
		// login is otherwise enabled.
		if(isLogoutShowLogin){
			isLogoutShowLogin = false;
			return;
		}
		
		if(isShowLogin){
			LogUtil.showLog("19you - login()");
			NoxSDKPlatform.getInstance().noxLogin(new OnLoginListener() {
				@Override
				public void finish(NoxEvent<KSUserEntity> noxEvent) {	
					// Status 0 is the only path that reaches the server check; 1116 maps to
					// cancel, and every other status, listed or not, maps to failure.
					switch (noxEvent.getStatus()) {
					case 0:
						String uid = noxEvent.getObject().getUid();
						String token = noxEvent.getObject().getAccessToken();
						LogUtil.showLog("uid = "+uid);
						// An empty or null uid is treated as failure even though Nox reported
						// success, so Util.checkLogin never sees an empty id.
						if (TextUtils.isEmpty(uid)) {
							callback.onOneNineGameFailure();
							return;
						}
						LogUtil.showLog("uid = "+uid);
						// The caller's callback goes straight to Util.checkLogin, so on this path
						// the game hears success or failure from that check rather than from Nox.
						Util.checkLogin(context, uid, token, "", "", callback);
						break;
						
					case 1001:
						callback.onOneNineGameFailure();
						break;
					case 1002:
						callback.onOneNineGameFailure();
						break;
					case 1003:
						callback.onOneNineGameFailure();
						break;
					case 1116:
						callback.onOneNineGameCancel();
						break;
					default:
						callback.onOneNineGameFailure();
						break;
				}
				}
			});
			
		}
		
	}

	/**
	 * 切换账号
	 * 
	 * @param context
	 *            O
	 * @param callback
	 *            O
	 * **/
	public static void changeAccount(final Context context, final OneNineGameCallback callback) {
		LogUtil.showLog("19you - changeAccount()");
		
		// Account switching is logout followed by login, so the second step depends on the Nox
		// logout finishing first.
		NoxSDKPlatform.getInstance().noxLogout(new OnLogoutListener() {
			@Override
			public void finish(NoxEvent<KSUserEntity> noxEvent) {
				switch (noxEvent.getStatus()) {
					case 0:
						// 注销成功后重新登录
						login(context,callback);
						break;
					case 1001:
						callback.onOneNineGameFailure();
						break;
					case 1002:
						callback.onOneNineGameFailure();
						break;
					case 1003:
						callback.onOneNineGameFailure();
						break;
					// Status 1202 is handled silently, so the caller is never told of this
					// outcome.
					case 1202:
						// 不做处理
						break;
					default:
						callback.onOneNineGameFailure();
						break;
				}
			}
		});
	}

	/**
	 * 支付(所有参数都不能为null,如果为null,请传入"")
	 * 
	 * @param context
	 *            O 上下文
	 * @param uid
	 *            O 19you渠道接口获取到的用户id
	 * @param cp_order_id
	 *            O CP订单号
	 * @param ammount
	 *            O 支付金额
	 * @param product_id
	 *            O 商品id
	 * @param product_desc
	 *            O 商品描述
	 * @param product_name
	 *            O 商品名称
	 * @param product_type
	 *            O 商品类型（元宝，点券等）
	 * @param product_count
	 *            O 商品数量
	 * @param rolelevel
	 *            O 角色等级
	 * @param factionname
	 *            O 公会名称
	 * @param roleid
	 *            O 角色id
	 * @param rolename
	 *            O 角色名称
	 * @param server_id
	 *            O 服务器id
	 * @param servername
	 *            O 服务器名称
	 * @param private_info
	 *            O 私有信息（可传入与该订单相关的其他信息，游戏方根据情况填入）
	 * @param balance
	 *            O 余额
	 * @param gameName
	 *            O 游戏名称
	 * @param callback
	 *            O 支付回调
	 * **/
	public static void pay(final Context context, final String uid,
			final String cp_order_id, final int ammount,
			final String product_id, final String product_desc,
			final String product_name, final String product_type,
			final String product_count, final int rolelevel,
			final String factionname, final String roleid,
			final String rolename, final String server_id,
			final String servername, final String private_info,
			final String balance,final String gameName, final OneNineGameCallback callback) {
		// Every String parameter is later trimmed or sent to the server, so a null can throw. The
		// doc comment asks callers to pass "" instead.
		LogUtil.showLogOfPay(uid, cp_order_id, ammount, product_id, product_desc,
				product_name, product_type, product_count, rolelevel,
				factionname, roleid, rolename, server_id, servername,
				private_info, balance,gameName);

		// gameName is not part of this server request; it is only used for the web-payment branch
		// below.
		Util.getPayInfo(context, uid, cp_order_id, ammount, product_id,
				product_desc, product_name, product_type, product_count, rolelevel,
				factionname, roleid, rolename, server_id, servername,
				private_info, balance, new OneNineGameCallback() {


					@Override
					public void onOneNineGameSucess(String msg) {
						try {
							JSONObject obj = new JSONObject(msg);
							// optInt returns 0 for a missing or non-numeric key, so a reply
							// without "result" takes the failure branch. A reply that is not JSON
							// at all lands in the catch.
							int result = obj.optInt("result");
							if (1 == result) {
								int swop = obj.optInt("swop");
								// The server picks the payment route: swop 1 hands the whole flow
								// to the web page, which gets the caller's callback and reports on
								// it; any other value, including a missing key, uses the Nox
								// charge below.
								if (swop==1) {
									// 使用网页支付
									String url = obj.optString("url");
									SdkTeleUtils.open19PayWeb(context, url, uid,
											ammount, roleid, rolename,
											server_id, product_name, cp_order_id,
											gameName, callback);
									return;
								}
								String callbackUrl = obj.optString("callBack");
								// Nox is charged against the order id returned by the server, not
								// cp_order_id. The server's callBack address becomes the Nox
								// notify URL.
								String orderId_19 = obj.optString("order_id");
								String ch_uid = obj.optString("ch_uid");
								LogUtil.showLog("orderId_19 = "+orderId_19+" ch_uid = "+ch_uid+" callbackUrl = "+callbackUrl);
								KSConsumeEntity noxPayParam = new KSConsumeEntity();
								noxPayParam.setGoodsOrderId(orderId_19); // 订单号
								// trim() throws NullPointerException if product_name or
								// product_desc is null.
								noxPayParam.setGoodsTitle(product_name.trim());
								noxPayParam.setGoodsDesc(product_desc.trim());
								noxPayParam.setPrivateInfo(private_info); 
								noxPayParam.setOrderCoin(ammount); 
								noxPayParam.setNotifyUrl(callbackUrl);
							
								NoxSDKPlatform.getInstance().noxConsume(noxPayParam, new OnConsumeListener() {
									@Override
									public void finish(NoxEvent<KSConsumeEntity> noxEvent) {
										// Status 0 reports success, 1509 cancel, and 1503 and 1510
										// failure. Any other status falls to default and the
										// caller receives no callback.
										switch (noxEvent.getStatus()) {
										case 0 :
										    callback.onOneNineGameSucess("支付成功");
										    break;
										case 1503 :
											callback.onOneNineGameFailure();
											break;
										case 1509 :
										   callback.onOneNineGameCancel();
										   break;
										case 1510 :
									       callback.onOneNineGameFailure();
									       break;
										default :
											break;
										}
									}
								});
							} else {
								callback.onOneNineGameFailure();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							callback.onOneNineGameFailure();
						}
					}

					@Override
					public void onOneNineGameFailure() {
						callback.onOneNineGameFailure();
					}

					@Override
					public void onOneNineGameCancel() {
						callback.onOneNineGameCancel();
					}
				});

	}

	/**
	 * 退出游戏方法
	 * 
	 * @param context
	 *            O 上下文
	 * @param callback
	 *            O 退出游戏回调
	 * **/
	public static void exitGame(final Context context,
			final OneNineGameExitCallback callback) {
		LogUtil.showLog("19you - exitGame()");

		((Activity)context).runOnUiThread (new  Runnable() {
			@Override
			public void run() {
				// The extra UtilExitCallback passed here does nothing, so any exit behaviour comes
				// from the dialog and the caller's callback.
				LogUtil.ExitGameDialog(context, callback,
						new UtilExitCallback() {
							@Override
							public void addExitFunntion() {

							}
						});
			}
		});
	}
	
	/**
	 * 19you数据上传 数据上传
	 * 
	 * @param Context
	 *            O 上下文
	 * @param uid
	 *            O 19you渠道接口获取到的用户id
	 * @param cp_serverid
	 *            O 服务器号（为服务器id，非类型为int，可转换）
	 * @param cp_server_name
	 *            O 服务器名称
	 * @param cp_charid
	 *            O 游戏角色id
	 * @param cp_charname
	 *            O 游戏角色名称
	 * @param charlevel
	 *            O 角色等级
	 * @param factionname
	 *            O 公会、阵营、城等
	 * @param gameName
	 *            O 游戏名称
	 * @param roleType
	 *            O 角色类型
	 * @param vip
	 *            O vip等级
	 * @param gamemoney
	 *            O 游戏币
	 * @param charCTime
	 *            O 角色创建时间(游戏方统一格式，应仅传输到数据库)
	 * @param charLevelUpTime
	 *            O 角色升级时间(游戏方统一格式，应仅传输到数据库)
	 * @param type
	 *            O 上报类型：1.服务器列表 2.创建角色(建号) 3.玩家登录游戏 4.角色升级 5.玩家退出游戏
	 * **/

	public static void selectServer(Context context,
			String uid, String cp_serverid, String cp_server_name,
			String gameName, int type) {
		LogUtil.showLog("19you - selectServer()");
		// Only uid, server id, server name and type carry real values. The role fields and the
		// gameName slot get the literal string "NULL", and both times are 0L.
		submitData(context, uid, cp_serverid, cp_server_name, "NULL",
				"NULL", "NULL", "NULL", "NULL", "NULL", "NULL",
				"NULL", type, 0L, 0L);
	}

	public static void createRole(Context context, String uid,
			String cp_serverid, String cp_server_name, String cp_charid,
			String cp_charname, String charlevel, String factionname,
			String gameName, String roleType, String vip, String gamemoney,
			int type, long charCTime, long charLevelUpTime) {
		LogUtil.showLog("19you - createRole()");
		submitData(context, uid, cp_serverid, cp_server_name, cp_charid,
				cp_charname, charlevel, factionname, gameName, roleType,
				vip, gamemoney, type, charCTime, charLevelUpTime);
	}

	public static void enterGame(Context context, String uid,
			String cp_serverid, String cp_server_name, String cp_charid,
			String cp_charname, String charlevel, String factionname,
			String gameName, String roleType, String vip, String gamemoney,
			int type, long charCTime, long charLevelUpTime) {
		LogUtil.showLog("19you - enterGame()");
		submitData(context, uid, cp_serverid, cp_server_name, cp_charid,
				cp_charname, charlevel, factionname, gameName, roleType,
				vip, gamemoney, type, charCTime, charLevelUpTime);
		// Besides the report, entering the game also passes role and server data to Nox, with a
		// fixed literal in the sixth argument.
		NoxSDKPlatform.getInstance().noxSendGameInfo(cp_charid, cp_charname, charlevel, cp_serverid, cp_server_name, "未知", roleType);
	}

	public static void levelChange(Context context, String uid,
			String cp_serverid, String cp_server_name, String cp_charid,
			String cp_charname, String charlevel, String factionname,
			String gameName, String roleType, String vip, String gamemoney,
			int type, long charCTime, long charLevelUpTime) {

		LogUtil.showLog("19you - levelChange()");
		submitData(context, uid, cp_serverid, cp_server_name, cp_charid,
				cp_charname, charlevel, factionname, gameName, roleType,
				vip, gamemoney, type, charCTime, charLevelUpTime);
	}

	public static void exitGame(Context context, String uid,
			String cp_serverid, String cp_server_name, String cp_charid,
			String cp_charname, String charlevel, String factionname,
			String gameName, String roleType, String vip, String gamemoney,
			int type, long charCTime, long charLevelUpTime) {

		LogUtil.showLog("19you - exitGame()");
		submitData(context, uid, cp_serverid, cp_server_name, cp_charid,
				cp_charname, charlevel, factionname, gameName, roleType,
				vip, gamemoney, type, charCTime,
				charLevelUpTime);
	}

	/**
	 * Shared body of every reporting method: gameName, roleType, vip and gamemoney are only
	 * logged, and the remaining fields plus the type are sent through Util.repUserInfo.
	 */
	private static void submitData(Context context, String uid,
			String cp_serverid, String cp_server_name, String cp_charid,
			String cp_charname, String charlevel, String factionname,
			String gameName, String roleType, String vip, String gamemoney,
			int type, long charCTime, long charLevelUpTime) {
		LogUtil.showLogOfSubmitData(uid, cp_serverid, cp_server_name, cp_charid, cp_charname,
				charlevel, factionname, gameName, roleType,	vip, gamemoney, type, charCTime, charLevelUpTime);
		Util.repUserInfo(context, uid, cp_serverid, cp_server_name,
				cp_charid, cp_charname, charlevel, factionname, charCTime,
				charLevelUpTime, type);

	}


	/**
	 * 创建
	 * 
	 * @param context
	 *            O 上下文
	 * **/
	public static void onCreate(Context context) {
		LogUtil.showLog("19you - onCreate()");
		// Util.init runs before the key lookups below, which read the app id and key through Util.
		Util.init(context);
		// The flag is only ever cleared, never set back to true, so a later landscape onCreate
		// keeps it false.
		if(((Activity)context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			isLandscape = false;
		}
		KSAppEntity noxKey = new KSAppEntity();
		noxKey.setAppId(Util.getAppId(context));
		noxKey.setAppKey(Util.getAppKey(context));
		NoxSDKPlatform.init(noxKey, context, new OnInitListener() {
			@Override
			public void finish(NoxEvent<KSAppEntity> noxEvent) {
				// Status 1005 means success and 1006 failure, and both are only logged. No
				// callback reaches the game, so it cannot tell whether init succeeded.
				switch (noxEvent.getStatus()) {
					case 1005 :	
						LogUtil.showLog("夜神SDK初始化成功");
						break;
					case 1006 :
						// 初始化失败
						LogUtil.showLog("夜神SDK初始化失败");
						break;
					default :
						break;
				}
			}
		});
	}
	
	/**
	 * 额外再加一层方法，让CP方接入夜神SDK的注销操作
	 * @param context
	 * @param listener
	 */
	public static void onCreate(final Context context,final OneNineGameLogoutListener listener){
		LogUtil.showLog("19you - onCreate new()");
		mLogoutListener = listener;
		// Init runs before the registration below, so NoxSDKPlatform.getInstance() is used only
		// after NoxSDKPlatform.init has been called.
		onCreate(context);
		// Catches logouts started inside the Nox UI rather than by changeAccount. Only status 0
		// reaches the game, through onLogoutSuccess; every other status is ignored.
		NoxSDKPlatform.getInstance().registerLogoutListener(new OnLogoutListener() {

			@Override
			public void finish(NoxEvent<KSUserEntity> noxEvent) {
				switch (noxEvent.getStatus()) {
					case 0: {
						LogUtil.showLog("STATE_LOGOUT_SUCCESS = 悬浮注销");
						listener.onLogoutSuccess();
						break;
					}
					default:
						break;
				}
			}
		});
	}

	/**
	 * 开始
	 * 
	 * @param context
	 *            O 上下文
	 * **/
	public static void onStart(Context context) {
		LogUtil.showLog("19you - onStart()");
		
	}

	/**
	 * 恢复
	 * 
	 * @param context
	 *            O 上下文
	 * **/
	public static void onResume(Context context) {
		LogUtil.showLog("19you - onResume()");
		// onResume, onPause and onDestroy are the only lifecycle hooks forwarded to Nox. The
		// others only log, so the host Activity must still call these three at the matching
		// points.
		NoxSDKPlatform.getInstance().noxResume();
	}

	/**
	 * 暂停
	 * 
	 * @param context
	 *            O 上下文
	 * **/
	public static void onPause(Context context) {
		LogUtil.showLog("19you - onPause()");
		NoxSDKPlatform.getInstance().noxPause();
	}

	/**
	 * 停止
	 * 
	 * @param context
	 *            O 上下文
	 * **/
	public static void onStop(Context context) {
		LogUtil.showLog("19you - onStop()");
		
	}
	
	/**
	 * 再启动
	 * 
	 * @param context
	 *            O 上下文
	 * **/
	public static void onRestart(Context context) {
		LogUtil.showLog("19you - onRestart()");
	}

	/**
	 * 销毁
	 * 
	 * @param context
	 *            O 上下文
	 * **/
	public static void onDestroy(Context context) {
		LogUtil.showLog("19you - onDestroy()");
		NoxSDKPlatform.getInstance().noxDestroy();
		
	}

	/**
	 * 新的intent
	 * 
	 * @param newIntent
	 *            O intent
	 * @param context
	 *            O 上下文
	 * **/
	public static void onNewIntent(Intent newIntent, Context context) {
		LogUtil.showLog("19you - onNewIntent()");
		
	}

	/**
	 * 返回
	 * 
	 * @param context
	 *            O 上下文
	 * **/
	public static void onBackPressed(Context context) {
		LogUtil.showLog("19you - onBackPressed()");
		
	}

	/**
	 * 回复结果
	 * 
	 * @param context
	 *            O 上下文
	 * @param requestCode
	 *            O 请求码
	 * @param resultCode
	 *            O 返回码
	 * @param data
	 *            O intent
	 * **/
	public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		LogUtil.showLog("19you - onActivityResult()");
		
	}

}
