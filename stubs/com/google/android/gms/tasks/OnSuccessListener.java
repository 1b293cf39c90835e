/* Stand-in for Google Play services tasks (not on Maven Central): a task that completes once, with what the project and kotlinx-coroutines-play-services call. */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
