package com.ixnevan.quicksupport;

import app.session.RcMethodRegistry;
import app.session.QuickSupportApplication;
import app.session.SingleModuleProvider;

public class QSApplicationSamsung extends QuickSupportApplication {

    @Override
    public void isPreferencesEmpty() {
        // Error handlers are registered from this hook.
        RcMethodRegistry.register(new SingleModuleProvider());
    }
}
