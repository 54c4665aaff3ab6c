// Library code (Room transactions, event listeners) in dead R8-merged kind branches of CallbackTask;
// nothing creates these kinds, so they were removed there; kept out of the build, see README.
package app.tasks;

import checks.NullChecks;
import events.EventListener;
import events.EventResult;

import java.util.Map;

final class CallbackTaskLibraryKinds {

    void runKinds() {
        switch (kind) {
        // Kind 0 reads target as the helper and extra as the query text, checks both for null
        // under their names, and always ends by throwing.
        case 0:
            TransactionHelper helper = (TransactionHelper) target;
            String query = (String) extra;
            NullChecks.checkParameter(helper, "this$0");
            NullChecks.checkParameter(query, "$query");
            throw null;

        case 1:
            // kind 1: target is a map entry whose key is the listener that receives the result.
            Map.Entry entry = (Map.Entry) target;
            EventResult result = (EventResult) extra;
            ((EventListener) entry.getKey()).onEvent(result);
            return;
        }
    }
}
