package com.ixrenia.fake.call.and.sms;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
