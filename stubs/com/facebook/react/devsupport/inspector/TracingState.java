/* Stand-in for the React Native host (not available off-device): only the members this project calls. */
package com.facebook.react.devsupport.inspector;

/** The dev tools' tracing state; app/devtools only names the type. */
public enum TracingState {
}
