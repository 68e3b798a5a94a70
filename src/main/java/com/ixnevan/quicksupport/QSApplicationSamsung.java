package com.ixnevan.quicksupport;

import app.session.ErrorHandlers;
import app.session.QuickSupportApplication;
import app.session.SingleModuleProvider;

public class QSApplicationSamsung extends QuickSupportApplication {

    @Override
    protected void isPreferencesEmpty() {
        // Error handlers are registered from this hook, with a provider built from null.
        ErrorHandlers.register(new SingleModuleProvider(null));
    }
}
