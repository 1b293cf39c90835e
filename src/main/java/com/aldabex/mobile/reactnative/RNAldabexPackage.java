package com.aldabex.mobile.reactnative;

import android.app.Application;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RNAldabexPackage implements ReactPackage {
	/**
	 * Nothing here assigns this field, so it stays null and the application comes from the React
	 * context.
	 */
	private Application application = null;

	@Override
	public List createNativeModules(ReactApplicationContext reactContext) {
		// This assumes the context's application context is an Application.
		Application moduleApplication = application == null
				? (Application) reactContext.getApplicationContext()
				: application;

		return Arrays.asList(new RNAldabexModule(reactContext, moduleApplication));
	}

	@Override
	public List createViewManagers(ReactApplicationContext reactContext) {
		return Collections.emptyList();
	}
}
