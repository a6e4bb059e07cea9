package standin;

import android.util.Log;

import java.util.Arrays;

/**
 * The one log line each outside-SDK stand-in writes per call: the SDK, the event and its values.
 */
public class StandInLog {
    public static final String TAG = "StandIn";

    public static void log(String sdk, String event, Object... values) {
        Log.i(TAG, sdk + " " + event + " " + Arrays.deepToString(values));
    }
}
