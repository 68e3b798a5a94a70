/*
 * Reasons a module can fail, with codes 0 to 3; RsModule reports them only while in the error
 * state.
 */
package app.session;

public enum ModuleErrorReason {
    Unknown(0), DeniedByUser(1), ScreenGrabbingFailed(2), DeniedByAccessControl(3);

    private final int code;

    ModuleErrorReason(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
