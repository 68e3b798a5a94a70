/*
 * A link span that keeps the normal URL click behaviour but draws the linked text in italics
 * without an underline.
 */
package app.session;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.URLSpan;

class UnderlinedUrlSpan extends URLSpan
{

    public UnderlinedUrlSpan(String url)
    {

        super(url);

    }

    @Override
    public void updateDrawState(TextPaint ds)
    {

        super.updateDrawState(ds);

        ds.setUnderlineText(false);
        ds.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));

    }

}
