/*
 * Forwards selected analytics events to the River SDK: a completed login reports the player's
 * server and role, a custom event has its JSON extra unpacked and sent as a tracked game event,
 * and every other event is dropped. The constructor stores the context in a static field and
 * registers the instance, and the login report reads that field later on the main thread. The
 * remaining interface methods do nothing or return null.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lanrato.riversdk.core.RiverSDKApi;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Sq37games 数据统计
 */
public class AnalyticsSq37games implements InterfaceAnalytics {

	private static InterfaceAnalytics mAnalyticsInterface = null;

	private static final String TAG = "AnalyticsSq37games";
	private static Context mContext = null;

	public AnalyticsSq37games(Context context) {
		// The cast requires an Activity; any other Context throws ClassCastException here.
		mContext = (Activity) context;
		mAnalyticsInterface = this;
		configDeveloperInfo(Wrapper.getDeveloperInfo());
	}

	@Override
	public void logEvent(String eventID, Hashtable<String, String> event) {

		Log.d(TAG, "logEvent(String, Hashtable) invoked!");
		Log.d(TAG, "eventId = " + eventID);
		Log.d(TAG, "events = " + event);

		// These lookups run before the event ID is checked, so a null event table throws for every
		// event ID.
		final String roleId = event.get("game_user_id");
		final String roleName = event.get("game_user_name");
		String roleLevel = event.get("level");

		final String zoneId = event.get("server_id");
		String zoneName = event.get("server_name");


		// eventID is dereferenced here, so a null ID throws; the custom branch below uses the
		// null-safe form.
		if(eventID.equals("completed_login")) {

			// The report is posted to the main thread and runs after logEvent returns, using the
			// captured final locals.
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					Sq37gamesWrapper.getInstance().riverSDKApi.sqSDKReportServerCode((Activity) mContext, zoneId, roleId, roleName);
				}
			});
		}else if(eventID.equals("custom_event_name") || eventID.equals("user_update")) {
			// 这两类事件不上报
		}else if("custom".equals(eventID)){
			Log.d(TAG, "AppsFlyer custom analytics invoke!");

			String customEvent = event.get("custom_event_name");
			Log.d(TAG, customEvent);

			String eventExtra = event.get("other");
			Log.d(TAG, eventExtra);

			// other must be a JSON object with string fields eventValues and value, for example
			// {"eventValues":"a","value":"1"}; a missing key raises JSONException, which is
			// caught, so nothing is tracked.
			try {
				JSONObject jsonInfo = new JSONObject(eventExtra);
				final String eventValues = jsonInfo.getString("eventValues");
				final String value = jsonInfo.getString("value");
				Log.d(TAG, "sqSDKTrackGameEvent Start！" + " customEvent：" + customEvent + " eventValues " + eventValues + " value " + value);
				RiverSDKApi.getInstance("global").sqSDKTrackGameEvent(customEvent, eventValues, value);
				Log.d(TAG, "sqSDKTrackGameEvent CUSTOM analytics success!");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void logEvent(String eventID) {

	}

	@Override
	public void logError(String errorID, String message) {

	}

	@Override
	public void startSession() {

	}

	@Override
	public void stopSession() {

	}

	@Override
	public void setSessionContinueMillis(int milis) {

	}

	@Override
	public void setCaptureUncaughtException(boolean isSet) {

	}

	@Override
	public void setDebugMode(boolean isSet) {

	}

	@Override
	public String getSDKVersion() {
		return null;
	}

	/**
	 * send the time of begin one section
	 * @param id
	 */
	@Override
	public void logTimedEventBegin(String id) {

	}

	/**
	 * send the time of end one section
	 * @param id
	 */
	@Override
	public void logTimedEventEnd(String id) {

	}

	@Override
	public String getPluginId() {
		return null;
	}

	@Override
	public String getPluginVersion() {
		return null;
	}

	private void configDeveloperInfo(Hashtable<String, String> devInfo) {
	}

	private void LogE(String msg, Exception e) {
		Log.e(TAG, msg, e);
		e.printStackTrace();
	}
}
