/*
 * Defines the preference key names as constants on a PrefKeys subclass. For each of five platforms
 * there is a bind flag, a name and an account key, the same three kinds of value GlobalUserInfo
 * caches for each platform. Single keys follow for the migrate-code first login, agreement state,
 * user mode, display name, float view and privacy rule settings.
 */
package com.lanrato.riversdk.global.model;

import com.lanrato.riversdk.core.model.PrefKeys;

public class BindPreferenceKeys extends PrefKeys {

	/**
	 * Each value is the stored key itself, so changing one leaves anything saved under the old
	 * string unreachable through the new name.
	 */
	public static final String GP_BIND_FLAG_KEY = "PREF_IS_BIND_GP";
	public static final String GP_NAME_KEY = "PREF_GP_NAME";
	public static final String GP_ACCOUNT_KEY = "PREF_GP_ACCOUNT";


	public static final String FB_BIND_FLAG_KEY = "PREF_IS_BIND_FB";
	public static final String FB_NAME_KEY = "PREF_FB_NAME";
	public static final String FB_ACCOUNT_KEY = "PREF_FB_ACCOUNT";


	public static final String TW_BIND_FLAG_KEY = "PREF_IS_BIND_TW";
	public static final String TW_NAME_KEY = "PREF_TW_NAME";
	public static final String TW_ACCOUNT_KEY = "PREF_TW_ACCOUNT";

	public static final String LINE_BIND_FLAG_KEY = "PREF_IS_BIND_LINE";
	public static final String LINE_NAME_KEY = "PREF_LINE_NAME";
	public static final String LINE_ACCOUNT_KEY = "PREF_LINE_ACCOUNT";

	public static final String NAVER_BIND_FLAG_KEY = "PREF_IS_BIND_NAVER";
	public static final String NAVER_NAME_KEY = "PREF_NAVER_NAME";
	public static final String NAVER_ACCOUNT_KEY = "PREF_NAVER_ACCOUNT";

	public static final String FIRST_MIGRATE_CODE_LOGIN_KEY = "PREF_FIRST_MIGRATE_CODE_LOGIN";

	public static final String AGREEMENT_STATE_KEY = "PREF_AGREEMENT_STATE";

	public static final String USER_MODE_KEY = "PREF_USER_MODE";

	public static final String DISPLAY_NAME_KEY = "PREF_DISPLAY_NAME";

	public static final String FLOAT_VIEW_URL_KEY = "PREF_FLOAT_VIEW_URL";

	public static final String FLOAT_VIEW_FUN_INFO_KEY = "PREF_FLOAT_VIEW_FUN_INFO";

	public static final String FLOATVIEW_NEVER_SHOW_KEY = "PREF_FLOATVIEW_NEVER_SHOW";

	public static final String SHOW_PRIVACY_RULE_KEY = "PREF_SHOW_PRIVACY_RULE";

}
