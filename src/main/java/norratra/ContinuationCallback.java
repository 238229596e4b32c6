package norratra;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

/**
 * A continuation handed to a suspend member from Java: the value it resumes with goes to onSuccess (by default
 * onResult), a failure to onFailure (by default onError). getContext stays for the subclass.
 */
public abstract class ContinuationCallback implements Continuation<Object> {

    @Override
    public void resumeWith(Object result) {
        try {
            ResultKt.throwOnFailure(result);
        } catch (Throwable t) {
            onFailure(t);
            return;
        }
        onSuccess(result);
    }

    public void onSuccess(Object value) {
        onResult(value);
    }

    public void onFailure(Throwable throwable) {
        onError(throwable);
    }

    public void onResult(Object value) {
    }

    public void onError(Throwable throwable) {
    }
}
