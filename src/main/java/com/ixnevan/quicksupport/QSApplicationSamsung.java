package com.ixnevan.quicksupport;

import app.session.ErrorHandlers;
import app.session.QuickSupportApplication;
import app.session.SingleModuleProvider;

public class QSApplicationSamsung extends QuickSupportApplication {

    @Override
    public void isPreferencesEmpty() {
        // Error handlers are registered from this hook.
        ErrorHandlers.register(new SingleModuleProvider());
    }
}
