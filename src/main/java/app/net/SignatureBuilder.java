/*
 * A Runnable that joins the source's strings in order with no separator and stores the result in
 * AppCache.signature, replacing any earlier value. For example, "ab" and "cd" give "abcd".
 */
package app.net;

import java.util.List;

public class SignatureBuilder implements Runnable{

    public final StringListSource source;

    public SignatureBuilder(StringListSource source) {
        this.source = source;
    }

    @Override
    public void run() {

        List<String> strings = source.getStrings();
        String str = "";

        for(int i=0;i<strings.size();i++) {
            str += strings.get(i);
        }

        AppCache.signature = str;

    }
}
