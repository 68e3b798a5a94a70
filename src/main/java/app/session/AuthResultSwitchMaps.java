/*
 * Builds two tables that turn enum ordinals into small case numbers, one for AuthResult and one
 * for DenyReason, so a switch can branch on a plain int. Both arrays are filled once, when the
 * class is first initialised. Entries for constants that are not listed stay 0.
 */
package app.session;

class AuthResultSwitchMaps {
    /**
     * Indexed by AuthResult ordinal: AuthInProgress gives 1, AuthOk gives 2, and every other
     * constant gives 0.
     */
    static final int[] $SwitchMap$app$session$AuthResult;
    /**
     * Despite its name, this table is sized and indexed by DenyReason ordinals. The thirteen
     * listed reasons map to 1 through 13 in listing order, and any other reason maps to 0.
     */
    static final int[] $SwitchMap$app$session$ConnectionFailureReason;

    static {
        // Sizing the array by values().length makes every ordinal a valid index, so a lookup for
        // an unlisted constant returns 0 instead of going out of bounds.
        $SwitchMap$app$session$AuthResult = new int[AuthResult.values().length];
        // Each assignment sits in its own try. A constant missing from the enum at run time raises
        // NoSuchFieldError for that entry alone, which leaves it 0 while the remaining entries are
        // still filled.
        try {
            $SwitchMap$app$session$AuthResult[AuthResult.AuthInProgress.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$session$AuthResult[AuthResult.AuthOk.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        $SwitchMap$app$session$ConnectionFailureReason = new int[DenyReason.values().length];
        try {
            $SwitchMap$app$session$ConnectionFailureReason[DenyReason.NoIncomingOrBlocked.ordinal()] = 1;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $SwitchMap$app$session$ConnectionFailureReason[DenyReason.NoLanConnection.ordinal()] = 2;
        } catch (NoSuchFieldError e4) {
        }
        try {
            $SwitchMap$app$session$ConnectionFailureReason[DenyReason.BlackListed.ordinal()] = 3;
        } catch (NoSuchFieldError e5) {
        }
        try {
            $SwitchMap$app$session$ConnectionFailureReason[DenyReason.SmartAccessRejected.ordinal()] = 4;
        } catch (NoSuchFieldError e6) {
        }
        try {
            $SwitchMap$app$session$ConnectionFailureReason[DenyReason.SmartAccessPresentationRejected.ordinal()] = 5;
        } catch (NoSuchFieldError e7) {
        }
        try {
            $SwitchMap$app$session$ConnectionFailureReason[DenyReason.TVnotVisible.ordinal()] = 6;
        } catch (NoSuchFieldError e8) {
        }
        try {
            $SwitchMap$app$session$ConnectionFailureReason[DenyReason.VersionIncompatible.ordinal()] = 7;
        } catch (NoSuchFieldError e9) {
        }
        try {
            $SwitchMap$app$session$ConnectionFailureReason[DenyReason.HostedMeeting.ordinal()] = 8;
        } catch (NoSuchFieldError e10) {
        }
        try {
            $SwitchMap$app$session$ConnectionFailureReason[DenyReason.ConnectionModeNotSupported.ordinal()] = 9;
        } catch (NoSuchFieldError e11) {
        }
        try {
            $SwitchMap$app$session$ConnectionFailureReason[DenyReason.MultipleConnectionsNotSupported.ordinal()] = 10;
        } catch (NoSuchFieldError e12) {
        }
        try {
            $SwitchMap$app$session$ConnectionFailureReason[DenyReason.LicenseRequired.ordinal()] = 11;
        } catch (NoSuchFieldError e13) {
        }
        try {
            $SwitchMap$app$session$ConnectionFailureReason[DenyReason.AccessControlDenied.ordinal()] = 12;
        } catch (NoSuchFieldError e14) {
        }
        try {
            $SwitchMap$app$session$ConnectionFailureReason[DenyReason.BuddyAccountVerificationFailed.ordinal()] = 13;
        } catch (NoSuchFieldError e15) {
        }
    }
}
