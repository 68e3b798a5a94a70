/*
 * Offers exactly one remote-control method, an IntegratedRcMethod built with the application
 * context. A new immutable one-element list is returned on each call.
 */
package app.session;

import java.util.Collections;
import java.util.List;

public class SingleModuleProvider implements RcMethodProvider
{
    @Override
    public List getMethods()
    {
        return Collections.singletonList( new IntegratedRcMethod( AndroidContext.getContext() ) );
    }
}
