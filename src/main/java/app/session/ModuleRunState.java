/*
 * Module lifecycle states, each a distinct single bit from 0x1 to 0x40, so several fit together in
 * one int mask.
 */
package app.session;

public enum ModuleRunState {
    undefined(0x1), initialized(0x2), pending(0x4), started(0x8), stopped(0x10), error(0x20), disabled(0x40);

    private final int flag;

    private ModuleRunState(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return this.flag;
    }
}
