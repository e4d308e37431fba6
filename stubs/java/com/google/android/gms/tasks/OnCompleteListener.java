// Stand-in for Google Play services' OnCompleteListener: called on the main thread when a Task is complete.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
