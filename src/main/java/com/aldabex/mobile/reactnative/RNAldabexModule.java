package com.aldabex.mobile.reactnative;

import api.ForterSdk;
import types.AccountIdType;
import types.ActionType;
import types.NavigationType;

import android.app.Activity;
import android.app.Application;
import android.location.Location;

import app.location.DeviceIdProvider;
import app.location.NonEmptyStringConsumer;
import app.telemetry.SdkFacade;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import org.json.JSONObject;

import exceptions.ForterException;

/**
 * Bridge module published to JavaScript as "RNAldabex". Every call goes to the shared SDK instance
 * from SdkFacade, so all module instances drive the same SDK.
 */
public class RNAldabexModule extends ReactContextBaseJavaModule {

	private final Application application;
	/**
	 * Becomes true only after init has run. Later initSdk calls then go straight to the success
	 * callback, so the token listener and lifecycle callbacks are registered once.
	 */
	private boolean isInitialized;

	RNAldabexModule(ReactApplicationContext reactContext, Application application) {
		super(reactContext);
		this.application = application;
	}

	@Override
	public String getName() {
		return "RNAldabex";
	}

	/**
	 * No-op, as is removeListeners. JavaScript can subscribe to "aldabexTokenUpdate", and events
	 * are emitted whether or not anyone is listening.
	 */
	@ReactMethod
	public void addListener(String eventName) {
        // Intentionally empty.
    }

	/**
	 * On success, callback receives "Success". On a missing argument or any exception,
	 * errorCallback receives the error message instead. Either callback may be null.
	 */
	@ReactMethod
	public void initSdk(final String siteID, final String mobileUID, Callback callback, Callback errorCallback) {

		try {
			// A repeat call reports success without checking the new siteID or mobileUID.
			if (isInitialized) {
				if (callback != null)
				{
					callback.invoke("Success");
				}
				return;
			}

			if (siteID == null || siteID.isEmpty())
			{
				if (errorCallback != null)
				{
					errorCallback.invoke("SiteID is empty or missing");
				}
				return;
			}

			if (mobileUID == null || mobileUID.isEmpty())
			{
				if (errorCallback != null)
				{
					errorCallback.invoke("MobileUID is empty or missing");
				}
				return;
			}

			// The listener is set before init, so it is already in place when init runs. Each
			// token is forwarded to JavaScript as "aldabexTokenUpdate" under the key
			// "aldabexMobileUID".
			sdk().setTokenUpdateListener(new NonEmptyStringConsumer() {
				@Override
				public void process(String token) {
					WritableMap params = Arguments.createMap();
					params.putString("aldabexMobileUID", token);

					ReactBridgeUtils.emitEvent(getReactApplicationContext(), "aldabexTokenUpdate", params);
				}
			});

			sdk().init(application, siteID, mobileUID);
			// The flag is set before the lifecycle wiring below. If that wiring throws, the error
			// is reported, but a retry will only return "Success".
			isInitialized = true;

			// The current activity has already resumed before the callbacks are registered, so its
			// resume is replayed by hand. Otherwise the SDK would not see it until the next
			// resume.
			Activity activity = getReactApplicationContext().getCurrentActivity();

			if (activity != null) {
				sdk().getActivityLifecycleCallbacks().onActivityResumed(activity);
			}

			// A module from an earlier bridge may have registered the same callbacks already.
			application.unregisterActivityLifecycleCallbacks(sdk().getActivityLifecycleCallbacks());
			application.registerActivityLifecycleCallbacks(sdk().getActivityLifecycleCallbacks());
			sdk().trackActionWithMessage(ActionType.APP_ACTIVE, "RNAldabex");

			if (callback != null)
			{
				callback.invoke("Success");
			}
		}
		catch (Exception error) {
			if (errorCallback != null)
			{
				errorCallback.invoke(error.getMessage());
			}
		}
	}

	@ReactMethod
	public void trackCurrentLocation(double longitude, double latitude) {
        // The constructor argument is the provider name. JavaScript passes longitude first.
        Location location = new Location("aldabex");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        sdk().onLocationChanged(location);
    }

    @ReactMethod
	public void trackAction(String actionType) {
        sdk().trackAction(getMatchingActionType(actionType));
    }

	@ReactMethod
	public void trackNavigation(String screenName, String navigationType) {
		sdk().trackNavigation(getMatchingNavigationType(navigationType), screenName);
	}

	@ReactMethod
	public void trackNavigationWithExtraData(String screenName, String navigationType, String stepName, String stepId, String brandId) {
		sdk().trackNavigationWithExtraData(getMatchingNavigationType(navigationType), screenName, stepName, stepId, brandId);
	}

	@ReactMethod
	public void trackActionWithMessage(String actionType, String message) {
		sdk().trackActionWithMessage(getMatchingActionType(actionType), message);
	}

	@ReactMethod
	public void setAccountIdentifier(String accountID, String accountIDType) {
        sdk().setAccountIdentifier(getMatchingAccountIDType(accountIDType), accountID);
	}

	@ReactMethod
	public void trackActionWithJSON(String actionType, ReadableMap map) {
		// toJSONObject returns null for a null or empty map, so an empty object is sent instead.
		JSONObject jsonObject = ReactBridgeUtils.toJSONObject(map);
		if(jsonObject == null){
			jsonObject = new JSONObject();
		}

		sdk().trackActionWithJson(getMatchingActionType(actionType), jsonObject);
	}

	@ReactMethod
	public void getAldabexToken(Callback callback, Callback errorCallback) {

		try {
			String token = sdk().getToken();

			if (callback != null) {
				callback.invoke(token);
			}
		} catch (ForterException error) {
			if (errorCallback != null) {
				errorCallback.invoke(error.getMessage());
			}
		}
		catch (Exception error) {
			if (errorCallback != null) {
				errorCallback.invoke(error.getMessage());
			}
		}
	}

	@ReactMethod
	public void getSDKVersionSignature(Callback callback) {
		if (callback != null) {
			callback.invoke("");
		}
	}

	@ReactMethod
	public void getDeviceUniqueID(Callback callback) {
		if (callback != null) {
			callback.invoke(DeviceIdProvider.getDeviceId(application));
		}
	}

	@ReactMethod
	public void setDevLogsEnabled() {
		sdk().setDevLogsEnabled(true);
	}

	@ReactMethod
	public void removeListeners(Integer count) {
        // Intentionally empty.
	}

    /**
     * Matching is exact and case-sensitive. Null and unknown names become OTHER, e.g. "merchant"
     * gives OTHER.
     */
    private AccountIdType getMatchingAccountIDType(String accountIDType) {
        if (accountIDType == null) {
            return AccountIdType.OTHER;
        } else if (accountIDType.equals("MERCHANT")) {
            return AccountIdType.MERCHANT_ACCOUNT_ID;
        } else if (accountIDType.equals("FACEBOOK")) {
            return AccountIdType.FACEBOOK_ID;
        } else if (accountIDType.equals("GOOGLE")) {
            return AccountIdType.GOOGLE_ID;
        } else if (accountIDType.equals("TWITTER")) {
            return AccountIdType.TWITTER_ID;
        } else {
            return AccountIdType.OTHER;
        }
    }

	/**
	 * A non-null name that matches no constant exactly becomes OTHER.
	 */
	private ActionType getMatchingActionType(String actionType) {
		try {
			return ActionType.valueOf(actionType);
		} catch (IllegalArgumentException error) {
			return ActionType.OTHER;
		}
	}

	/**
	 * A non-null name that matches no constant exactly becomes APP.
	 */
	private NavigationType getMatchingNavigationType(String navigationType) {
		try {
			return NavigationType.valueOf(navigationType);
		} catch (IllegalArgumentException error) {
			return NavigationType.APP;
		}
	}

	/**
	 * No reference is cached. Each call asks SdkFacade for the current instance.
	 */
	private ForterSdk sdk() {
		return SdkFacade.getInstance();
	}
}
