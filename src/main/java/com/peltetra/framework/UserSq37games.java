/*
 * Connects the InterfaceUser contract to the Sq37gamesWrapper singleton and its riverSDKApi.
 * Building an instance starts SDK initialization with the developer info from Wrapper, and most
 * getters just forward to that singleton. Initialization, login and account switching report their
 * outcomes through actionResult, which passes a code and message to UserWrapper.onActionResult
 * with this object as the adapter. Logout, exit and account switch each ask the SDK to log out on
 * the main thread, and they call clearLogin only when the SDK answers with status 1. The view
 * methods cast the stored context to Activity.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.callback.ShowViewCallback;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Map;

/**
 * Apart from the context and the adapter, state is read from and written through
 * Sq37gamesWrapper.getInstance(), which every SDK-facing method reaches.
 */
public class UserSq37games implements InterfaceUser{

    /**
     * This tag is used for logging and is also passed to initSDK as its second argument.
     */
    private static final String LOG_TAG = "UserSq37games";
    private Context mContext = null;
    /**
     * Set to this in the constructor; it is the adapter that every actionResult call hands to
     * UserWrapper.onActionResult.
     */
    private InterfaceUser mAdapter = null;

    public UserSq37games(Context context) {
        mContext = context;
        mAdapter = this;
        // The init callbacks call actionResult, which reads mAdapter, so mAdapter is assigned
        // before this call; the developer info must also be non-null because configDeveloperInfo
        // calls toString on it first.
        configDeveloperInfo(Wrapper.getDeveloperInfo());
    }

    @Override
    public String getPluginId() {
        LogD("getPluginId() invoked!");
        return Sq37gamesWrapper.getInstance().getPluginId();
    }

    @Override
    public String getPluginVersion() {
        LogD("getPluginVersion() invoked!");
        return Sq37gamesWrapper.getInstance().getPluginVersion();
    }
    
    @Override
    public String getSDKVersion() {
        LogD("getSDKVersion() invoked!");
        return Sq37gamesWrapper.getInstance().getSDKVersion();
    }
    
    @Override  
    public String getUserID() {
        LogD("getUserID() invoked!");
        return Sq37gamesWrapper.getInstance().getUserID();
    }
    
    @Override
    public boolean isLogined() {
        LogD("isLogined() invoked!");
        return Sq37gamesWrapper.getInstance().isLogined();
    }
    
    /**
     * Matches by name only against getMethods(), which returns all public methods including
     * inherited ones, so parameters are ignored: "openUserCenter" is true for both overloads,
     * "toString" is also true, and a null name gives false because equals(null) is false.
     */
    @Override
    public boolean isSupportFunction(String funcName) {
        LogD("isSupportFunction(" + funcName + ") invoked!");
        final Class<UserSq37games> clazz = UserSq37games.class;
        Method[] method = clazz.getMethods();
        for (int i = 0; i < method.length; i++) {
            Method curMethod = method[i];
            String MethodName = curMethod.getName();
            if (MethodName.equals(funcName)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * SDK result codes and messages are passed to actionResult unchanged, and success and failure
     * take the same path, so callers can tell them apart only by the code.
     */
    @Override
    public void login() {
        LogD("login() invoked!");
        ILoginCallback callback  = new ILoginCallback(){

            @Override
            public void onSuccessed(int resultCode, String msg) {
                actionResult(resultCode,msg);
            }

            @Override
            public void onFailed(int resultCode, String msg) {
                actionResult(resultCode,msg);
            }

        };
        Sq37gamesWrapper.getInstance().userLogin(callback);
    }
    
    /**
     * The argument is ignored.
     */
    @Override
    public void setGameUserInfo(GameUserInfo gameUserInfo) {
        // do nothing;
    }
    
    /**
     * Initialization posts to the main thread and normalizes results: success is always reported
     * as 0 and failure as 1, whatever code the SDK gives. If initSDK returns false, code 1 is also
     * reported with a fixed message, so code 1 can come from either path.
     */
    private void configDeveloperInfo(final Hashtable<String, String> curCPInfo) {
        LogD("configDeveloperInfo(" + curCPInfo.toString() + ")invoked!");
        // Captured here because inside the Runnable, this refers to the anonymous Runnable and not
        // to the plugin.
        final InterfaceUser curAdapter = this;
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ILoginCallback callback  = new ILoginCallback(){

                    @Override
                    public void onSuccessed(int code, String msg) {
                        actionResult(0, msg);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        actionResult(1, msg); 
                    }
                };
                
                if (! Sq37gamesWrapper.getInstance().initSDK(mContext, LOG_TAG, curCPInfo,
                        curAdapter,callback)) {
                    actionResult(1, "initSDK false");
                }
            }
        });
    }
    
    
    
    /**
     * All results from this class leave through here: 0 or 1 from initialization, raw SDK codes
     * from login, and 15 or 16 from accountSwitch.
     */
    public void actionResult(int code, String msg) {
        LogD("actionResult( " + code + ", " + msg + ") invoked!");
        UserWrapper.onActionResult(mAdapter, code, msg);
    }
    
    
     protected void LogE(String msg, Exception e) {
            if (e == null) {
                Log.e(LOG_TAG, msg);
            } else {
                Log.e(LOG_TAG, msg, e);
            }
        }
    
     /**
      * An Exception thrown by Log.d is routed to LogE instead of reaching the caller.
      */
     protected void LogD(String msg) {
            try {
                Log.d(LOG_TAG, msg);
            }catch(Exception e){
                LogE("LogD error", e);
            }
        }

	/**
	 * Only logs; the flag is not stored or forwarded.
	 */
	@Override
	public void setDebugMode(boolean isDebugMode) {
		LogD("setDebugMode(" + isDebugMode + ") invoked! it is not used.");
	}

	@Override
	public String getLoginUserType() {
		return Sq37gamesWrapper.getInstance().getLoginUserType();
	}

	@Override
	public String getUserIDWithPrefix() {
		return Sq37gamesWrapper.getInstance().getUserIDWithPrefix();
	}

	@Override
	public String getUserIDPrefix() {
		return Sq37gamesWrapper.getInstance().getUserIDPrefix();
	}
	
	/**
	 * Reports nothing through actionResult; both outcomes are only logged. Status 1 is treated as
	 * success and is the only case that clears the stored login.
	 */
	public void logout()
	{
		LogD("logout() invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Sq37gamesWrapper.getInstance().riverSDKApi.sqSDKLogout(mContext, new SDKCallback() {
					@Override
					public void onResult(int statusCode, Map<String, String> map) {
						if (1==statusCode){
							Sq37gamesWrapper.getInstance().clearLogin();
							Log.d(LOG_TAG, "logout Success");
						}else{
							// Concatenating with an empty string turns a missing "msg" entry into
							// the text "null" rather than passing null to Log.d.
							String msg = map.get("msg");
							Log.d(LOG_TAG, msg + "");
						}
					}
				});
			}
		});
	}
	
	 /**
	  * Sends the same SDK logout request, with the same handling, as logout.
	  */
	 public void exit() {
		 LogD("exit() invoked!");
	        PluginWrapper.runOnMainThread(new Runnable() {

	            @Override
	            public void run() {
	            	//退出游戏
	            	Sq37gamesWrapper.getInstance().riverSDKApi.sqSDKLogout(mContext, new SDKCallback() {
						@Override
						public void onResult(int statusCode, Map<String, String> map) {
							if (1==statusCode){
								Sq37gamesWrapper.getInstance().clearLogin();
								Log.d(LOG_TAG, "logout Success");
							}else{
								String msg = map.get("msg");
								Log.d(LOG_TAG, msg + "");
							}
						}
					});
	            }
	        });
	    }
	 /**
	  * Posts an empty Runnable; place is only logged.
	  */
	 public void showToolBar(int place) {
		 LogD("showToolBar(" + place + ") invoked!");
	        PluginWrapper.runOnMainThread(new Runnable() {
	            @Override
	            public void run() {
	                //do nothing	                
	            }
	        });
	    }
	    
	    public void hideToolBar() {
	        LogD("hideToolBar() invoked!");
	        PluginWrapper.runOnMainThread(new Runnable() {

	            @Override
	            public void run() {
	               //do nothing
	            }
	        });
	    }

		/**
		 * Logs out first. On status 1 it clears the login, reports 15 and then starts login(),
		 * which reports its own result through actionResult. Any other status reports 16, and no
		 * new login is attempted.
		 */
		public void accountSwitch() {
		    
			LogD("accountSwitch() invoked! jdoe");
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					Sq37gamesWrapper.getInstance().riverSDKApi.sqSDKLogout(mContext, new SDKCallback() {
						@Override
						public void onResult(int statusCode, Map<String, String> map) {
							//退出后 登录 的回调操作
							LogD("statusCode :" + statusCode +" map:"+map.toString());
							if (1==statusCode){
								Sq37gamesWrapper.getInstance().clearLogin();
								actionResult(15, "accountSwitch success!");
								login();
							}else {
								actionResult(16, "accountSwitch fail!");
							}
						}
					});
				}
			});
		}

		/**
		 * Opens WebviewActivity from mContext and passes the URL under the extra key "url".
		 */
		public void showNaverSDK(String url) {
			Log.d(LOG_TAG, "showNaverSDK: invker!");
			Intent intent = new Intent(mContext, WebviewActivity.class);
			intent.putExtra("url", url);
			mContext.startActivity(intent);

		}
		/**
		 * Performs the same steps as showNaverSDK; only the log lines differ.
		 */
		public void showFaceBook(String url) {
			Log.d(LOG_TAG, "showFaceBook: invker!");
			//打开 facebook 界面
			Intent intent = new Intent(mContext, WebviewActivity.class);
			intent.putExtra("url", url);
			Log.d(LOG_TAG, "the data of game to FaceBook"+url);
			mContext.startActivity(intent);
		}
		/**
		 * param is only logged; the SDK call matches the no-argument overload. mContext must be an
		 * Activity or the cast throws ClassCastException.
		 */
		public void openUserCenter(String param) {
			Log.d(LOG_TAG, "openUserCenter: invokeparam:"+param);
			Sq37gamesWrapper.getInstance().riverSDKApi.sqSDKPresentUserCenterView((Activity)mContext, new ShowViewCallback() {
				@Override
				public void onViewShow() {
					Log.e(LOG_TAG, "userCenter: onViewShow");
				}
				@Override
				public void onViewDismiss() {
					Log.e(LOG_TAG, "userCenter: onViewDismiss");
				}
			});
		}
		public void openUserCenter() {
			Log.d(LOG_TAG, "openUserCenter: invoke");
			Sq37gamesWrapper.getInstance().riverSDKApi.sqSDKPresentUserCenterView((Activity)mContext, new ShowViewCallback() {
				@Override
				public void onViewShow() {
					Log.e(LOG_TAG, "userCenter: onViewShow");
				}
				@Override
				public void onViewDismiss() {
					Log.e(LOG_TAG, "userCenter: onViewDismiss");
				}
			});
		}
		/**
		 * Has the same Activity requirement as openUserCenter, and its show and dismiss callbacks
		 * only log.
		 */
		public void openPresentFAQView() {
			Log.d(LOG_TAG, "openPresentFAQView: invoke");
				Sq37gamesWrapper.getInstance().riverSDKApi.sqSDKPresentFAQView((Activity)mContext, new ShowViewCallback() {
					@Override
					public void onViewShow() {
						Log.e(LOG_TAG, "faq: onViewShow");
					}
					@Override
					public void onViewDismiss() {
						Log.e(LOG_TAG, "faq: onViewDismiss");
					}
				});

		}
}
