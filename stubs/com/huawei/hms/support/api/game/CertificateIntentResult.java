/*
 * Stand-in for Huawei HMS, which no registry serves: only the members the Huawei plug-in calls.
 */
package com.huawei.hms.support.api.game;

import android.content.Intent;

public class CertificateIntentResult {
	private final Intent intent;

	public CertificateIntentResult(Intent intent) {
		this.intent = intent;
	}

	public Intent getCertificationIntent() {
		return intent;
	}
}
