/*
 * Stand-in for Huawei HMS, which no registry serves: only the members the Huawei plug-in calls.
 */
package com.huawei.hms.support.api.game;

public class PlayerCertificationInfo {
	private final Integer status;
	private final int adault;

	public PlayerCertificationInfo(Integer status, int adault) {
		this.status = status;
		this.adault = adault;
	}

	public Integer getStatus() {
		return status;
	}

	/** -1: the player has not been certified yet. */
	public int hasAdault() {
		return adault;
	}
}
