/*
 * Abstract builder whose setters each return a FieldBuilder so calls can be chained; fragments are
 * placed by index or as a payload, optionally with text.
 */
package app.session;

import android.support.v4.app.Fragment;

public abstract class FieldBuilder {

    public abstract int getSize();

    public abstract FieldBuilder setText(String descriptionOut);

    public abstract FieldBuilder putAt(int i, Fragment fragment);

    public abstract FieldBuilder setPayload(Fragment payloadFragment);

    public abstract FieldBuilder setPayloadWithText(Fragment payloadFragment, String text);

    public abstract int getCount();
}
