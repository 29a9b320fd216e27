// Stand-in for the Play-services provider's create-credential controller: holds the callback.
package androidx.credentials.playservices;

import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.exceptions.CreateCredentialException;

public final class CreateCredentialController {
    public final CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback;

    public CreateCredentialController(CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback) {
        this.callback = callback;
    }
}
