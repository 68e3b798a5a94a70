/*
 * Lists the monitor types, each with an integer id, and maps ids back to types. The first six
 * types use literal ids, and the rest take their id from a ModuleFeature code. A static table,
 * built once from all values, serves fromId.
 */
package app.session;

import android.util.SparseArray;

public enum MonitorType
{
	AppEvents(1),
	ProcessList(2),
	ServiceList(3),
	SystemLogs(4),
	Screenshot(5),
	WifiConfigs(6),
	CpuUsage(ModuleFeature.MM_CPUUSAGE),
	CpuFrequency(ModuleFeature.MM_CPUFREQUENCY),
	BatteryLevel(ModuleFeature.MM_BATTERYLEVEL),
	BatteryChargingState(ModuleFeature.MM_BATTERYCHARGINGSTATE),
	BatteryTemperature(ModuleFeature.MM_BATTERYTEMPERATURE),
	RamUsage(ModuleFeature.MM_RAMUSAGE),
	WifiEnabled(ModuleFeature.MM_WIFIENABLED),
	WifiIpAddress(ModuleFeature.MM_WIFIIPADDRESS),
	WifiSSID(ModuleFeature.MM_WIFISSID),
	WifiMacAddress(ModuleFeature.MM_WIFIMACADDRESS),
	DiskUsageInternal(ModuleFeature.MM_DISKUSAGEINTERNAL),
	DiskUsageExternal(ModuleFeature.MM_DISKUSAGEEXTERNAL),
	ExternalDiskMounted(ModuleFeature.MM_EXTERNALDISKMOUNTED),
	BluetoothEnabled(ModuleFeature.MM_BLUETOOTHENABLED);

	private final int id;
	private static final SparseArray typesById;

	static
	{
		typesById = new SparseArray(values().length);
		MonitorType monitortypes[] = values();

		for (int i = 0; i < monitortypes.length; i++)
		{
			MonitorType type = monitortypes[i];
			// If two constants share an id, the later one in declaration order replaces the
			// earlier one in the table.
			typesById.put(type.id, type);
		}

	}

	public static MonitorType fromId(int typeId)
	{
		// Returns null for an id that has no type, because SparseArray.get yields null for missing
		// keys.
		return (MonitorType)typesById.get(typeId);
	}

	MonitorType(int id)
	{
		this.id = id;
	}
	
	MonitorType(ModuleFeature feature)
	{
		this.id = feature.getCode();
	}


	public int getId()
	{
		return id;
	}

}
