/*
 * Callback stub that keeps the ClientKey given at construction in apiKey.
 */
package app.popup;

import ipc.ClientKey;

public final class ClientHolder extends CallbackStub {
    public final ClientKey apiKey;

    public ClientHolder(ClientKey gameApi) {
        super();
        this.apiKey = gameApi;
    }
}
