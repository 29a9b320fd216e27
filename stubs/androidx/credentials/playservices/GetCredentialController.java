// Stand-in for the Play-services provider's get-credential controller: holds the callback.
package androidx.credentials.playservices;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;

public final class GetCredentialController {
    private final CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback;

    public GetCredentialController(CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        this.callback = callback;
    }

    public CredentialManagerCallback<GetCredentialResponse, GetCredentialException> getCallback() {
        return callback;
    }
}
