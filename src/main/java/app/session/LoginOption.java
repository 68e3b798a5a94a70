/*
 * Defines bit flags for login choices. Each combined entry ORs three flags, so KeepMeSignedIn is
 * 1|2|4 = 7 and KeepMeSignedInOnce is 8|16|32 = 56.
 */
package app.session;

public enum LoginOption {
    RememberMe(1),
    RememberPw(2),
    AutoSignIn(4),
    RememberMeOnce(8),
    RememberPwOnce(16),
    AutoSignInOnce(32),
    KeepMeSignedInOnce(RememberMeOnce.flags | RememberPwOnce.flags | AutoSignInOnce.flags),
    KeepMeSignedIn(RememberMe.flags | RememberPw.flags | AutoSignIn.flags);
    
    private final int flags;

    private LoginOption(int i) {
        this.flags = i;
    }

    public final int getFlags() {
        return this.flags;
    }
}
