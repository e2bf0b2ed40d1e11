/* Stand-in for the old Play Core library's tasks (com.google.android.play:core 1.x, no longer served). */
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
