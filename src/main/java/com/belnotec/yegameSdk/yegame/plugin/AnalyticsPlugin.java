/*
 * Lazily created singleton that holds an IAnalytics provider. logout forwards to it and does
 * nothing while the provider is null.
 */
package com.belnotec.yegameSdk.yegame.plugin;

import com.belnotec.yegameSdk.yegame.IAnalytics;
import com.belnotec.yegameSdk.yegame.log.LogUtil;

public class AnalyticsPlugin {
	private static AnalyticsPlugin instance;
	private IAnalytics analytics;

	private AnalyticsPlugin() {
	}

	public static AnalyticsPlugin getInstance() {
		if(instance == null) {
			instance = new AnalyticsPlugin();
		}

		return instance;
	}

	public void logout() {
		if(this.analytics != null) {
			LogUtil.d("plgAnalytics logout");
			this.analytics.logout();
		}

	}
}
