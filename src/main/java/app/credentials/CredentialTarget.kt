package app.credentials

// What CredentialActionDispatcher works on; CredentialService is the one implementation.
interface CredentialTarget
