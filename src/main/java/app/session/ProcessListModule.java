/*
 * Tracks the device's running app processes for a remote peer and lets the peer stop processes,
 * fetch process icons and change the update interval. A GetRunningProcesses command runs
 * startMonitoring on a pool thread. It fills processCache, sends the full list as JSON, starts the
 * repeating ProcessStateNotifier and registers the process and service observers. Those observers
 * feed updateProcessList and updateServiceCounts, which diff against processCache and queue pid
 * strings into startedProcessIds, alteredProcessIds and stoppedProcessIds. The notifier drains the
 * three lists on each tick and sends one state update. processLock guards the cache and the lists,
 * while the updateTimer monitor guards the timer and monitorRunning.
 */
package app.session;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.TransactionTooLargeException;
import android.util.SparseIntArray;

import com.ixnevan.corelib.logging.Logging;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ProcessList module implementation.
 */
class ProcessListModule extends RsModule
{
	/**
	 * Evaluates to 10000, the same as the default updateInterval; handleSetUpdateInterval raises
	 * any smaller request to this floor.
	 */
	public static final int MIN_UPDATE_INTERVAL = Math.min(10000, 10000);
	
	private static final String TAG = "ModuleProcesses";
	
	/**
	 * Pid of this app's own process; stopProcesses refuses any request whose pid list contains it.
	 */
	private static final int ownPid = android.os.Process.myPid();
	
	/**
	 * The same id registers both observers in startMonitoring and removes them in canStop, so it
	 * must stay constant for the module's lifetime.
	 */
	private final int listenerId = hashCode();
	/**
	 * Current snapshot keyed by pid string, each entry a ParamSet of feature values; it is read
	 * and written under processLock, including by ProcessStateNotifier.
	 */
	final ModuleStateRegistry processCache = new ModuleStateRegistry();
		
	/**
	 * Pending pid strings awaiting the next notifier tick. Ids are added to the altered list only
	 * when they are not already in the started list, so a newly seen process is reported once as
	 * started rather than also as altered.
	 */
	final List alteredProcessIds = new ArrayList();
	final List startedProcessIds = new ArrayList();
	final List stoppedProcessIds = new ArrayList();
	/**
	 * Repeat interval for updateTimer; handleSetUpdateInterval changes it, and startMonitoring
	 * uses it when it first schedules the timer.
	 */
	private int updateInterval = 10000;
	final Object processLock = new Object();
	
	/**
	 * memoryRequested stays false during the first updateProcessList in startMonitoring, so the
	 * initial full list skips the memory query and later refreshes include it. monitorRunning
	 * records whether updateTimer is scheduled and is read and written under the updateTimer
	 * monitor.
	 */
	private boolean memoryRequested = false;
	private boolean monitorRunning = false;
	
	private MonitorObserver processListObserver = new ProcessListObserver2(this);
	private MonitorObserver serviceListObserver = new ServiceListObserver2(this);
	
	/**
	 * Timer task that drains the three pending lists and sends RSCmdProcessStateUpdate;
	 * startMonitoring schedules it and canStop cancels it.
	 */
	private Runnable updateRunnable = new ProcessStateNotifier(this);
	private final ReschedulableTask updateTimer = new ReschedulableTask(updateRunnable);
	
	/**
	 * Creates a new instance.
	 */
	public ProcessListModule()
	{
		super(ModuleType.Processes, 0x03, getAccessControls());
	}
	
	@Override
	protected boolean canStart()
	{
		// Resets both flags so that a restarted module again skips memory on its first snapshot
		// and schedules the timer anew.
		memoryRequested = false;
		monitorRunning = false;
		return true;
	}
	
	@Override
	protected boolean canInitialize()
	{
		registerOutgoingStream(StreamType2.StreamType_RS_Processes);
		return true;
	}
	
	@Override
	protected boolean canStop()
	{
		// Removes the observer registrations through listenerId. It then cancels the timer and
		// clears monitorRunning under the same monitor that startMonitoring uses, so a later
		// startMonitoring schedules the timer again.
		ObserverManager2.getInstance().removeListenerById(listenerId);
		synchronized (updateTimer)
		{
			updateTimer.cancel();
			monitorRunning = false;
		}
		
		return true;
	}

	@Override
	public boolean handleTvCommand(CommandMessage command)
	{
		// we are not handling any tv commands
		return false;
	}

	@Override
	public boolean handleRsCommand(final RemoteSupportBCommand rsCommand)
	{
		boolean handled = true;
		// The base class gets the first chance; only commands it declines reach the switch, and
		// unknown types return false.
		if (!super.handleRsCommand(rsCommand))
		{
			switch (rsCommand.getCommandType())
			{
			// The full refresh queries the system and sends a response, so it runs on a pool
			// thread through MonitorStartTask, which only calls startMonitoring.
			case RSCmdGetRunningProcesses:
				// start task in thread pool
				ExecutorType.CACHEDTHREADPOOL.submit(new MonitorStartTask(this));
				break;
				
			case RSCmdStopProcesses:
				handleStopProcesses(rsCommand);
				break;
				
			case RSCmdGetProcessIcon:
				handleGetProcessIcon(rsCommand);
				break;
				
			case RSCmdSetProcessUpdateInterval:
				handleSetUpdateInterval(rsCommand);
				break;
			default:
				handled = false;
			}
		}
		
		return handled;
	}
	
	/**
	 * Diffs a fresh RunningAppProcessInfo list against processCache under processLock. Unseen pids
	 * are registered and queued as started. Known pids whose name, pid or type changed are
	 * registered again and queued as altered. Cached pids missing from the list are removed and
	 * queued as stopped. Memory figures are refreshed afterwards once memoryRequested is set.
	 */
	void updateProcessList(List currentList)
	{
		synchronized (processLock)
		{
			List processIdList = new ArrayList(currentList.size());
			ActivityManager am = (ActivityManager) AndroidContext.getSystemService(Context.ACTIVITY_SERVICE);
			PackageManager pm = AndroidContext.getContext().getPackageManager();
			// add new processes to process cache when started and update already existing processes 
			for (ActivityManager.RunningAppProcessInfo rapi : (List<ActivityManager.RunningAppProcessInfo>) currentList)
			{
				PackageInfo packageInfo = null;
				
				if (pm == null)
					Logging.error(TAG, "could not get package manager. No process type info available");
				else
				{
					try
					{
						// Only the first package of the process is looked up. Any failure leaves
						// packageInfo null, so the name falls back to rapi.processName and MP_TYPE
						// is left out.
						packageInfo = pm.getPackageInfo(rapi.pkgList[0], 0);
					}
					catch (PackageManager.NameNotFoundException e)
					{
						Logging.error(TAG, "error retrieving activity information. No process type info available");
					}
					catch (RuntimeException e)
					{
						// check if TransactionTooLargeException is the cause
						if (e.getCause() instanceof TransactionTooLargeException)
							Logging.warning(TAG, "PackageInfo query result was over the IPC transaction limit! (1MB)");
						else
						{
							Logging.error(TAG, e.getMessage());
						}
					}
				}
				
				String processId = String.valueOf(rapi.pid);
				processIdList.add(processId);
				
				// set up new or changed params
				ParamSet changed = new ParamSet(processId, getEnabledFeatures().size());
				
				// set process name
				if (hasFeature(ModuleFeature.MP_NAME))
				{
					// Prefers the application label from the package manager over the raw process
					// name.
					if (packageInfo != null)
					{
						String processName = pm.getApplicationLabel(packageInfo.applicationInfo).toString();
						if (processName != null)
							changed.putValue(ModuleFeature.MP_NAME, processName);
						else
							changed.putValue(ModuleFeature.MP_NAME, rapi.processName);
					}
					else
						changed.putValue(ModuleFeature.MP_NAME, rapi.processName);
				}
				
				// set pid
				if (hasFeature(ModuleFeature.MP_PID))
					changed.putValue(ModuleFeature.MP_PID, rapi.pid);
				
				// set process type
				if (hasFeature(ModuleFeature.MP_TYPE) && packageInfo != null)
				{
					if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
						changed.putValue(ModuleFeature.MP_TYPE, AppInstallType.System.getValue());
					else
						changed.putValue(ModuleFeature.MP_TYPE, AppInstallType.Installed.getValue());
				}
				
				// A null lookup means the pid is new to the cache and becomes a started process;
				// otherwise the new values are compared against the cached ones.
				ParamSet cached = processCache.find(processId);
				if (cached == null)
				{
					// no process with this id yet, add to list
					if (hasFeature(ModuleFeature.MP_STARTTIME))
					{
						// get uptime/proc
						long startTime = getProcessStartTime(processId);
						// getProcessStartTime returns 0 when /proc/<pid> is missing, and then no
						// MP_STARTTIME is stored.
						if (startTime != 0)
						{
							changed.putValue(ModuleFeature.MP_STARTTIME, startTime);
						}
					}
					processCache.register(changed);
					
					if (!startedProcessIds.contains(processId))
					{
						startedProcessIds.add(processId);
					}
				}
				else
				{
					// Start time is only computed when a process is first seen; the comparison
					// loop below ignores MP_STARTTIME, so this entry never marks a change by
					// itself.
					changed.putValue(ModuleFeature.MP_STARTTIME, null);
					
					boolean isChanged = false;
					HashMap changedValues = changed.getValues();
					HashMap cachedValues = cached.getValues();
					// While the pid is still queued as started, no comparison is made and the
					// cached entry stays as first registered until the notifier clears the started
					// list.
					if (!startedProcessIds.contains(processId))
					{
						// loop through features in new instance and check if values are equal or updated
						for (ModuleFeature feature : (Set<ModuleFeature>) changedValues.keySet())
						{
							Object cachedValue = cachedValues.get(feature);
							Object newValue = changedValues.get(feature);
							// Stops at the first differing feature, and a feature missing from the
							// cached entry counts as different. Example: cached name "Mail" and
							// new name "Mail Beta" set isChanged, and the whole new ParamSet is
							// registered.
							if (cachedValue == null || !cachedValue.equals(newValue))
							{
								if (feature != ModuleFeature.MP_STARTTIME)
								{
									isChanged = true;
									break;
								}
							}
						}
					}
					
					if (isChanged)
					{
						processCache.register(changed);
						
						// add to update list if not already in start list or in update list
						if (!alteredProcessIds.contains(processId) && !startedProcessIds.contains(processId))
						{
							alteredProcessIds.add(processId);
						}
					}
				}
			}
			
			// loop through list and remove no longer existing processes
			Set cachedIds = new HashSet(processCache.keys());
			// What remains are pids that have vanished. Example: cache {100, 200, 300} and current
			// {100, 300} leave {200}.
			cachedIds.removeAll(processIdList);
			for (String pid : (Set<String>) cachedIds)
			{
				processCache.unregister(pid);
				// A process that vanished before its start was ever reported is dropped silently
				// instead of being reported as stopped.
				if (startedProcessIds.contains(pid))
				{
					// process has not been included in started notification, so it is only
					// removed from the list of started processes
					startedProcessIds.remove(pid);
					continue;
				}
				else if (alteredProcessIds.contains(pid))
				{
					alteredProcessIds.remove(pid);
				}
				// Any pending altered entry was removed above, so the peer only sees the stop.
				stoppedProcessIds.add(pid);
			}
			
			// retrieve memory data for all processes
			if (memoryRequested && hasFeature(ModuleFeature.MP_MEMORY_USED))
			{
				if (am == null)
				{
					Logging.error(TAG, "could not retrieve memory data");
				}
				else
				{
					// Cache keys are pid strings, so they are copied into a String[] and parsed to
					// ints for getProcessMemoryInfo; the results are matched to pids by array
					// index.
					Object[] pids = processCache.keys().toArray();
					String[] pidArray = Arrays.copyOf(pids, pids.length, String[].class);
					int[] pidArrayInt = new int[pidArray.length];
					for (int i = 0; i < pidArrayInt.length; i++)
					{
						pidArrayInt[i] = Integer.parseInt(pidArray[i]);
					}
					
					Debug.MemoryInfo[] processMem = am.getProcessMemoryInfo(pidArrayInt);
					for (int i = 0; i < processMem.length && i < pidArrayInt.length; i++)
					{
						Integer oldMem = (Integer) processCache.find(pidArray[i]).getValues().get(
								ModuleFeature.MP_MEMORY_USED);
						// add new memory info
						boolean memChanged;
						// Total PSS of the process. It is stored only when it differs from the
						// cached value, and the pid is then queued as altered unless it is already
						// queued.
						int newMem = processMem[i].getTotalPss();
						if (oldMem == null || oldMem.intValue() != newMem)
						{
							processCache.find(pidArray[i]).putValue(ModuleFeature.MP_MEMORY_USED, newMem);
							memChanged = true;
						}
						else
							memChanged = false;
						
						if (memChanged)
						{
							// add to update list if not already in start list or in update list
							if (!alteredProcessIds.contains(pidArray[i]) && !startedProcessIds.contains(pidArray[i]))
							{
								alteredProcessIds.add(pidArray[i]);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Counts RunningServiceInfo entries per pid outside the lock, then, under processLock, writes
	 * each changed count into the cached values map and queues the pid as altered. Example: three
	 * services with pid 5001 give count 3; if the cache held 2, pid 5001 becomes altered. Pids not
	 * yet in processCache are only logged, so their counts wait for a later service update.
	 */
	void updateServiceCounts(List currentList)
	{
		SparseIntArray serviceList = new SparseIntArray();
		for (ActivityManager.RunningServiceInfo rsi : (List<ActivityManager.RunningServiceInfo>) currentList)
		{
			Integer value = serviceList.get(rsi.pid);
			if (value == null)
				value = 0;
			
			value = ++value;
			serviceList.put(rsi.pid, value);
		}
		
		synchronized (processLock)
		{
			// check for process list changes
			for (int i = 0; i < serviceList.size(); i++)
			{
				int pid = serviceList.keyAt(i);
				String processId = String.valueOf(pid);
				int count = serviceList.get(pid);
				
				ParamSet process = processCache.find(String.valueOf(pid));
				
				if (process == null)
				{
					// process not listed yet
					Logging.debug(TAG, "updateServiceCount: could not compare count. process not listed yet");
				}
				else
				{
					HashMap values = process.getValues();
					Integer cachedCount = (Integer) values.get(ModuleFeature.MP_SERVICE_COUNT);
					if (cachedCount == null || !((Integer) count).equals(cachedCount))
					{
						values.put(ModuleFeature.MP_SERVICE_COUNT, count);
						if (!alteredProcessIds.contains(processId) && !startedProcessIds.contains(processId))
						{
							alteredProcessIds.add(processId);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Feature list handed to the base constructor; each hasFeature check in this class tests one
	 * of these names.
	 */
	private static ArrayList getAccessControls()
	{
		ArrayList list = new ArrayList(10);
		list.add(ModuleFeature.MP_NAME);
		list.add(ModuleFeature.MP_PID);
		list.add(ModuleFeature.MP_MEMORY_USED);
		list.add(ModuleFeature.MP_SERVICE_COUNT);
		list.add(ModuleFeature.MP_TYPE);
		list.add(ModuleFeature.MP_STARTTIME);
		list.add(ModuleFeature.MP_FUNC_GETICON);
		list.add(ModuleFeature.MP_FUNC_STOPPROCESSES);
		list.add(ModuleFeature.MP_FUNC_UPDATEINTERVAL);
		return list;
	}
	
	/**
	 * The cache is cleared, refreshed without memory data and given service counts. The full list
	 * is sent before the pending lists are cleared, so changes found during the refresh are not
	 * sent again as deltas. The timer is scheduled only if it is not already running, so a
	 * repeated GetRunningProcesses resends the full list without stacking timers. Observers are
	 * registered last, and the service observer only when MP_SERVICE_COUNT is enabled.
	 */
	final void startMonitoring()
	{
		synchronized (processLock)
		{
			processCache.clear();
		}
		
		// trigger initial refresh + update memory information (lazy loading)
		updateProcessList((List) ProcessListObserver.queryProcesses().getValue());
		// Set after the first refresh, so only later updateProcessList calls query memory.
		memoryRequested = true;
		
		// trigger initial refresh of service counts
		updateServiceCounts((List) ServiceListObserver.queryServices().getValue());
		
		// send the complete list of running processes after refresh
		try
		{
			JSONObject processes;
			synchronized (processLock)
			{
				// The JSON is built under processLock because the observers may update the cache
				// concurrently; the send itself happens outside the lock.
				processes = processCache.toJson();
			}
			sendGetRunningProcessesResponse(ResultStatus.success, null, null, processes.toString());
		}
		catch (JSONException e)
		{
			Logging.error(TAG, "handleRSCmdGetRunningProcesses: could not parse JSON");
			// On a JSON error, a failure result with no data is sent, and monitoring is still set
			// up below.
			sendGetRunningProcessesResponse(ResultStatus.failure, null, null, null);
		}
		
		synchronized (processLock)
		{
			// clear update lists because the full list has already been sent
			alteredProcessIds.clear();
			startedProcessIds.clear();
			stoppedProcessIds.clear();
		}

		// (re)schedule update task
		synchronized (updateTimer)
		{
			if (!monitorRunning)
			{
				updateTimer.cancel();
				updateTimer.scheduleRepeating(updateInterval);
				monitorRunning = true;
			}
		}
		
		// register for process list updates to data driven monitor
		ObserverManager monitor = ObserverManager2.getInstance();
		monitor.registerListener(MonitorType.ProcessList, listenerId, processListObserver, false);
		if (hasFeature(ModuleFeature.MP_SERVICE_COUNT))
		{
			monitor.registerListener(MonitorType.ServiceList, listenerId, serviceListObserver, false);
		}
	}

	/**
	 * Builds RSCmdGetRunningProcessesResponse; optional fields are added only when non-null, and
	 * the process JSON travels as a string under ResultParam.data.
	 */
	private void sendGetRunningProcessesResponse(ResultStatus result, ErrorReason errorReason, String errorDescription, String processesJson)
	{
		RemoteSupportBCommand rsResponse = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdGetRunningProcessesResponse);
		rsResponse.put(ResultParam.result, result.getCode());
		if (errorReason != null)
			rsResponse.put(ResultParam.resultCode, errorReason.getCode());
		if (errorDescription != null)
			rsResponse.put(ResultParam.resultDescription, errorDescription);
		if (processesJson != null)
			rsResponse.putString(ResultParam.data, processesJson);
		sendRsCommand(rsResponse, getStreamType());
	}
	
	/**
	 * Refuses with invalidParameter when the feature is not enabled, echoing the current interval.
	 * Otherwise a missing cycleTime (kind 0) becomes 0 and is raised to MIN_UPDATE_INTERVAL: for
	 * example, 2500 becomes 10000 and 30000 is kept. The timer is rescheduled only if it is
	 * running; otherwise the value applies on the next startMonitoring.
	 */
	private void handleSetUpdateInterval(RemoteSupportBCommand rsCommand)
	{
		if (!hasFeature(ModuleFeature.MP_FUNC_UPDATEINTERVAL))
		{
			Logging.error(TAG, "handleRSCmdSetProcessUpdateInterval(): received command but feature not negotiated");
			sendSetUpdateIntervalResponse(ResultStatus.failure, ErrorReason.invalidParameter,
					"feature not negotiated", updateInterval);
			return;
		}
		
		// Local variable that shadows the field until it is stored below.
		int updateInterval = 0;
		IntValue param = rsCommand.getIntValue(UpdateIntervalParam.cycleTime);
		if (param.kind > 0)
			updateInterval = param.value;
		
		//update interval must be at least the limit
		if( updateInterval < MIN_UPDATE_INTERVAL)
			updateInterval = MIN_UPDATE_INTERVAL;
		this.updateInterval = updateInterval;
		
		// reschedule timer with new interval
		synchronized (updateTimer)
		{
			if (monitorRunning)
			{
				updateTimer.cancel();
				updateTimer.scheduleRepeating(updateInterval);
			}
		}
		
		sendSetUpdateIntervalResponse(ResultStatus.success, null, null, updateInterval);
	}
	
	/**
	 * The interval goes into ResultParam.data on both the failure and the success path.
	 */
	private void sendSetUpdateIntervalResponse(ResultStatus success, ErrorReason errorReason, String errorDescription, int updateInterval)
	{
		RemoteSupportBCommand response = new RemoteSupportBCommand(
				RemoteSupportCommandType.RSCmdSetProcessUpdateIntervalResponse);
		
		// result
		response.put(ResultParam.result, success.getCode());
		if (errorReason != null)
			response.put(ResultParam.resultCode, errorReason.getCode());
		if (errorDescription != null)
			response.put(ResultParam.resultDescription, errorDescription);
		response.put(ResultParam.data, updateInterval);
		sendRsCommand(response, getStreamType());
	}
	
	/**
	 * Validation runs in order: the feature check, then the uuid (a missing uuid gives a response
	 * without one), then a non-empty keys list. The uuid is echoed in every later response.
	 */
	private void handleStopProcesses(RemoteSupportBCommand rsCommand)
	{
		if (!hasFeature(ModuleFeature.MP_FUNC_STOPPROCESSES))
		{
			Logging.error(TAG, "handleRSCmdStopProcesses(): received command but feature not negotiated");
			sendStopProcessesResponse(ResultStatus.failure, ErrorReason.invalidParameter,
					"feature not negotiated", null, null);
			return;
		}
		
		EmptyResultString uuidString = rsCommand.getStringValue(StopParam.uuid);
		if (!uuidString.hasValue())
		{
			Logging.error(TAG, "Parameter uuid is missing!");
			sendStopProcessesResponse(ResultStatus.failure, ErrorReason.missingParameter, null, null, null);
			return;
		}
		
		String uuid = (String) uuidString.value;
		
		List keys = rsCommand.getList(StopParam.keys, SerializerRegistry.stringSerializer);
		if (keys == null || keys.isEmpty())
		{
			Logging.error(TAG, "Parameter keys is invalid!");
			sendStopProcessesResponse(ResultStatus.failure, ErrorReason.invalidParameter, null, null, uuid);
			return;
		}
		
		// processLock is held through the kill and the response, so stopProcesses can unregister
		// cache entries without racing the observers.
		synchronized (processLock)
		{
			CommandResult2 result = stopProcesses(keys);
			sendStopProcessesResponse(result.status, result.errorReason, null, result.keys, uuid);
		}
	}
	
	/**
	 * Maps keys to pids, refuses if this app's own pid is among them, keeps the pids that are
	 * running and kills every package of each. It then re-reads the running processes, and only
	 * processes that disappeared count as stopped. Example: keys "120", "abc", "130", with 120
	 * running and 130 not, give pids [120, 130] and running [120]; if 120 is gone afterwards, the
	 * result is success with keys ["120"].
	 */
	private CommandResult2 stopProcesses(List keys2)
	{
		ActivityManager am = (ActivityManager) AndroidContext.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null)
		{
			Logging.error(TAG, "stopProcesses(): could not stop processes - cant get activity manager");
			return new CommandResult2(ResultStatus.failure, ErrorReason.unknown, null);
		}
		
		// convert keys to a list of valid PIDs, as Keys are only strings
		List pids = toPidList(keys2);
		
		// prevent self-kill
		if (pids.contains(ownPid))
		{
			Logging.warning(TAG, "We don't want to kill ourselves...");
			return new CommandResult2(ResultStatus.failure, ErrorReason.deniedBySelfProtection, null);
		}
		
		List running = findRunningProcesses(am, pids);
		
		// None of the requested pids is running, which is reported as packageNotFound.
		if (running.isEmpty())
		{
			return new CommandResult2(ResultStatus.failure, ErrorReason.packageNotFound, null);
		}
		
		for (ActivityManager.RunningAppProcessInfo rai : (List<ActivityManager.RunningAppProcessInfo>) running)
		{
			for (String pkg : rai.pkgList)
			{
				// killBackgroundProcesses takes a package name, so each package listed for the
				// process is passed.
				am.killBackgroundProcesses(pkg);
			}
		}
		
		// After this call, running holds only the processes that no longer appear.
		verifyKilled(am, running);
		
		if (running.isEmpty())
		{
			// nothing could be stopped
			return new CommandResult2(ResultStatus.failure, ErrorReason.unknown, null);
		}
		else
		{
			List updatedKeys = new ArrayList();
			
			for (ActivityManager.RunningAppProcessInfo rai : (List<ActivityManager.RunningAppProcessInfo>) running)
			{
				// remove PID from process list
				String key = String.valueOf(rai.pid);
				// Stopped processes are removed from the cache here rather than queued in
				// stoppedProcessIds, so the next updateProcessList finds no cache entry for them
				// and does not report them as stopped.
				processCache.unregister(key);
				updatedKeys.add(key);
				Logging.info(TAG, "stopProcesses(): killed '" + rai.processName + "' (" + key + ")");
				
				triggerRsInfo(RsInfoLevel.Info, StringIds3.tv_rs_event_process_stopped, new Object[] { rai.processName });
			}
			return new CommandResult2(ResultStatus.success, null, updatedKeys);
		}
	}

	/**
	 * Non-numeric keys are logged and dropped, so the result can be shorter than keys or empty; an
	 * empty result later yields packageNotFound.
	 */
	private List toPidList(List keys)
	{
		List pids = new ArrayList(keys.size());
		for (String key : (List<String>) keys)
		{
			try
			{
				pids.add(Integer.parseInt(key));
			}
			catch (NumberFormatException e)
			{
				Logging.error(TAG, "stopProcesses(): key " + key + " is no pid!");
				continue;
			}
		}
		return pids;
	}

	/**
	 * Queries the running processes once and keeps, in request order, the info for each pid found;
	 * pids that are not found are only logged.
	 */
	private List findRunningProcesses(ActivityManager am, List pids)
	{
		List processesToStop = new ArrayList(pids.size());
		List runningProcs = am.getRunningAppProcesses();
		
		for (Integer pidInt : (List<Integer>) pids)
		{
			ActivityManager.RunningAppProcessInfo raPI = findProcessByPid(runningProcs, pidInt.intValue());
			
			if (raPI != null)
				processesToStop.add(raPI);
			else
				Logging.warning(TAG, "stopProcesses(): Process " + pidInt.toString() + " not found!");
		}
		
		return processesToStop;
	}

	private ActivityManager.RunningAppProcessInfo findProcessByPid(List list, int pid)
	{
		for (ActivityManager.RunningAppProcessInfo ai : (List<ActivityManager.RunningAppProcessInfo>) list)
		{
			if (pid == ai.pid)
			{
				return ai;
			}
		}
		
		return null;
	}

	/**
	 * Removes from toVerify every process still running after the kill; iterating over a copy
	 * allows the original list to be modified inside the loop.
	 */
	private void verifyKilled(ActivityManager am, List toVerify)
	{
		List runningApps = am.getRunningAppProcesses();
		
		for (ActivityManager.RunningAppProcessInfo ai : new ArrayList<ActivityManager.RunningAppProcessInfo>(toVerify))
			if (findProcessByPid(runningApps, ai.pid) != null)
			{
				Logging.info(TAG, "stopProcesses(): '" + ai.processName + "' (" + ai.pid + ") was not stopped!");
				toVerify.remove(ai);
			}
	}

	private void sendStopProcessesResponse(ResultStatus resultStatus, ErrorReason errorReason, String errorDescription, List keys, String uuid)
	{
		RemoteSupportBCommand rsResponse = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdStopProcessesResponse);
		rsResponse.put(StopResultParam.result, resultStatus.getCode());
		if (errorReason != null)
			rsResponse.put(StopResultParam.resultCode, errorReason.getCode());
		if (errorDescription != null)
			rsResponse.put(StopResultParam.resultDescription, errorDescription);
		if (keys != null)
			rsResponse.put(StopResultParam.keys, keys, SerializerRegistry.stringSerializer);
		if (uuid != null)
			rsResponse.put(StopResultParam.uuid, uuid);
		sendRsCommand(rsResponse, getStreamType());
	}
	
	/**
	 * Resolves the key as a pid among the running processes, then loads a 36x36 icon by that
	 * process name. Failures map to invalidParameter (feature off), missingParameter (empty key),
	 * packageNotFound (pid non-numeric or not running) and fileNotFound (no icon data).
	 */
	private void handleGetProcessIcon(RemoteSupportBCommand rsCommand)
	{
		if (!hasFeature(ModuleFeature.MP_FUNC_GETICON))
		{
			Logging.error(TAG, "handleRSCmdGetProcessIcon(): received command but feature not negotiated");
			sendProcessIconResponse(ResultStatus.failure, ErrorReason.invalidParameter,
					"feature not negotiated", null, null, null, -1, -1);
			return;
		}
		
		EmptyResultString keyParam = rsCommand.getStringValue(KeyField.key);
		if (keyParam.size <= 0)
		{
			Logging.error(TAG, "handleRsCmdGetIcon(): key param missing");
			sendProcessIconResponse(ResultStatus.failure, ErrorReason.missingParameter, "missing parameter",
					null, null, null, -1, -1);
			return;
		}
		
		String key = (String) keyParam.value;
		
		String processName = getProcessNameByPid(key);
		
		if (processName == null)
		{
			//process not found
			sendProcessIconResponse(ResultStatus.failure, ErrorReason.packageNotFound, null, key, null, null, -1, -1);
			return;
		}
		else
		{
			IconData processIcon = loadProcessIcon(processName);
			if (processIcon == null)
			{
				sendProcessIconResponse(ResultStatus.failure, ErrorReason.fileNotFound, null, key, null, null, -1, -1);
			}
			else
			{
				sendProcessIconResponse(ResultStatus.success, null, null, key, ImageFormat.png,
						processIcon.data, processIcon.width, processIcon.height);
			}
		}
	}

	/**
	 * Returns null when the activity manager is unavailable, when the key is not an integer, or
	 * when no running process has that pid.
	 */
	private String getProcessNameByPid(String key)
	{
		ActivityManager am = (ActivityManager) AndroidContext.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null)
		{
			Logging.error(TAG, "stopProcess(): could not stop processes - cant get activity manager");
			return null;
		}
		
		int pid = -1;

		try
		{
			pid = Integer.parseInt(key);
		}
		catch (NumberFormatException e)
		{
			Logging.error(TAG, "NumberFormatException: key is not a valid integer: " + e.getMessage());
			return null;
		}

		List processList = am.getRunningAppProcesses();
		for (int i = 0; i < processList.size(); ++i)
		{
			ActivityManager.RunningAppProcessInfo recentProcess = (ActivityManager.RunningAppProcessInfo) processList
					.get(i);
			
			if (recentProcess.pid == pid)
				return recentProcess.processName;
		}
		
		return null;
	}

	private IconData loadProcessIcon(String processName)
	{
		PackageManager pm = AndroidContext.getContext().getPackageManager();
		if (pm == null)
		{
			Logging.error(TAG, "handleRsCmdGetIcon(): PackageManager is null");
			return null;
		}
		else
		{
			// icon is loaded with 36x36 pixels
			return IconUtils.getAppIconData(pm, processName, 36, 36);
		}
	}

	/**
	 * Null arguments, and a width or height that is not positive (the -1 used on failure), are
	 * left out of the response.
	 */
	private void sendProcessIconResponse(ResultStatus success, ErrorReason errorReason,
			String errorDescription, String key, ImageFormat format, byte[] iconData, int width, int height)
	{
		RemoteSupportBCommand rsResponse = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdGetProcessIconResponse);
		rsResponse.put(ResultDetailField.result, success.getCode());
		if (errorReason != null)
			rsResponse.put(ResultDetailField.resultCode, errorReason.getCode());
		if (errorDescription != null)
			rsResponse.put(ResultDetailField.resultDescription, errorDescription);
		if (key != null)
			rsResponse.put(ResultDetailField.key, key);
		if (format != null)
			rsResponse.put(ResultDetailField.format, format.getCode());
		if (iconData != null)
			rsResponse.put(ResultDetailField.data, iconData);
		if (width > 0)
			rsResponse.put(ResultDetailField.width, width);
		if (height > 0)
			rsResponse.put(ResultDetailField.height, height);
		sendRsCommand(rsResponse, getStreamType());
	}
	
	/**
	 * ProcessStateNotifier calls this after releasing processLock. It sends nothing when all three
	 * arguments are null; otherwise each non-null JSON object is sent as a string field.
	 */
	void sendProcessStateUpdate(JSONObject started, JSONObject updated, JSONObject stopped)
	{
		if (started != null || updated != null || stopped != null)
		{
			RemoteSupportBCommand stateUpdate = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdProcessStateUpdate);
			if (started != null)
				stateUpdate.putString(StateParam.startedProcesses, started.toString());
			if (updated != null)
				stateUpdate.putString(StateParam.alteredProcesses, updated.toString());
			if(stopped != null)
				stateUpdate.putString(StateParam.stoppedProcesses, stopped.toString());
			sendRsCommand(stateUpdate, getStreamType());
		}
	}
	
	/**
	 * Approximates process age from the last-modified time of /proc/<pid>, so the result is
	 * elapsed seconds, not a timestamp. Example: a directory modified 125500 ms ago gives 125 by
	 * integer division. Returns 0 if the directory does not exist.
	 */
	private long getProcessStartTime(String pid)
	{
		long result = 0;
		String procDir = "/proc/" + pid;

		//check if /proc/<pid>-directory is existing
		File f = new File(procDir);
		if (f.exists())
		{
			//get time of last modification of /proc/<pid>-directory
			long prcTime = f.lastModified();
			
			//get time from last modification to now in seconds
			result =(System.currentTimeMillis() - prcTime) / 1000;	
		}
		else
		{
			Logging.error(TAG, "getStartTimeOfProcess(): file not found");
		}

		return result;
	}
}
