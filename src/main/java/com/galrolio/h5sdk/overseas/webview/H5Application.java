/*
 * Application entry point that only defers construction and onCreate to BN_Application.
 */
package com.galrolio.h5sdk.overseas.webview;

import com.galrolio.sdk.overseas.BN_Application;

public class H5Application extends BN_Application {
	public H5Application() {
		super();
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
