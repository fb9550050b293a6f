/*
 * Routes game calls to a single channel SDK and keeps the init and login state that gates login,
 * logout, exit, pay and role calls. The channel SDK is created by reflection from the registry's
 * class names and stored under its class name. When no channel SDK is present, login, logout, exit
 * and pay show dialogs that let the tester choose the outcome. Results come back through the
 * on...Callback methods, which update the cached InitResult and LoginResult before forwarding them
 * to the game's listeners. initSdk must run first, on the main thread; it also fills SDKConfig
 * from manifest metadata and the shbsdk_config.properties asset.
 */
package com.talvavia.rhsdk.real;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Toast;

import com.talvavia.rhsdk.IT3SDK;
import com.talvavia.rhsdk.ShunbSdkListener;
import com.talvavia.rhsdk.entity.ExitResult;
import com.talvavia.rhsdk.entity.InitResult;
import com.talvavia.rhsdk.entity.LoginResult;
import com.talvavia.rhsdk.entity.LogoutResult;
import com.talvavia.rhsdk.entity.PayParams;
import com.talvavia.rhsdk.entity.PayResult;
import com.talvavia.rhsdk.entity.RoleData;
import com.talvavia.rhsdk.real.business.ServerApi;
import com.talvavia.rhsdk.real.business.entity.params.ServerPayParams;
import com.talvavia.rhsdk.real.business.entity.result.ApiResponse;
import com.talvavia.rhsdk.real.entity.CRPermission;
import com.talvavia.rhsdk.real.http.HttpCallback;
import com.talvavia.rhsdk.real.utils.ManifestMetaUtil;
import com.talvavia.rhsdk.real.utils.PhoneUtil;
import com.talvavia.rhsdk.utils.LogHelper;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RealSdkImpl implements RealSdkApi{
	private SDKConfig sdkConfig;
	/**
	 * Starts as a failure with 未初始化. onSdkInitCallback changes it in place, but a successful exit
	 * replaces it with a new failed result.
	 */
	private InitResult initResult;
	/**
	 * Replaced on each onLoginCallback and set back to NONE on a successful logout or exit; pay,
	 * setRoleInfo, showLogout and showExit need it to be successful.
	 */
	private LoginResult loginResult;
	private Application application;
	private ShunbSdkListener.LoginListener loginListener;
	private ShunbSdkListener.LogoutListener logoutListener;
	private ResultListener resultListener;
	/**
	 * When true, a successful exit kills the process after the exit listener has run.
	 */
	private boolean useSdkExit = true;
	private ShunbSdkListener.ExitListener exitListener;
	private RequestPermissionListener permissionListener;
	/**
	 * Filled only on the first initSdk that finds it empty; later init attempts reuse what was
	 * loaded then.
	 */
	private final  Map<String, IT3SDK> sdkMap;//渠道sdk集合
	private final ChannelRegistry channelRegistry;
	/**
	 * The empty string matches no key, so isSdkMissing stays true until initSdk selects a loaded
	 * channel.
	 */
	private String currentChannel = "";//默认第一个为当前渠道sdk
	/**
	 * Blocks a second initSdk while one is in progress; this class clears it itself only on the
	 * path where no channel SDK exists.
	 */
	private volatile boolean initializing = false;//是否正在初始化

	public RealSdkImpl() {
		logInfo("RealShBSDKImpl ");
		this.sdkConfig = new SDKConfig();
		initResult = new InitResult().setFail().setErrorMsg("未初始化");
		loginResult = new LoginResult().setStatus(LoginResult.Status.NONE).setErrorMsg("未初始化");
		this.sdkMap = new HashMap<>();
		channelRegistry = new ChannelRegistry();
		installExceptionHandler();
	}

	@Override
	public SDKConfig getSdkConfig() {
		return this.sdkConfig;
	}

	@Override
	public void dispatchPermissionResult(int requestCode, CRPermission[] result) {
		if (permissionListener != null){
			permissionListener.onRequestPermissionsCallback(requestCode, result);
		}
	}

	@Override
	public void onExitCallback(ExitResult result) {
		if (result.isSeccuss()) {
			// Only a successful exit resets init and login, so a cancelled or failed exit keeps
			// the session.
			this.initResult = new InitResult().setFail().setErrorMsg("未初始化");
			this.loginResult = new LoginResult().setStatus(LoginResult.Status.NONE).setErrorMsg("未初始化");
		}
		logInfo("exit "+ result.isSeccuss()+" useSdkExit "+useSdkExit+" mExitListener!=null "+(this.exitListener != null));
		if (this.exitListener != null){
			this.exitListener.onExitCallback(result);
		}
		// The process is killed as soon as the listener returns, so the listener has to finish its
		// work synchronously.
		if (result.isSeccuss() && this.useSdkExit) {
			exitApp();
		}
	}

	@Override
	public void onSdkInitCallback(InitResult result) {
		// Copies the fields into the existing object instead of replacing it, so an InitResult
		// already handed out by getInitResult shows the new status.
		this.initResult.setStatus(result.getStatus()).setCode(result.getCode()).setErrorMsg(result.getErrorMsg());
	}

	@Override
	public void onLoginCallback(LoginResult result) {
		// The result is cached before the listener runs, so isLogin and pay already see the new
		// state inside the callback.
		this.loginResult = result.copy();
		if (this.loginListener != null) {
			this.loginListener.onLoginCallback(result);
		}
	}

	@Override
	public void onLogoutCallback(LogoutResult result) {
		// A failed logout leaves the cached login untouched; a successful one overwrites only the
		// status and the message.
		if (result.isSeccuss()){
			this.loginResult.setStatus(LoginResult.Status.NONE).setErrorMsg(result.getErrorMsg());
		}
		if (this.logoutListener != null) {
			this.logoutListener.onLogoutCallback(result);
		}
	}


	@Override
	public void setRequestPermissionListener(RequestPermissionListener permissionListener) {
		this.permissionListener = permissionListener;
	}

	@Override
	public InitResult getInitResult() {
		return this.initResult;
	}

	@Override
	public ShunbSdkListener.LogoutListener getLogoutListener() {
		return logoutListener;
	}

	@Override
	public ShunbSdkListener.ExitListener getExitListener() {
		return exitListener;
	}

	/**
	 * 重置初始化状态
	 */
	@Override
	public synchronized void resetInitState(){
		this.initializing = false;
	}

	@Override
	public LoginResult getLoginResult() {
		return this.loginResult;
	}

	@Override
	public String getMainActivity(Context context) {
		return ManifestMetaUtil.getMainActivity(context);
	}

	@Override
	public ResultListener getResultListener() {
		return this.resultListener;
	}

	@Override
	public synchronized void initSdk(final Activity activity, final ShunbSdkListener.InitListener listener) {
		// Throws when called off the main thread, before any state changes.
		checkMainThread();
		logInfo("initSdk "+toString());
		if (activity == null){
			throw new RuntimeException("this activity is null ");
		}
		// A successful init is replayed to the new listener as a copy, and the channel init does
		// not run again.
		if (initResult.isSeccuss()) {
			if (listener != null){
				listener.onInitCallback(initResult.copy());
			}
			logInfo("已初始化");
			return;
		}
		// A call made while init is in progress returns without ever calling its listener.
		if (initializing) {
			logInfo("初始化中...");
			return;
		}
		initializing = true;
		PhoneUtil.logSignatures(activity.getApplication());
		// The application is kept for showToast and for loading channels.
		this.application = activity.getApplication();
		application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
		// Channels load only once; a retry after a failed init reuses the same map and current
		// channel.
		if (this.sdkMap.size()==0){
			channelRegistry.load(application);
			List<ChannelRegistry.ChannelInfo> channels = channelRegistry.getChannels();
			for (ChannelRegistry.ChannelInfo info : channels) {
				loadChannelSdk(application, info.getClassName());
			}
			// The first registry entry becomes current even if its class failed to load;
			// isSdkMissing is then true even when later entries are in sdkMap.
			currentChannel = channels.size()==0?"":channels.get(0).getClassName();
		}
		
		// Config is read again on every attempt that gets past the guards above.
		sdkConfig.setAppId(ManifestMetaUtil.getAppId(application));
		sdkConfig.setChannelId(ManifestMetaUtil.getChannelId(application));
		sdkConfig.setAppKey(ManifestMetaUtil.getAppKey(application));
		Map<String, String>  shbsdkConfig = AssetUtil.loadProperties(application, "shbsdk_config.properties");
		sdkConfig.setChannelConfigMap(shbsdkConfig);
		logInfo("rhAppId      =====>>"+sdkConfig.getAppId());
		// 不在日志中输出密钥明文
		logInfo("rhAppKey     =====>>"+(sdkConfig.getAppKey() == null ? null : "***"));
		logInfo("rhChannelId  =====>>"+sdkConfig.getChannelId());
		//开始初始化流程
		if (isSdkMissing()) {
			// With no channel SDK, init fails at once and initializing is cleared, so initSdk can
			// be called again.
			initResult.setFail().setErrorMsg( "未找到渠道sdk");
			resetInitState();//重置初始化状态
			if (listener != null) {
				listener.onInitCallback(initResult.copy());
				logInfo(initResult.toString());
			} else {
				// Without a listener, the failure shows only as a toast.
				showToast(initResult.getErrorMsg());
			}
		}else {
			// On this path initializing stays true until resetInitState is called, which this
			// method does not do.
			currentSdk().initSdk(activity, listener);
		}
	}

	@Override
	public boolean isLogin() {
		// Both cached results must be successful.
		return initResult.isSeccuss() && loginResult.isSeccuss();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Lifecycle forwards do nothing without a channel SDK, and they check neither the thread
		// nor the init state.
		if (isSdkMissing()){
			return;
		}
		currentSdk().onActivityResult(requestCode,resultCode, data);
	}

	@Override
	public void onCreate(Activity activity) {
		if (isSdkMissing()){
			return;
		}
		currentSdk().onCreate(activity);
	}

	@Override
	public void onCustEvent(Activity activity,int custEvent) {
		checkMainThread();
		if (isSdkMissing()){
			return;
		}
		currentSdk().onCustEvent(activity,custEvent);
	}

	@Override
	public void onDestroy(Activity activity) {
		if (isSdkMissing()){
			return;
		}
		currentSdk().onDestroy(activity);
	}

	@Override
	public void onEvent(Activity activity, String eventName, Map<String, Object> eventData) {
		checkMainThread();
		if (isSdkMissing()){
			return;
		}
		currentSdk().onEvent(activity,eventName, eventData);
	}

	@Override
	public void onNewIntent(Intent intent) {
		if (isSdkMissing()){
			return;
		}
		currentSdk().onNewIntent(intent);
	}

	@Override
	public void onPause(Activity activity) {
		if (isSdkMissing()){
			return;
		}
		currentSdk().onPause(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		if (isSdkMissing()){
			return;
		}
		currentSdk().onRestart(activity);
	}

	@Override
	public void onResume(Activity activity) {
		if (isSdkMissing()){
			return;
		}
		currentSdk().onResume(activity);
	}

	@Override
	public void onStart(Activity activity) {
		if (isSdkMissing()){
			return;
		}
		currentSdk().onStart(activity);
	}

	@Override
	public void onStop(Activity activity) {
		if (isSdkMissing()){
			return;
		}
		currentSdk().onStop(activity);
	}


	@Override
	public void pay(final Activity activity, final PayParams params,final ShunbSdkListener.PayListener listener) {
		checkMainThread();
		logInfo("pay");
		// With no channel SDK, a dialog lets the tester pick the payment outcome, and the login
		// check below is skipped.
		if (isSdkMissing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("模拟支付").setPositiveButton("模拟失败", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (listener != null) {
						PayResult payResult = new PayResult();
						payResult.setFail();
						payResult.setErrorMsg("支付失败");
						listener.onPayCallback(payResult);
					}
				}
			}).setNegativeButton("模拟成功", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (listener != null) {
						PayResult payResult = new PayResult();
						payResult.setSeccuss();
						payResult.setErrorMsg("支付成功");
						listener.onPayCallback(payResult);
					}
				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
			return;
		}
		// A real payment needs a successful login; otherwise the failure goes to the listener or,
		// if there is none, to a toast.
		if (!loginResult.isSeccuss()) {
			PayResult payResult = new PayResult();
			payResult.setFail();
			payResult.setErrorMsg("未登录不能做支付操作");
			if (listener != null) {
				listener.onPayCallback(payResult);
				logInfo(payResult.getErrorMsg());
			} else {
				showToast(payResult.getErrorMsg());
			}
		} else {
			//需要到自己服务器下订单 ，服务器下单后才能去拉起支付
			params.setAttach(getSdkConfig().getChannelAttach());
			startPay(activity, params, listener);
		}
	}

	@Override
	public void setExitListener(ShunbSdkListener.ExitListener listener) {
		this.exitListener = listener;
	}

	@Override
	public void setLoginListener(ShunbSdkListener.LoginListener listener) {
		this.loginListener = listener;
	}

	@Override
	public void setLogoutListener(ShunbSdkListener.LogoutListener listener) {
		this.logoutListener = listener;
	}

	@Override
	public void setResultListener(ResultListener listener) {
		this.resultListener = listener;
	}

	@Override
	public void setRoleInfo(Activity activity, RoleData roleData) {
		checkMainThread();
		// Role data is logged even when it is then dropped for lack of a login or a channel SDK.
		logInfoWithTag("RoleInfo",roleData==null?"":roleData.toString());
		if (!loginResult.isSeccuss()){
			return;
		}
		if (isSdkMissing()){
			return;
		}
		currentSdk().setRoleInfo(activity, roleData);
	}


	@Override
	public void showExit(final Activity activity) {
		checkMainThread();
		logInfo("showExit");
		// Confirming sends a success through onExitCallback, which resets the state and may kill
		// the process.
		if (isSdkMissing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("模拟退出游戏").setMessage("你真的要退出游戏吗?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							ExitResult result = new ExitResult();
							result.setSeccuss().setErrorMsg("确定退出");
							onExitCallback(result);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							ExitResult result = new ExitResult();
							result.setChannel().setErrorMsg("取消退出");
							onExitCallback(result);
						}
					});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
			return;
		}
		// UNINIT is checked before the general failure check, so its message comes from the status
		// remark and not from the stored error; failures go through onExitCallback, so
		// exitListener receives them too.
		if (initResult.getStatus() == InitResult.Status.UNINIT) {
			onExitCallback(new ExitResult().setFail().setErrorMsg(InitResult.Status.UNINIT.getRemark()));
			logInfo("退出失败 未初始化");
			return;
		}
		if (!initResult.isSeccuss()) {
			onExitCallback(new ExitResult().setFail().setErrorMsg(initResult.getErrorMsg()));
			logInfo("退出失败 初始化失败");
			return;
		}
		if (!loginResult.isSeccuss()) {
			onExitCallback(new ExitResult().setFail().setErrorMsg("未登录不能做退出操作"));
			logInfo("未登录不能做退出操作");
			return;
		}
		currentSdk().showExit(activity);
	}

	@Override
	public void showLogin(final Activity activity) {
		checkMainThread();
		logInfo("showLogin");
		if (isSdkMissing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("模拟登录").setPositiveButton("模拟失败", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					onLoginCallback(new LoginResult().setFail());
				}
			}).setNegativeButton("模拟成功", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					LoginResult result = new LoginResult();
					result.setSeccuss();
					result.setErrorMsg("登录成功");
					result.setUid("1000000");
					result.setToken("token_data");
					onLoginCallback(result);
				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
			return;
		}
		// The same check order as showExit applies, with the results sent to loginListener.
		if (initResult.getStatus() == InitResult.Status.UNINIT) {
			onLoginCallback(new LoginResult().setFail().setErrorMsg(InitResult.Status.UNINIT.getRemark()));
			logInfo("登录失败 未初始化");
			return;
		}
		if (!initResult.isSeccuss()) {
			onLoginCallback(new LoginResult().setFail().setErrorMsg(initResult.getErrorMsg()));
			logInfo("登录失败 初始化失败");
			return;
		}
		// An existing login is replayed through onLoginCallback, which caches it again and
		// notifies loginListener without opening the channel login.
		if (loginResult.isSeccuss()) {
			onLoginCallback(loginResult.copy());
			logInfo(loginResult.toString());
			return;
		}
		currentSdk().showLogin(activity);
	}

	@Override
	public void showLogout(final Activity activity) {
		checkMainThread();
		logInfo("showLogout");
		if (isSdkMissing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("模拟登出").setPositiveButton("模拟失败", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					onLogoutCallback(new LogoutResult().setFail().setErrorMsg("登出失败"));
				}
			}).setNegativeButton("模拟成功", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					onLogoutCallback(new LogoutResult().setSeccuss().setErrorMsg("登出成功"));
				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
			return;
		}
		// The same guard order as showExit applies, with the results sent to logoutListener.
		if (initResult.getStatus() == InitResult.Status.UNINIT) {
			onLogoutCallback(new LogoutResult().setFail().setErrorMsg(InitResult.Status.UNINIT.getRemark()));
			logInfo("登出失败 未初始化");
			return;
		}
		if (!initResult.isSeccuss()) {
			onLogoutCallback(new LogoutResult().setFail().setErrorMsg(initResult.getErrorMsg()));
			logInfo("登出失败 初始化失败");
			return;
		}

		if (!loginResult.isSeccuss()) {
			onLogoutCallback(new LogoutResult().setFail().setErrorMsg("未登录不能做登出操作"));
			logInfo("未登录不能做登出操作");
			return;
		}
		currentSdk().showLogout(activity);
	}

	@Override
	public void useSdkExit(boolean use) {
		this.useSdkExit = use;
	}

	private void startPay(final Activity activity, final PayParams params,final ShunbSdkListener.PayListener listener) {
		// The dialog is dismissed only in the server callback, so it stays on screen until the
		// server responds.
		final ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("请稍候...");
		progressDialog.show();
		ServerPayParams serverParams = new ServerPayParams();
		serverParams.setOrder(params.getOrder());
		serverParams.setToken(params.getToken());
		serverParams.setProductName(params.getProductName());
		// The price from PayParams goes into the server's fee field.
		serverParams.setFee(params.getPrice());
		serverParams.setExt(params.getExt());
		serverParams.setPaySign(params.getPaySign());
		serverParams.setAttach(params.getAttach());
		ServerApi.getInstance().getPayParams(serverParams, new HttpCallback<ApiResponse>() {
			@Override
			public void callback(ApiResponse result) {
				onPayParamsResponse(result);
			}

			private void onPayParamsResponse(ApiResponse result) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (!result.isSeccuss()) {
					PayResult payResult = new PayResult().setFail().setErrorMsg(result.getMsg());
					if (listener != null) {
						listener.onPayCallback(payResult);
					}
				} else {
					try {
						// The response data must be a JSON object string; the caller's iapId and
						// virtual currency amount are added to it before it goes to the channel
						// pay.
						JSONObject data = new JSONObject(result.getData());
						data.put("iapId", params.getIapId());
						data.put("virtualCurrencyAmount", params.getVirtualAmount());
						currentSdk().pay(activity, data, listener);
					} catch (Exception e) {
						e.printStackTrace();
						PayResult payResult = new PayResult().setFail().setErrorMsg("解析json异常");
						if (listener != null) {
							listener.onPayCallback(payResult);
						}
					}
				}
			}
		});

	}
	
	
	/**
	 * The class needs a constructor taking a single Context and is given the application context;
	 * an instance that isn't an IT3SDK, or any reflection failure, is skipped after printing the
	 * stack trace.
	 */
	private void loadChannelSdk(Context context, String name) {
		try {
			// 使用反射的方式加载渠道sdk
			Class<?> loadClass = Class.forName(name);
			Constructor<?> constructor = loadClass.getDeclaredConstructor(Context.class);
			Object obj = constructor.newInstance(context.getApplicationContext());
			if (obj instanceof IT3SDK) {
				this.sdkMap.put(name, (IT3SDK) obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void logInfo(String msg) {
		// Informational messages are written at error level.
		LogHelper.e("[RealShBSDKImpl]",msg);
	}
	private void logInfoWithTag(String tag,String msg) {
		LogHelper.e("[RealShBSDKImpl]_"+tag,msg);
	}

	private void showToast(String info) {
		// Toasts are dropped until initSdk has stored the application.
		if (this.application != null) {
			Toast.makeText(this.application, info, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 安装异常处理
	 */
	private void installExceptionHandler() {
		// The earlier default handler is captured here so the new one can log first and then hand
		// the exception on to it.
		final Thread.UncaughtExceptionHandler systemUncEpHandler = Thread.getDefaultUncaughtExceptionHandler();
		if (systemUncEpHandler == null) {
			logInfo("DefaultUncaughtExceptionHandler 未设置");
			Thread.UncaughtExceptionHandler exceptionHandler = new Thread.UncaughtExceptionHandler() {

				@Override
				public void uncaughtException(Thread thread, Throwable ex) {
					if (ex != null) {
						ex.printStackTrace();
					}
					logInfo(ex == null ? "ex is null " : ex.toString());

				}
			};
			// With no earlier handler, uncaught exceptions are only printed and logged.
			Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
		} else {
			logInfo("DefaultUncaughtExceptionHandler 已设置");
			Thread.UncaughtExceptionHandler exceptionHandler = new Thread.UncaughtExceptionHandler() {

				@Override
				public void uncaughtException(Thread thread, Throwable ex) {
					if (ex != null) {
						ex.printStackTrace();
					}
					logInfo(ex == null ? "ex is null " : ex.toString());
					// Handing on to the earlier handler keeps its behaviour after the exception
					// has been logged.
					systemUncEpHandler.uncaughtException(thread, ex);
				}
			};
			Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
		}
	}
	
	private void exitApp() {
		logInfo("exitApp");
		// Ends the process at once, without going through activity finishing.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private static boolean isMainThread() {
		// Compares the main looper's thread with the calling thread by identity.
		return (Looper.getMainLooper().getThread() == Thread.currentThread());
	}

	private void checkMainThread() {
		if (!isMainThread()) {
			throw new RuntimeException("该方法只能在主线程调用");
		}
	}
	
	private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
		
		@Override
		public void onActivityStopped(Activity activity) {

		}
		
		@Override
		public void onActivityStarted(Activity activity) {

		}
		
		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

		}
		
		@Override
		public void onActivityResumed(Activity activity) {

		}
		
		@Override
		public void onActivityPaused(Activity activity) {

		}
		
		@Override
		public void onActivityDestroyed(Activity activity) {

		}
		
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

		}
	};

	/**
	 * 是否未添加渠道sdk
	 */
	private boolean isSdkMissing(){
		// True before initSdk, because sdkMap is empty and currentChannel is ""; this is what puts
		// login, logout, exit and pay into simulation mode.
		return this.currentSdk() == null;
	}

	private IT3SDK currentSdk(){
		// Null when currentChannel has no loaded instance.
		return sdkMap.get(currentChannel);
	}

}
