// Stand-in for the game's native library (the C++ side of JNIHelper's native methods): a Robolectric
// shadow, named in robolectric.properties, that keeps each call in order and prints it.
package games.spearmint.tilematchhexa;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JNIHelper.class)
public class ShadowJNIHelper {
    public static final List<String> calls = new ArrayList<>();

    private static void receive(String call) {
        calls.add(call);
        System.out.println("native <- " + call);
    }

    @Implementation
    protected static void handlePurchaseComplete(String result) {
        receive("handlePurchaseComplete(" + result + ")");
    }

    @Implementation
    protected static void handleWatchVideoCompleted() {
        receive("handleWatchVideoCompleted()");
    }

    @Implementation
    protected static void handleAdShowing() {
        receive("handleAdShowing()");
    }
}
