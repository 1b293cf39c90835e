/* Stand-in for the React Native host (not available off-device): only the members this project calls. */
package com.facebook.react.uimanager;

public abstract class ViewManager<T, C> {
}
