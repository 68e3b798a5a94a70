/*
 * Endpoint whose type follows from its token. With a token it is type 1 and is validated like a
 * plain endpoint. Without one it is type 2 and needs both keys set through the setters before
 * isValid passes. The name is formatted once into hashedName during construction.
 */
package app.session;

public class EncryptedEndpoint extends ConnectionEndpoint {
    private final String hashedName;
    private byte[] privateKey;
    private byte[] publicKey;
    private final int type;

    public EncryptedEndpoint(String name, String token) {
        super(name, token);
        if (HelperFuncs.isNullOrEmpty(token)) {
            this.type = 2;
        } else {
            this.type = 1;
        }
        this.hashedName = InstantSupportHelper.formatSessionCode(name);
    }

    public String getHashedName() {
        return this.hashedName;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Tests bit 0 of the type: type 1 is legacy and type 2 is not.
     */
    public boolean isLegacy() {
        return (this.type & 1) == 1;
    }

    public byte[] getPrivateKey() {
        return this.privateKey;
    }

    public void setPrivateKey(byte[] privateKey) {
        this.privateKey = privateKey;
    }

    public byte[] getPublicKey() {
        return this.publicKey;
    }

    public void setPublicKey(byte[] publicKey) {
        this.publicKey = publicKey;
    }

    @Override
    public boolean isValid() {
        boolean z = true;
        if (isLegacy()) {
            if (HelperFuncs.isNullOrEmpty(this.hashedName) || !super.isValid()) {
                z = false;
            }
            return z;
        }
        // The non-legacy check ignores the token, since its absence is what selected type 2. Both
        // the public and private key must be non-null.
        if (HelperFuncs.isNullOrEmpty(this.hashedName) || HelperFuncs.isNullOrEmpty(this.name) || this.publicKey == null || this.privateKey == null) {
            z = false;
        }
        return z;
    }
}
