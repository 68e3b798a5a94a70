/*
 * Routes data from type observers to registered MonitorObserver callbacks, keyed by monitor type
 * and an integer observer id. Registering a listener gets or creates the type's observer from the
 * MonitorProvider and starts the type. The observer posts back through an ObserverManagerListener
 * into notifyListeners, which fans the data out to every id registered for that type. With
 * keepData set, the latest value per type is cached, replayed to new listeners and returned by
 * getLastData2. When a type's last listener is removed, the type is stopped on its observer and
 * its cached value is dropped.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ObserverManager { 
	private final boolean keepLastData;
	/**
	 * Null unless keepLastData is set; every access is guarded by keepLastData and synchronized on
	 * the map itself.
	 */
	private final Map lastDataByType;
	/**
	 * Maps each type to a ConcurrentHashMap from observer id to callback. The outer map is guarded
	 * by its own lock, while the inner maps are also read outside that lock.
	 */
	private final Map listenersByType;
	/**
	 * Passed to every observer the provider creates here, so all of their data comes back into
	 * notifyListeners.
	 */
	private final MonitorDataListener listener = new ObserverManagerListener(this);

	protected ObserverManager(boolean keepData) {
		keepLastData = keepData;
		lastDataByType = keepLastData ? new EnumMap<MonitorType, MonitorData>(MonitorType.class) : null;
		listenersByType = new EnumMap(MonitorType.class);
	}
    
	void notifyListeners(MonitorType monitorType, MonitorData monitorData) {
		if (monitorType == null || monitorData == null) {
			return;
		}
	    
	    // The value is cached even when no listener is registered, so a later registration can
	    // still receive it.
	    if (keepLastData) {
	        synchronized(lastDataByType){
	            lastDataByType.put(monitorType, monitorData);
	        }
	    }
	    
		Map typeMap;
		
		synchronized (listenersByType) {
			typeMap = (Map)listenersByType.get(monitorType);
			
			if (typeMap == null) {
				Logging.d("ObserverManager", "Could not send monitor data: No listener registered.");
				return;
			}
		}
		
		// Iteration happens outside the lock. ConcurrentHashMap iterators tolerate concurrent puts
		// and removes without throwing.
		Iterator iterator = typeMap.keySet().iterator();

		while (iterator.hasNext()) {
			Integer integer = (Integer) iterator.next();
			
			MonitorObserver observer = (MonitorObserver)typeMap.get(integer);
		    
			if(observer != null){
				observer.onObserverData(integer.intValue(), monitorType, monitorData);
			}
		} 
	}

	protected abstract MonitorProvider getMonitorProvider();

	public boolean registerListener(MonitorType monitorType, int observerId, MonitorObserver monitorObserver) {
		return registerListener(monitorType, observerId, monitorObserver, true);
	}

	/**
	 * Returns false for null arguments, an unsupported type, an observer that cannot be created,
	 * or a type that fails to start. Registering the same id again for the same type replaces the
	 * earlier callback.
	 */
	public boolean registerListener(MonitorType type, int observerId, MonitorObserver listener, boolean sendLast) {
		if (type == null || listener == null) {
			return false;
		}
		
		MonitorProvider monProvider = getMonitorProvider();

		if (!monProvider.isSupported(type)) {
			Logging.c("ObserverManager", "monitor type not supported!");
			return false;
		}
		
		ObserverBase typeObserver = monProvider.getObserver(type);
		boolean result;
	  
		if (typeObserver == null) {
			typeObserver = monProvider.createObserver(type, this.listener);
			
			if (typeObserver == null) {
				return false;
			}
		}
		
		synchronized (listenersByType) {
	        // Starting inside the listeners lock keeps the start and the callback-map update
	        // together. ObserverWithMonitor.start returns true for an already active type, so
	        // further listeners simply join.
	        result = typeObserver.start(type);
	    
	        if (result) {
	            Map map = (Map)listenersByType.get(type);
	          
	            if (map == null) {
	                map = new ConcurrentHashMap<Integer, MonitorObserver>(1, 0.75F, 2);
	            }
	        
	            map.put(Integer.valueOf(observerId), listener);          
	            listenersByType.put(type, map);
	        }
		}
	  
		// notify on sucessfully registered listeners with last data
		if (keepLastData && result && sendLast) {
			// The replay runs on the caller's thread, outside the listeners lock, and only when a
			// value is cached.
			MonitorData lastData;
			
			synchronized(lastDataByType){
				lastData = (MonitorData)lastDataByType.get(type);
			}
			
			if (lastData != null) {
				listener.onObserverData(observerId, type, lastData);
			}
		}
		
		return result;
	}

	/**
	 * Clears the observers through the provider first, then all listeners and cached values.
	 * Synchronizing on the manager keeps two resets from interleaving.
	 */
	protected synchronized void reset() {
		getMonitorProvider().clearAll();
		
		synchronized (listenersByType) {
			listenersByType.clear();
		}

		if (keepLastData){
            synchronized(lastDataByType){
                lastDataByType.clear();
            }
		}
	}

	/**
	 * Removes the id from every type. For each type left with no listeners, or with no map at all,
	 * it stops that type on its observer and drops its cached value. Example: if id 7 is the only
	 * listener of BatteryLevel and one of two listeners for CpuUsage, only BatteryLevel is
	 * stopped.
	 */
	public void removeListenerById(int observerId) {
	    Set keySet;
		MonitorProvider monProvider;
	  
	    synchronized (listenersByType) {
	        keySet = listenersByType.keySet();
	        
	        if (keySet == null || keySet.isEmpty()) {
	            return;
	        }
	    }
	    
	    monProvider = getMonitorProvider();
	    
	    for (Iterator iterator = keySet.iterator(); iterator.hasNext();) {
	        MonitorType type = (MonitorType)iterator.next();
	        Map map;
	        
	        synchronized (listenersByType) {
	            map = (Map)listenersByType.get(type);
	    
	            if (map != null && map.remove(Integer.valueOf(observerId)) != null) {
	                listenersByType.put(type, map);
	            }
	        }
	        
			if (map == null || map.size() == 0) {
				ObserverBase observer = monProvider.getObserver(type);
	    
				if (observer != null) {
					observer.stop(type);
	          
					if(keepLastData){
                        synchronized(lastDataByType){
                            lastDataByType.remove(type);
                        }
					}
				}
			}    
	    }
	}

	/**
	 * Returns early when the provider has no observer for the type or the observer does not
	 * support it. Otherwise it stops the type once the type's last listener is gone.
	 */
	public void unregisterListener(MonitorType type, int observerId) {
		if(type == null){
			return;
		}
		
		Map listenerMap;
		ObserverBase observer = getMonitorProvider().getObserver(type);
		
		if (observer == null || !observer.supports(type)) {
			return;
		}
		
		synchronized(listenersByType){  
	    	listenerMap = (Map)listenersByType.get(type);
	    	
			// The map was changed in place, so putting it back stores the same object.
			if (listenerMap != null && listenerMap.remove(Integer.valueOf(observerId)) != null) {
				listenersByType.put(type, listenerMap);
			}
		}
		
		if(listenerMap == null || listenerMap.size() == 0){
			observer.stop(type);
			
			if(keepLastData) {
                synchronized(lastDataByType){
                    lastDataByType.remove(type);
                }
			}
		}
	}

	/**
	 * Returns null when no provider is available.
	 */
	public ArrayList getActiveMonitors() {
		MonitorProvider monProvider = getMonitorProvider();
	  
		if (monProvider == null) {
			return null;
		}
	 
		return monProvider.getActiveMonitors();
	}
	
	/**
	 * Returns a snapshot copy, so callers can iterate without holding the lock. Throws
	 * UnsupportedOperationException when keepData was false.
	 */
	protected Map getLastData2(){
	    if (!keepLastData) {
	      throw new UnsupportedOperationException("getLastData() not supported on local observers");
	    }
	    
		Map map;
	    
	    synchronized(lastDataByType){
	        map = new EnumMap<MonitorType, MonitorData>(lastDataByType);
	    }
	    
	    return map;
	}
  
}
