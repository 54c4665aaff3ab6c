// Library code (Room query callbacks) in dead R8-merged kind branches of QueryTask;
// nothing creates these kinds, so they were removed there; kept out of the build, see README.
package app.tasks;

import checks.NullChecks;
import sqlite.Query;

final class QueryTaskLibraryKinds {

    void runKinds() {
        switch (kind) {
        case 0:
            TransactionHelper helper = (TransactionHelper) target;
            Query query = (Query) extra;
            // Kind 0 reads extra and extra2 as the query and its interceptor program, and checks
            // all three values for null by name.
            ClaimInfo queryInterceptorProgram = (ClaimInfo) extra2;
            NullChecks.checkParameter(helper, "this$0");
            NullChecks.checkParameter(query, "$query");
            NullChecks.checkParameter(queryInterceptorProgram, "$queryInterceptorProgram");
            // The result of getSql is discarded and the branch always ends by throwing; kinds
            // other than 0 return with no effect.
            query.getSql();
            throw null;
        }
    }
}
