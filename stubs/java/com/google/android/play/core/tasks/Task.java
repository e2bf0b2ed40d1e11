/* Stand-in for the old Play Core library's tasks (com.google.android.play:core 1.x, no longer served):
 * a task that is already complete, with a result or a failure; listeners run when they are added. */
package com.google.android.play.core.tasks;

public class Task<ResultT> {

    private final ResultT result;
    private final Exception failure;

    private Task(ResultT result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    public static <T> Task<T> done(T result) {
        return new Task<>(result, null);
    }

    public boolean isSuccessful() {
        return failure == null;
    }

    public ResultT getResult() {
        return result;
    }

    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        listener.onComplete(this);
        return this;
    }

    public Task<ResultT> addOnFailureListener(OnFailureListener listener) {
        if (failure != null) {
            listener.onFailure(failure);
        }
        return this;
    }
}
