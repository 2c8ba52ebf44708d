/*
 * Runs an in-app purchase for an online channel through the River SDK. Construction starts SDK
 * initialization on the main thread and reports its outcome through the pay-result channel.
 * payForProduct checks init, network and login, logging in first when needed; getPayOrderId then
 * normalises count and price, asks the game server for an order ID and may swap in the platform's
 * product ID; payInSDK finally opens the SDK purchase with that order. Each outcome ends in
 * payResult, which forwards a code and message to IAPWrapper.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanrato.riversdk.core.callback.SDKCallback;
import com.peltetra.Util.SdkHttpListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * sq37games 在线渠道支付的插件
 */
public class IAPOnlineSq37games implements InterfaceIAP {

	private static final String LOG_TAG = "IAPOnlineSq37games";

	private InterfaceIAP mAdapter;
	private Context mContext;

	/**
	 * Set from the order response just before payInSDK runs, read by the purchase call and
	 * getOrderId, and overwritten by each new order.
	 */
	private String mOrderId;


	public IAPOnlineSq37games(Context context) {
		mContext = context;
		mAdapter = this;
		//初始化时读取后台配置信息，并用它初始化SDK
		configDeveloperInfo(Wrapper.getDeveloperInfo());
	}

	@Override
	public String getPluginId() {
		this.LogD("getPluginId() invoked!");
		return Sq37gamesWrapper.getInstance().getPluginId();
	}

	@Override
	public String getPluginVersion() {
		this.LogD("getPluginVersion() invoked!");
		return Sq37gamesWrapper.getInstance().getPluginVersion();
	}

	@Override
	public String getSDKVersion() {
		this.LogD("getSDKVersion() invoked!");
		return Sq37gamesWrapper.getInstance().getSDKVersion();
	}

	@Override
	public void payForProduct(Hashtable<String, String> curCPInfo) {

		LogD("payForProduct(" + curCPInfo.toString() + ")" + "invoked!");

		final Hashtable<String, String> curCPProductInfo = curCPInfo;

		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// An uninitialised SDK reports code 1 and stops; no network gives 3.
				if (!Sq37gamesWrapper.getInstance().isInited()) {
					IAPOnlineSq37games.this.payResult(1, "init fail");
					return;
				}
				//网络检测
				if (!Sq37gamesWrapper.getInstance().networkReachable(mContext)) {
					IAPOnlineSq37games.this.payResult(3, "Network not available!");
				}
				//这里我的处理是 如果没登陆，就弹出登陆，登陆后再拉起pay 支付
				else if (!Sq37gamesWrapper.getInstance().isLogined()) {
					// When no user is logged in, a login is started and the order is only
					// requested from its success callback, so a failed login reports 1 and never
					// reaches the server.
					Sq37gamesWrapper.getInstance().userLogin(new ILoginCallback() {

						@Override
						public void onFailed(int code, String msg) {
							IAPOnlineSq37games.this.payResult(1, "login fail,msg:" + msg);
						}

						@Override
						public void onSuccessed(int code, String msg) {
							IAPOnlineSq37games.this.getPayOrderId(curCPProductInfo);
						}
					});
				} else {
					IAPOnlineSq37games.this.getPayOrderId(curCPProductInfo);
				}
			}
		});
	}

	private void configDeveloperInfo(Hashtable<String, String> curCPInfo) {

		LogD("configDeveloperInfo(" + curCPInfo.toString() + ")" + "invoked!");

		final Hashtable<String, String> curCPInfoInner = curCPInfo;
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {

				// 初始化结果回调，成功报 5，失败报 6
				ILoginCallback cb = new ILoginCallback() {
					@Override
					public void onFailed(int code, String msg) {
						IAPOnlineSq37games.this.payResult(6, msg);
					}

					@Override
					public void onSuccessed(int code, String msg) {
						IAPOnlineSq37games.this.payResult(5, msg);
					}
				};
				// A false return reports 6 at once; otherwise the callback handed to initSDK
				// reports 5 on success or 6 on failure.
				if (!Sq37gamesWrapper.getInstance().initSDK(mContext, LOG_TAG, curCPInfoInner, mAdapter, cb)) {
					IAPOnlineSq37games.this.payResult(6, "initSDK false");
				}
			}
		});
	}

	private void getPayOrderId(Hashtable<String, String> curCPProductInfo) {

		String Product_Id = curCPProductInfo.get("Product_Id");
		String Product_Name = curCPProductInfo.get("Product_Name");
		String Product_Price = curCPProductInfo.get("Product_Price");
		String Product_Count = curCPProductInfo.get("Product_Count");
		String Role_Id = curCPProductInfo.get("Role_Id");
		String Role_Name = curCPProductInfo.get("Role_Name");
		String Server_Id = curCPProductInfo.get("Server_Id");
		String Product_Type = curCPProductInfo.get("Product_Type");
		String Coin_Num = curCPProductInfo.get("Coin_Num");

		String EXT = curCPProductInfo.get("EXT");

		// Product_Type, Coin_Num and EXT may be absent; if any of the seven other keys is missing,
		// code 4 is reported and no request is made.
		if (Product_Id != null && Product_Name != null && Product_Price != null && Product_Count != null && Role_Id != null && Role_Name != null && Server_Id != null) {
			if (EXT == null) {
				EXT = "";
			}

			// parseInt and parseFloat throw NumberFormatException on non-numeric text, and nothing
			// here catches it.
			int product_num = Integer.parseInt(Product_Count);
			if (product_num < 1) {
				product_num = 1;
			}

			float needPrice = Float.parseFloat(Product_Price);
			if (needPrice < (float) 0.01) {
				needPrice = (float) 0.01;
			}

			// Example: price 0.005 with count 0 becomes 0.01 times 1, giving "0.01"; price 6 with
			// count 3 gives "18.00". Locale.US keeps a dot as the decimal separator on any device
			// locale.
			float needPrice_total = needPrice * product_num;
			DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));//格式化小数，不足的补0
			String totalPrice = df.format(needPrice_total);//返回的是String类型的

			Product_Count = String.valueOf(product_num);
			Product_Price = totalPrice;

			// These puts change the caller's table, so from here on Product_Price holds the total
			// rather than the unit price.
			curCPProductInfo.put("Product_Price", Product_Price);
			curCPProductInfo.put("Product_Count", Product_Count);
			curCPProductInfo.put("EXT", EXT);

			Hashtable<String, String> payRequestData = IAPWrapper.formatPayRequestData(Product_Price, Role_Id, Server_Id, Sq37gamesWrapper.getInstance().getUserID(), Product_Id, Product_Name, Coin_Num, Product_Type, Product_Count, EXT);

			payRequestData.put("r_order_url", Wrapper.getSDKParm_r_order_url(Sq37gamesWrapper.getInstance().getPluginName()));

			IAPWrapper.getPayOrderId(mContext, payRequestData, new SdkHttpListener() {
				public void onResponse(String data) {
					LogD("getPayOrderId onResponse:" + data);

					//拿到orderid
					GetOrderIdCallbackDataInfo orderIdDataInfo = IAPWrapper.handlerGetOrderIdDataFromServer(data);

					// A null parse result reports code 1 and ends the purchase.
					if (orderIdDataInfo != null) {
						mOrderId = orderIdDataInfo.orderId;
						// The platform_product_id swap is best effort: a parse error or an empty
						// value keeps the game's Product_Id, and the purchase goes ahead either
						// way.
						try {
							JSONObject json = new JSONObject(data);
							String status = json.getString("status");
							JSONObject dataJson = json.getJSONObject("data");
							if ("ok".equals(status) && dataJson != null) {
								String sq37gamesProductID = dataJson.getString("platform_product_id");
								if (!TextUtils.isEmpty(sq37gamesProductID)) {
									Log.d("mufei", "platform_product_id: " + sq37gamesProductID);
									curCPProductInfo.put("Product_Id", sq37gamesProductID);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						IAPOnlineSq37games.this.payInSDK(curCPProductInfo);
					} else {
						IAPOnlineSq37games.this.payResult(1, "status error");
					}
				}

				public void onError() {
					IAPOnlineSq37games.this.payResult(1, "getPayOrderId onError");
				}

			});
		} else {
			LogD("something is null");
			this.payResult(4, "something is null");
		}
	}

	private void payInSDK(Hashtable<String, String> curCPProductInfo) {

		try {
			Wrapper.getSDKParm_r_nofify_url(Sq37gamesWrapper.getInstance().getPluginName());
			LogD("pay params:");

			final Hashtable<String, String> curCPprodductInfoInner = curCPProductInfo;
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					String roleId = curCPprodductInfoInner.get("Role_Id");
					String roleName = curCPprodductInfoInner.get("Role_Name");
					String roleLevel = curCPprodductInfoInner.get("Role_Level");
					String zoneId = curCPprodductInfoInner.get("Server_Id");
					String goodsId = curCPprodductInfoInner.get("Product_Id");
					String customExtra = curCPprodductInfoInner.get("EXT");

					LogD("roleId:" + roleId + "  roleName:" + roleName + "  roleLevel:" + roleLevel + "  serverId:" + zoneId + "  productId:" + goodsId + "  privateData:" + customExtra + " mOrderId:" + mOrderId);
					// mContext must be an Activity for this cast, and mOrderId is read when this
					// Runnable runs.
					Sq37gamesWrapper.getInstance().riverSDKApi.sqSDKInAppPurchase((Activity) mContext, roleId, roleName, roleLevel, zoneId, goodsId, mOrderId, customExtra, 1, new SDKCallback() {
						@Override
						public void onResult(int requestCode, Map<String, String> result) {
							// Only requestCode 1 counts as success and reports 0; any other code
							// reports 1 with a fixed message, the SDK's msg being only logged.
							if (1 == requestCode) {

								String productInfo = result.get("productId");
								LogD("pay success, productId:---->" + productInfo);
								IAPOnlineSq37games.this.payResult(0, "pay success");

							} else {

								String msg = result.get("msg");
								LogD("pay failed, msg:---->" + msg + "statusCode：---->" + requestCode);
								IAPOnlineSq37games.this.payResult(1, "pay failed");

							}
						}

					});

				}
			});
		} catch (Exception e) {

			this.LogE("payInSDK error", e);

			this.payResult(1, "payInSDK error");
		}
	}

	protected void LogE(String msg, Exception e) {
		if (null == e) {
			android.util.Log.e(LOG_TAG, msg);
		} else {
			android.util.Log.e(LOG_TAG, msg, e);
		}
	}

	protected void LogD(String msg) {
		try {
			android.util.Log.d(LOG_TAG, msg);
		} catch (Exception e) {
			LogE("LogD error", e);
		}
	}

	/**
	 * Every result passes through here; the codes used in this class are 0 success, 1 failure, 3
	 * no network, 4 missing parameters, and 5 and 6 for SDK init success and failure.
	 */
	public void payResult(int ret, String msg) {
		this.LogD("payResult( " + ret + ", " + msg + ") invoked!");
		IAPWrapper.onPayResult(mAdapter, ret, msg);
	}

	@Override
	public String getOrderId() {
		return mOrderId;
	}

	@Override
	public void setDebugMode(boolean debug) {
		this.LogD("setDebugMode(" + debug + ") invoked! it is not used.");
	}


}
