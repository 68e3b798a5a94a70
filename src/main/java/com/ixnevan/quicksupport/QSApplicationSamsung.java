package com.ixnevan.quicksupport;

import app.session.QuickSupportApplication;
import app.session.RcMethodRegistry;
import app.session.SingleModuleProvider;

public class QSApplicationSamsung extends QuickSupportApplication {

    @Override
    public void registerRcMethods() {
        // The screen capture methods are registered from this hook.
        RcMethodRegistry.register(new SingleModuleProvider());
    }
}
