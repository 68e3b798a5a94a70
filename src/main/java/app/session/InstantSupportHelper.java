package app.session;

import android.content.Intent;
import android.net.Uri;

import com.ixnevan.corelib.logging.Logging;

public class InstantSupportHelper
{
    /**
     * Returns the session code prefixed with "s" and without dashes, or the
     * given code unchanged if the result is not 9 characters long
     *
     * @return formatted session id
     */
    public static String formatSessionCode(String session)
    {
        // Only a lowercase "s" counts as the prefix. "123-456-78" gives "s12345678", which is
        // returned. "123-456-789" yields ten characters, so the input comes back unchanged. A null
        // session throws.
        String formatted = session;
        if (!formatted.startsWith("s"))
        {
            formatted = "s" + formatted;
        }

        formatted = formatted.replace("-", "");

        if (formatted.length() == 9)
        {
            return formatted;
        }
        return session;
    }

    /**
     *
     * @param sessionCode
     *            - Session code in string format
     * @return parsed session code
     * @throws IllegalArgumentException
     *             - if session code is in invalid format
     */
    public static int parseSessionCode(String sessionCode)
    {
        // Accepts an optional "s" or "S" and dashes around 8 to 10 digits, e.g. "S123-456-789"
        // gives 123456789. Ten-digit codes above Integer.MAX_VALUE fail parseInt and are also
        // reported as IllegalArgumentException.
        if (sessionCode == null)
        {
            throw new IllegalArgumentException("invalid session code provided");
        }

        sessionCode = sessionCode.trim();
        if (sessionCode.isEmpty())
        {
            throw new IllegalArgumentException("invalid session code provided");
        }

        if (sessionCode.charAt(0) == 's' || sessionCode.charAt(0) == 'S')
        {
            sessionCode = sessionCode.substring(1);
        }

        sessionCode = sessionCode.replace("-", "");

        if (!sessionCode.matches("^[0-9]+$"))
        {
            throw new IllegalArgumentException("invalid session code provided");
        }
        if (sessionCode.length() < 8 || sessionCode.length() > 10)
        {
            throw new IllegalArgumentException("invalid session code provided");
        }

        int sessionCodeInt;
        try
        {
            sessionCodeInt = Integer.parseInt(sessionCode);
        }
        catch (NumberFormatException e)
        {
            Logging.info("InstantSupportHelper", "Unable to parse session code");
            throw new IllegalArgumentException("invalid session code provided", e);
        }

        return sessionCodeInt;
    }

    /**
     * Gets session id from intent, used for deep link feature
     * @param intent - Intent to extract from
     * @return session code or null
     */
    public static String getSessionIdFromIntent(Intent intent)
    {
        if (intent == null)
        {
            return null;
        }

        // This flag marks a relaunch from recents, where the old deep link would be handled a
        // second time.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0)
        {
            //don't react on recreated intent with history flag
            return null;
        }

        Uri uri = intent.getData();
        if (uri != null)
        {
            // The value may be null or empty and is returned as is.
            String sessionId = uri.getQueryParameter("sid");
            if (!HelperFuncs.isNullOrEmpty(sessionId))
            {
                return sessionId;
            }
            return sessionId;
        }
        return null;
    }

}
