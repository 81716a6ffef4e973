/*
 * Lets a test pass one object as the callback of an SDK call and then poll calls until it is
 * non-empty; only onSuccess stores result, so after a cancel or error result stays null.
 */
package testing;

import com.wa.sdk.common.model.WACallback;

import java.util.ArrayList;
import java.util.List;

/** Records what a WACallback heard, as "success code msg", "cancel" or "error code msg". */
public class Heard<T> implements WACallback<T> {
    public final List<String> calls = new ArrayList<String>();
    public T result;

    public void onSuccess(int code, String message, T result) {
        this.result = result;
        calls.add("success " + code + " " + message);
    }

    public void onCancel() {
        calls.add("cancel");
    }

    public void onError(int code, String message, T result, Throwable throwable) {
        calls.add("error " + code + " " + message);
    }
}
