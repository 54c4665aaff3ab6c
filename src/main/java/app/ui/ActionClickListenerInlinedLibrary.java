// Guava internals that R8 had inlined into ActionClickListener; replaced there by one call each of the
// library's public API (ImmutableMap.keySet); kept out of the build, see README.
package app.ui;

import l6.d0_2;
import l6.m_2;

final class ActionClickListenerInlinedLibrary {

    public final void onClick(View view) {
                    d0_2 idSet = bidMap.q;
                    // On the first click q is null, so d() builds the set and it is cached in q,
                    // and later clicks reuse it. If d() returned null, the set would be built
                    // again on every click.
                    if (idSet == null)
                    {
                        idSet = bidMap.d();
                        bidMap.q = idSet;
                    }
    }
}
