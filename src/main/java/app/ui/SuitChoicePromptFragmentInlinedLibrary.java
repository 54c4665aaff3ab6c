// Guava internals that R8 had inlined into SuitChoicePromptFragment; replaced there by one call each of the
// library's public API (ImmutableMap.keySet); kept out of the build, see README.
package app.ui;


final class SuitChoicePromptFragmentInlinedLibrary {

    public final View P(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        l6.m_2 suitIds = BID_CHOICE_IDS;
        l6.d0_2 idSet = suitIds.q;
        // The id set is built on first use and cached in q for later calls.
        if (idSet == null) {
            // If d() returned null, q would stay null and the set would be built again on the next
            // call.
            idSet = suitIds.d();
            suitIds.q = idSet;
        }
    }
}
