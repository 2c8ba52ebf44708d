/*
 * Maps each supported language to a language tag and a country code. HK and MO reuse the zh-TW tag
 * but carry their own country codes.
 */
package com.lanrato.riversdk.global.model;

public enum SDKLanguage {
	
	SIMPLIFIED_CHINESE("zh-CN", "CN"),
	
	ENGLISH("en-US", "US"),
	
	TRADITIONAL_CHINESE("zh-TW", "TW"),
	
	HK("zh-TW", "HK"),
	
	MO("zh-TW", "MO"),

	VIETNAMESE("vi-VN", "VN"),

	THAI("th-TH", "TH"),
	
	/** 韩语 */
	KOREAN("ko-KR", "KR"),
	
	/** 日语 */
	JAPANESE("ja-JP", "JP"),
	
	FRENCH("fr-FR", "FR"),
	
	GERMAN("de-DE", "DE"),
	
	PORTUGUESE("pt-PT", "PT"),
	
	SPANISH("es-ES", "ES"),
	
	/** 俄语 */
	RUSSIAN("ru-RU","RU"),
	
	/** 土耳其语 */
	TURKISH("tr-TR","TR"),

	/** 意大利语 */
	ITALY("it-IT","IT");
	
	
	private String language;
	private String country;
	
	/**
	 * Leaves country null, which fromLanguage would dereference.
	 */
	SDKLanguage(String language) {
		this.language = language;
	}
	
	SDKLanguage(String language, String country) {
		this.language = language;
		this.country = country;
	}
	
	/**
	 * Returns the first constant whose country equals the argument, ignoring case. The lang
	 * argument is not consulted. For "hk" it returns HK. For an unknown or null country it returns
	 * null.
	 */
	public static SDKLanguage fromLanguage(String lang, String country) {
		for(SDKLanguage language : values()) {
			if(language.getCountry().equalsIgnoreCase(country)) {
				return language;
			}
		}
		return null;
	}
	
	
	public String getCountry() {
		return country;
	}
	
	public String getLanguage() {
		return language;
	}
	
	@Override
	public String toString() {
		// Joins both parts, so HK prints as "zh-TW-HK".
		return language + "-" + country;
	}
	
	
}
