/*
 * Serves the apps requests of a session: it builds and sends the list of non-system packages,
 * returns one package's icon, and asks the local user to uninstall the packages named. hasFeature
 * decides which values each package carries and which functions answer. Between canStart and
 * canStop, package broadcasts become state updates, and uninstall results come back by event and
 * are matched to their uuid and package through pendingUninstalls. canStop unregisters both
 * listeners and clears the pending requests and the cached sizes.
 */
package app.session;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.event.EventHub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apps module implementation: lists the installed (non-system) apps with the enabled MA_*
 * features, sends app icons, asks the user to uninstall the apps the partner names (through the
 * main activity, which reports the user's answer under the request id), and reports apps that are
 * installed, replaced, removed or have their data cleared while the module runs.
 */
class AppsModule extends RsModule
{
	private static final String TAG = "ModuleApps";

	/**
	 * PackageStats by package name, filled by PackageStatsObserver.
	 */
	final Map<String, PackageStats> statsCache = new ConcurrentHashMap<>();

	/**
	 * Receives the AppEvents monitor data and turns package broadcasts into sendAppStateUpdate
	 * calls. It is registered under instanceHash, which is captured once, so unregistering uses
	 * the same key as registering.
	 */
	private final MonitorObserver appEventListener = new AppEventHandler(this);
	private final int instanceHash = hashCode();

	/**
	 * Uninstall requests waiting for the user's answer: request id to uuid and package name.
	 */
	final Map<Integer, String[]> pendingUninstalls = new ConcurrentHashMap<>();
	/**
	 * Static, so ids stay unique across module instances in the process; it starts at 1 and
	 * canStop never resets it.
	 */
	private static final AtomicInteger nextUninstallId = new AtomicInteger(1);
	private final EventListener uninstallResultListener = new EventListener()
	{
		@Override
		public void onEvent(EventType type, EventData data)
		{
			// Takes the request id and the CommandResult out of the event; an id not found in
			// pendingUninstalls is only logged by onUninstallResult.
			onUninstallResult(data.getInt(EventKey.EP_RS_UNINSTALL_PACKAGE_REQUEST_ID),
					(CommandResult) data.get(EventKey.EP_RS_UNINSTALL_PACKAGE_RESULT));
		}
	};

	/**
	 * Creates a new instance.
	 */
	public AppsModule()
	{
		// getFeatures lists every feature offered; which of them are enabled is checked later
		// through hasFeature.
		super(ModuleType.Apps, 0x01, getFeatures());
	}

	@Override
	protected boolean canInitialize()
	{
		// Registers the outgoing apps stream at initialization; responses are later sent with
		// getStreamType().
		registerOutgoingStream(StreamType2.StreamType_RS_Apps);
		return true;
	}

	@Override
	protected boolean canStart()
	{
		// Both listeners are active only while the module runs; canStop removes them with the same
		// hash and listener objects.
		ObserverManager2.getInstance().registerListener(MonitorType.AppEvents, instanceHash, appEventListener, false);
		EventHub.getInstance().registerEventListener(uninstallResultListener, EventType.EVENT_RS_UNINSTALL_PACKAGE_RESULT);
		return true;
	}

	@Override
	protected boolean canStop()
	{
		ObserverManager2.getInstance().unregisterListener(MonitorType.AppEvents, instanceHash);
		EventHub.getInstance().unregisterEventListener(uninstallResultListener);
		// Clearing here means a later start begins with no stale requests and measures sizes
		// again.
		pendingUninstalls.clear();
		statsCache.clear();
		return true;
	}

	@Override
	public boolean handleRsCommand(RemoteSupportBCommand rsCommand)
	{
		boolean handled = true;
		// The base class sees each command first; only commands it does not handle reach the
		// switch, and unknown types return false.
		if (!super.handleRsCommand(rsCommand))
		{
			switch (rsCommand.getCommandType())
			{
			case RSCmdGetInstalledApps:
				// sizes are fetched synchronously, so the list is built in the thread pool
				ExecutorType.CACHEDTHREADPOOL.submit(new Runnable()
				{
					@Override
					public void run()
					{
						sendInstalledApps();
					}
				});
				break;

			case RSCmdGetIcon:
				handleGetIcon(rsCommand);
				break;

			case RSCmdRemoveApp:
				handleRemoveApp(rsCommand);
				break;

			default:
				handled = false;
			}
		}

		return handled;
	}

	private void sendInstalledApps()
	{
		PackageManager pm = AndroidContext.getContext().getPackageManager();
		RemoteSupportBCommand response = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdGetInstalledAppsResponse);
		// A missing package manager is answered with failure and reason unknown, so the partner
		// still gets a response.
		if (pm == null)
		{
			Logging.error(TAG, "could not get package manager");
			response.put(ResultParam.result, ResultStatus.failure.getCode());
			response.put(ResultParam.resultCode, ErrorReason.unknown.getCode());
			sendRsCommand(response, getStreamType());
			return;
		}

		// The size fetcher is created only when a size feature is enabled, so no stats are looked
		// up otherwise.
		PackageSizeFetcher fetcher = wantsSizes() ? new PackageSizeFetcher(this, pm) : null;

		ModuleStateRegistry apps = new ModuleStateRegistry();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		for (PackageInfo packageInfo : packages)
		{
			ApplicationInfo appInfo = packageInfo.applicationInfo;
			// Apps with FLAG_SYSTEM are skipped; a package without ApplicationInfo is still
			// listed, with its package name as its label.
			if (appInfo != null && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
			{
				continue;
			}

			apps.register(createAppParams(pm, packageInfo, fetcher));
		}

		try
		{
			// On success the whole list goes as one JSON string in the data param. A JSON error
			// turns the answer into a failure with reason unknown, and in either case exactly one
			// response is sent.
			String appsJson = apps.toJson().toString();
			response.put(ResultParam.result, ResultStatus.success.getCode());
			response.putString(ResultParam.data, appsJson);
		}
		catch (JSONException e)
		{
			Logging.error(TAG, "sendInstalledApps: could not create JSON");
			response.put(ResultParam.result, ResultStatus.failure.getCode());
			response.put(ResultParam.resultCode, ErrorReason.unknown.getCode());
		}
		sendRsCommand(response, getStreamType());
	}

	private boolean wantsSizes()
	{
		// Any one of the four size features is enough, because MA_SIZE alone still needs all three
		// stats values.
		return hasFeature(ModuleFeature.MA_SIZE) || hasFeature(ModuleFeature.MA_CODE_SIZE)
				|| hasFeature(ModuleFeature.MA_DATA_SIZE) || hasFeature(ModuleFeature.MA_CACHE_SIZE);
	}

	private ParamSet createAppParams(PackageManager pm, PackageInfo packageInfo, PackageSizeFetcher fetcher)
	{
		ApplicationInfo appInfo = packageInfo.applicationInfo;
		// Each value below is added only when its feature is enabled, so the JSON holds only the
		// negotiated fields.
		ParamSet app = new ParamSet(packageInfo.packageName, getEnabledFeatures().size());
		if (hasFeature(ModuleFeature.MA_NAME))
			app.putValue(ModuleFeature.MA_NAME, appInfo != null ? pm.getApplicationLabel(appInfo).toString() : packageInfo.packageName);
		if (hasFeature(ModuleFeature.MA_INSTALL_DATE))
			app.putValue(ModuleFeature.MA_INSTALL_DATE, packageInfo.firstInstallTime);
		if (hasFeature(ModuleFeature.MA_UPDATE_DATE))
			app.putValue(ModuleFeature.MA_UPDATE_DATE, packageInfo.lastUpdateTime);
		if (hasFeature(ModuleFeature.MA_VERSION_CODE))
			app.putValue(ModuleFeature.MA_VERSION_CODE, packageInfo.versionCode);
		if (hasFeature(ModuleFeature.MA_VERSION_NAME))
			app.putValue(ModuleFeature.MA_VERSION_NAME, packageInfo.versionName);

		if (fetcher != null)
		{
			// The cache is tried first and the fetcher only on a miss; a null from both leaves out
			// every size field.
			PackageStats stats = statsCache.get(packageInfo.packageName);
			if (stats == null)
			{
				stats = fetcher.fetchStats(packageInfo.packageName);
			}
			if (stats != null)
			{
				if (hasFeature(ModuleFeature.MA_CODE_SIZE))
					app.putValue(ModuleFeature.MA_CODE_SIZE, stats.codeSize);
				if (hasFeature(ModuleFeature.MA_DATA_SIZE))
					app.putValue(ModuleFeature.MA_DATA_SIZE, stats.dataSize);
				if (hasFeature(ModuleFeature.MA_CACHE_SIZE))
					app.putValue(ModuleFeature.MA_CACHE_SIZE, stats.cacheSize);
				// MA_SIZE is the sum of the three parts: for example, code 10000 + data 2000 +
				// cache 500 gives 12500 bytes.
				if (hasFeature(ModuleFeature.MA_SIZE))
					app.putValue(ModuleFeature.MA_SIZE, stats.codeSize + stats.dataSize + stats.cacheSize);
			}
		}
		return app;
	}

	/**
	 * Sends one changed app: its values, or null values when it was removed.
	 */
	void sendAppStateUpdate(AppChangeType change, String packageName)
	{
		// The cached stats are dropped first, so a replaced or cleared app is measured again.
		statsCache.remove(packageName);
		JSONObject json;
		try
		{
			// A removed package can no longer be looked up, so it is sent as its name with null
			// values.
			if (change == AppChangeType.removed)
			{
				List<String> keys = new ArrayList<>(1);
				keys.add(packageName);
				json = IconUtils.nullValuesJson(keys);
			}
			else
			{
				PackageManager pm = AndroidContext.getContext().getPackageManager();
				PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
				json = new JSONObject();
				json.put(packageName, createAppParams(pm, packageInfo, wantsSizes() ? new PackageSizeFetcher(this, pm) : null).toJson());
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// If the package is gone before it can be read, nothing is sent and only the warning
			// is logged.
			Logging.warning(TAG, "sendAppStateUpdate: package not found: " + packageName);
			return;
		}
		catch (JSONException e)
		{
			Logging.error(TAG, "sendAppStateUpdate: could not create JSON");
			return;
		}

		RemoteSupportBCommand update = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdAppStateUpdate);
		// The change type is the parameter key, which tells the partner whether the JSON holds
		// values or null values.
		update.putString(change, json.toString());
		sendRsCommand(update, getStreamType());
	}

	private void handleGetIcon(RemoteSupportBCommand rsCommand)
	{
		// Every failure path still sends an icon response with its own reason, so each request is
		// answered.
		if (!hasFeature(ModuleFeature.MA_FUNC_GETICON))
		{
			Logging.error(TAG, "handleGetIcon(): received command but feature not negotiated");
			sendIconResponse(ResultStatus.failure, ErrorReason.invalidParameter, "feature not negotiated", null, null);
			return;
		}

		EmptyResultString keyParam = rsCommand.getStringValue(KeyField.key);
		if (!keyParam.hasValue())
		{
			Logging.error(TAG, "handleGetIcon(): key param missing");
			sendIconResponse(ResultStatus.failure, ErrorReason.missingParameter, "missing parameter", null, null);
			return;
		}

		String packageName = (String) keyParam.payload;
		PackageManager pm = AndroidContext.getContext().getPackageManager();
		// icon is loaded with 36x36 pixels, as for processes
		IconData icon = pm != null ? IconUtils.getAppIconData(pm, packageName, 36, 36) : null;
		// A null icon, whether from a missing package manager or from getAppIconData, is reported
		// as packageNotFound with the key sent back.
		if (icon == null)
		{
			sendIconResponse(ResultStatus.failure, ErrorReason.packageNotFound, null, packageName, null);
		}
		else
		{
			sendIconResponse(ResultStatus.success, null, null, packageName, icon);
		}
	}

	private void sendIconResponse(ResultStatus result, ErrorReason errorReason, String errorDescription, String key, IconData icon)
	{
		RemoteSupportBCommand response = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdGetIconResponse);
		response.put(ResultDetailField.result, result.getCode());
		// Optional fields are written only when non-null; an icon adds the PNG format, the bytes,
		// the width and the height.
		if (errorReason != null)
			response.put(ResultDetailField.resultCode, errorReason.getCode());
		if (errorDescription != null)
			response.put(ResultDetailField.resultDescription, errorDescription);
		if (key != null)
			response.put(ResultDetailField.key, key);
		if (icon != null)
		{
			response.put(ResultDetailField.format, ImageFormat.png.getCode());
			response.put(ResultDetailField.data, icon.data);
			response.put(ResultDetailField.width, icon.width);
			response.put(ResultDetailField.height, icon.height);
		}
		sendRsCommand(response, getStreamType());
	}

	/**
	 * Asks the user to uninstall each named package; each answer is sent on its own, with the
	 * request's uuid and the package.
	 */
	private void handleRemoveApp(RemoteSupportBCommand rsCommand)
	{
		EmptyResultString uuidParam = rsCommand.getStringValue(StopParam.uuid);
		// The uuid is read before the feature check, so even the refusal carries it back.
		String uuid = uuidParam.hasValue() ? (String) uuidParam.payload : null;
		if (!hasFeature(ModuleFeature.MA_FUNC_REMOVE_APPS))
		{
			Logging.error(TAG, "handleRemoveApp(): received command but feature not negotiated");
			sendRemoveAppResponse(ResultStatus.failure, ErrorReason.invalidParameter, uuid, null);
			return;
		}

		List keys = rsCommand.getList(StopParam.keys, SerializerRegistry.stringSerializer);
		// An empty key list counts as missing, so no event is triggered, and the single failure
		// response names no package.
		if (uuid == null || keys == null || keys.isEmpty())
		{
			Logging.error(TAG, "handleRemoveApp(): uuid or keys missing");
			sendRemoveAppResponse(ResultStatus.failure, ErrorReason.missingParameter, uuid, null);
			return;
		}

		for (String packageName : (List<String>) keys)
		{
			// Each package gets its own id and pending entry before the event fires, so even a
			// fast answer finds the entry.
			int requestId = nextUninstallId.getAndIncrement();
			pendingUninstalls.put(requestId, new String[] { uuid, packageName });

			EventData data = new EventData();
			data.put(EventKey.EP_RS_UNINSTALL_PACKAGE_NAME, packageName);
			data.put(EventKey.EP_RS_UNINSTALL_PACKAGE_REQUEST_ID, requestId);
			EventHub.getInstance().triggerEvent(EventType.EVENT_RS_UNINSTALL_PACKAGE, data);
		}
	}

	void onUninstallResult(int requestId, CommandResult result)
	{
		// remove lets each id be answered only once; a repeated or unknown result is only logged.
		String[] request = pendingUninstalls.remove(requestId);
		if (request == null)
		{
			Logging.warning(TAG, "onUninstallResult: unknown request " + requestId);
			return;
		}

		// Success maps to success, Canceled to userCanceled, and any other result to unknown.
		if (result == CommandResult.Success)
		{
			sendRemoveAppResponse(ResultStatus.success, null, request[0], request[1]);
		}
		else if (result == CommandResult.Canceled)
		{
			sendRemoveAppResponse(ResultStatus.failure, ErrorReason.userCanceled, request[0], request[1]);
		}
		else
		{
			sendRemoveAppResponse(ResultStatus.failure, ErrorReason.unknown, request[0], request[1]);
		}
	}

	private void sendRemoveAppResponse(ResultStatus result, ErrorReason errorReason, String uuid, String packageName)
	{
		RemoteSupportBCommand response = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdRemoveAppResponse);
		response.put(StopResultParam.result, result.getCode());
		if (errorReason != null)
			response.put(StopResultParam.resultCode, errorReason.getCode());
		if (uuid != null)
			response.put(StopResultParam.uuid, uuid);
		// The package is sent back as a one-element key list, in the same form as the request's
		// keys list.
		if (packageName != null)
		{
			List<String> keys = new ArrayList<>(1);
			keys.add(packageName);
			response.put(StopResultParam.keys, keys, SerializerRegistry.stringSerializer);
		}
		sendRsCommand(response, getStreamType());
	}

	/**
	 * Every feature this module can offer, in the order the base class receives them.
	 */
	private static ArrayList getFeatures()
	{
		ArrayList list = new ArrayList(10);
		list.add(ModuleFeature.MA_NAME);
		list.add(ModuleFeature.MA_INSTALL_DATE);
		list.add(ModuleFeature.MA_UPDATE_DATE);
		list.add(ModuleFeature.MA_VERSION_CODE);
		list.add(ModuleFeature.MA_VERSION_NAME);
		list.add(ModuleFeature.MA_SIZE);
		list.add(ModuleFeature.MA_CODE_SIZE);
		list.add(ModuleFeature.MA_DATA_SIZE);
		list.add(ModuleFeature.MA_CACHE_SIZE);
		list.add(ModuleFeature.MA_FUNC_GETICON);
		list.add(ModuleFeature.MA_FUNC_REMOVE_APPS);
		return list;
	}
}
