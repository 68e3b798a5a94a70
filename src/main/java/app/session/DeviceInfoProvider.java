package app.session;

import android.os.Build;
import android.util.Pair;

import com.ixnevan.teamviewerlib.helper.DeviceInfoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects what the device tells the partner about itself at session setup: maker, model and
 * Android version, as name/value pairs. Values the device does not report are left out.
 */
public final class DeviceInfoProvider
{
    private static final DeviceInfoProvider instance = new DeviceInfoProvider();

    private DeviceInfoProvider()
    {
    }

    public static DeviceInfoProvider getInstance()
    {
        return instance;
    }

    public List getDeviceInfos()
    {
        List<Pair<String, String>> infos = new ArrayList<Pair<String, String>>();
        add(infos, "Manufacturer", DeviceInfoHelper.getManufacturer());
        add(infos, "Model", DeviceInfoHelper.getModel());
        add(infos, "OSVersion", Build.VERSION.RELEASE);
        add(infos, "APILevel", String.valueOf(Build.VERSION.SDK_INT));
        return infos;
    }

    private static void add(List<Pair<String, String>> infos, String name, String value)
    {
        if (!HelperFuncs.isNullOrEmpty(value))
        {
            infos.add(Pair.create(name, value));
        }
    }
}
