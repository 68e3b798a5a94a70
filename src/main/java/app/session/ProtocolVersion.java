/*
 * Supplies the base protocol version and picks the current one from feature flags.
 */
package app.session;

class ProtocolVersion {
    ProtocolVersion() {
    }

    public static int baseVersion() {
        return 6;
    }

    public static int currentVersion() {
        // Flags are checked in the order 9, 10, 11, and the first one set wins; with none set, the
        // result is 6.
        return FeatureFlags.useVersion9 ? 9 : FeatureFlags.useVersion10 ? 10 : FeatureFlags.useVersion11 ? 11 : 6;
    }
}
