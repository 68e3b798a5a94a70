/*
 * Each name/value pair becomes a member named by its first element; a pair that JSONObject rejects
 * is logged and skipped, so the others are still written.
 */
package app.session;

import android.util.Pair;

import com.ixnevan.corelib.logging.Logging;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Writes the device infos of DeviceInfoProvider as one JSON object, one member per info.
 */
public final class DeviceInfoSerializer
{
    private DeviceInfoSerializer()
    {
    }

    public static JSONObject serialize(List deviceInfos)
    {
        JSONObject json = new JSONObject();
        for (Object item : deviceInfos)
        {
            Pair info = (Pair) item;
            try
            {
                // A repeated name overwrites the earlier value, since put replaces an existing
                // member.
                json.put((String) info.first, info.second);
            }
            catch (JSONException e)
            {
                Logging.error("DeviceInfoSerializer", "cannot write " + info.first + ": " + e.getMessage());
            }
        }
        return json;
    }
}
