// Library code (Room transactions) in dead R8-merged kind branches of UiTask;
// nothing creates these kinds, so they were removed there; kept out of the build, see README.
package app.tasks;

import checks.NullChecks;

final class UiTaskLibraryKinds {

    void runKinds() {
        // Only kind 0 has a case, and it always ends by throwing after checking target under the
        // name "this$0"; any other kind falls out of the switch and returns with no effect.
        switch (kind) {
        case 0:
            TransactionHelper transactionHelper = (TransactionHelper) target;
            NullChecks.checkParameter(transactionHelper, "this$0");
            throw null;
        }
    }
}
