package args;

import android.os.Bundle;

/**
 * Reads the values that pages receive in their fragment arguments.
 */
public class ArgumentUtils {

    /** Returns the int stored under "type", or 0 when there are no arguments. */
    public static int getType(Bundle arguments) {
        return arguments == null ? 0 : arguments.getInt("type");
    }
}
