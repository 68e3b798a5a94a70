package app.session;

/**
 * Endpoint that also carries file metadata and raw bytes.
 */
public class FileDescriptor2 extends ConnectionEndpoint {
    public int attributes;
    public int fileType;
    public byte[] data;
    public String identifier;
    public long size;

    @Override
    public boolean isValid() {
        // Besides the base check, this needs a nonzero size and a non-empty identifier, so a
        // zero-length entry is never valid.
        return super.isValid() && this.size != 0 && this.identifier != null && this.identifier.length() > 0;
    }

    protected FileDescriptor2(String name, String token) {
        super(name, token);
    }
}
