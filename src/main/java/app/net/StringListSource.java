package app.net;

import java.util.Collections;
import java.util.List;

/**
 * The parts of the app's signing secret, in the order SignatureBuilder joins them.
 */
public class StringListSource {
    public List<String> getStrings() {
        return Collections.singletonList("YOUR_SIGN_SECRET");
    }
}
