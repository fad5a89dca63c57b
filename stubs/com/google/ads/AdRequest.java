/*
 * Stand-in for the ad request of the ad service (ad services are not rebuilt here): it keeps what
 * it is given and requests nothing.
 */
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {

	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	private boolean testing;
	private final Set<String> testDevices = new HashSet<String>();

	/**
	 * Only stored; the real one requests test ads.
	 */
	public void setTesting(boolean testing) {
		this.testing = testing;
	}

	public void addTestDevice(String device) {
		testDevices.add(device);
	}
}
