// Stand-in for Google Play services tasks (com.google.android.gms.tasks.TaskCompletionSource): the
// producer side of Task, used by the location stand-ins (see Task for why these are stand-ins).
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
    private final Task.Impl<TResult> task = new Task.Impl<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        if (!task.complete(result, null)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public void setException(Exception e) {
        if (!task.complete(null, e)) {
            throw new IllegalStateException("Task is already complete");
        }
    }
}
