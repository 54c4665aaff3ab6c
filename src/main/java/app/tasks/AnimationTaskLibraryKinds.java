// Library code (Room transactions, report transport) in dead R8-merged kind branches of AnimationTask;
// nothing creates these kinds, so they were removed there; kept out of the build, see README.
package app.tasks;

import checks.NullChecks;
import delivery.DeliveryService;
import delivery.TransportContext;
import delivery.TransportImpl;
import reports.ReportPayload;
import sending.ReportSender;
import transport.Priority;
import transport.Transport;

import java.util.concurrent.CountDownLatch;

final class AnimationTaskLibraryKinds {

    void runKinds() {
        switch (kind) {
        // Kind 0 reads target as the helper and extra as SQL text, checks both for null under
        // their names, and always ends by throwing.
        case 0:
            TransactionHelper helper = (TransactionHelper) target;
            String sql = (String) extra;
            NullChecks.checkParameter(helper, "this$0");
            NullChecks.checkParameter(sql, "$sql");
            throw null;

        case 1:
            // kind 1 uploads at HIGHEST priority, then releases the latch. A transport other than
            // TransportImpl throws before countDown, so the waiter is never released.
            ReportSender sender = (ReportSender) target;
            CountDownLatch latch = (CountDownLatch) extra;
            // Throws NullPointerException for a null target, before the transport is read or the
            // latch is touched.
            sender.getClass();
            Priority priority = Priority.HIGHEST;
            Transport<ReportPayload> transport = sender.transport;
            if (transport instanceof TransportImpl) {
                // The uploader gets the transport's context with its priority set to HIGHEST.
                // countDown runs only after upload returns normally.
                TransportContext transportContext = ((TransportImpl) transport).transportContext.withPriority(priority);
                DeliveryService.getInstance().uploader.upload(transportContext, 1);
                latch.countDown();
            } else {
                throw new IllegalArgumentException("Expected instance of TransportImpl.");
            }
            // Kinds other than 0 and 1 match no case and return without effect.
            return;
        }
    }
}
