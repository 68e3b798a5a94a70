/*
 * Remote-support module that lists, adds, changes and removes Wi-Fi configurations on request and
 * reports each outcome in a single RSCmdWifiConfigurationOperationResponse. handleRsCommand routes
 * the operation command to handleWifiOperation. That method validates the operation and uuid
 * fields, checks the matching feature flag, and dispatches to a per-operation method. Each path
 * replies through sendResponse2, which echoes the uuid and the operation id. When the monitor
 * feature is set, canStart registers WifiMonitorEventHandler so that configuration changes push
 * the full list without a request.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class WifiConfigurationModule extends RsModule {

	/**
	 * Created in the constructor but registered only while the monitor feature is present.
	 */
	private final MonitorObserver listener;

	/**
	 * Used as the key for both registerListener and unregisterListener, so canStop removes what
	 * canStart added.
	 */
	private final int instanceHash = hashCode();
	
	@Override
	protected boolean canInitialize() {
		registerOutgoingStream(StreamType2.StreamType_RS_Configuration);
		
		return true;
	}

	@Override
	protected boolean canStart() {
		if( hasFeature(ModuleFeature.MWC_MONITOR_CONFIGURATIONS) ) {
			// A failed registration makes canStart return false, which refuses the start; without
			// the feature, starting succeeds.
			return ObserverManager2.getInstance().registerListener(MonitorType.WifiConfigs, instanceHash, listener);
		}
		
		return true;
	}

	@Override
	protected boolean canStop() {
		// Unregisters unconditionally, even when canStart never registered because the feature was
		// absent.
		ObserverManager2.getInstance().unregisterListener(MonitorType.WifiConfigs, instanceHash);
		return true;
	}

	@Override
	public boolean handleTvCommand(CommandMessage command) {
		return super.handleTvCommand(command);
	}

	@Override
	public boolean handleRsCommand(RemoteSupportBCommand command) {
		// The base class gets the first chance, and only commands it does not consume are routed
		// here.
		if( super.handleRsCommand(command) ) {
			return true;
		}
		
		switch( command.getCommandType() ) {
			case RSCmdWifiConfigurationOperation:
				handleWifiOperation(command);
				return true;
				
			default:
				return false;
		}
	}
	
	private void handleWifiOperation(RemoteSupportBCommand command) {
		// A kind above zero means the field is present. Operation and uuid are required here,
		// while data is optional and is checked by each handler.
		final IntValue operationInt = command.getIntField(WifiRequestField.operation);
		
		if( operationInt.kind > 0 ) {
			// An unrecognized id maps to Unknown, which falls to the default case below.
			final WifiOperation operation = WifiOperation.fromFeatureId(operationInt.value);
			
			final EmptyResultString uuidString = command.getStringField(WifiRequestField.uuid);
			
			if( uuidString.kind > 0 ) {
				final String uuid = uuidString.value;
				String data = null;
				
				final EmptyResultString dataString = command.getDataField(WifiRequestField.data);
				if( dataString.kind > 0 ) {
					data = dataString.value;
				}

				// Each operation needs its feature flag. A disabled feature is answered as failure
				// with invalidParameter rather than ignored, so the requester still gets a reply
				// carrying its uuid.
				switch( operation ) {
					case Get:
						if( hasFeature(ModuleFeature.MWC_GET_WIFI_CONFIGURATIONS) ) {
							sendAllConfigurations(uuid);
						}
						else {
							Logging.c("ModuleWifiConfiguration", "Feature GET is not provided!");
							sendResponse2(ResultStatus.failure, ErrorReason.invalidParameter, null, uuid, operation, null);
						}
						break;
						
					case Add:
						if( hasFeature(ModuleFeature.MWC_ADD_WIFI_CONFIGURATION) ) {
							addConfiguration(uuid, data);
						}
						else {
							Logging.c("ModuleWifiConfiguration", "Feature ADD is not provided!");
							sendResponse2(ResultStatus.failure, ErrorReason.invalidParameter, null, uuid, operation, null);
						}
						break;
						
					case Change:
						if( hasFeature(ModuleFeature.MWC_CHANGE_WIFI_CONFIGURATION) ) {
							changeConfiguration(uuid, data);
						}
						else {
							Logging.c("ModuleWifiConfiguration", "Feature CHANGE is not provided!");
							sendResponse2(ResultStatus.failure, ErrorReason.invalidParameter, null, uuid, operation, null);
						}
						break;
						
					case Remove:
						if( hasFeature(ModuleFeature.MWC_REMOVE_WIFI_CONFIGURATION) ) {
							removeConfiguration(uuid, data);
						}
						else {
							Logging.c("ModuleWifiConfiguration", "Feature REMOVE is not provided!");
							sendResponse2(ResultStatus.failure, ErrorReason.invalidParameter, null, uuid, operation, null);
						}
						break;
						
					default:
						Logging.c("ModuleWifiConfiguration", "Unknown operation!");
						sendResponse2(ResultStatus.failure, ErrorReason.invalidParameter, null, uuid, operation, null);
						break;
				}
			}
			else {
				Logging.c("ModuleWifiConfiguration", "Parameter uuid is missing");
				// There is no uuid to echo, so sendResponse2 substitutes an empty string.
				sendResponse2(ResultStatus.failure, ErrorReason.missingParameter, null, null, operation, null);
			}
		}
		else {
			Logging.c("ModuleWifiConfiguration", "Parameter operation is missing");
			// Without an operation field, the reply reports Unknown.
			sendResponse2(ResultStatus.failure, ErrorReason.missingParameter, null, null, WifiOperation.Unknown, null);
		}
	}
	
	void sendAllConfigurations(final String uuid) {
		// Null means the list could not be read, while an empty list still succeeds with an empty
		// JSON array.
		final List<WifiConfigEntry> configurations = WifiConfigReader.getConfigurations();
		final String data;
		final ResultStatus result;
		
		if( configurations != null ) {
			final List<JSONObject> jsonConfigurations = new ArrayList<>(configurations.size());

			for( WifiConfigEntry wifiConfig : configurations ) {
				final JSONObject jsonWifiConfig = JsonConverter.wifiConfigToJson(wifiConfig);
				// Entries that fail conversion are dropped and the rest are still sent, so the
				// result stays success with a shorter array.
				if( jsonWifiConfig != null )
					jsonConfigurations.add(jsonWifiConfig);
				else
					Logging.c("ModuleWifiConfiguration", "Could not create JSONWifiConfiguration");
			}

			data = JsonConverter.toJsonArray(jsonConfigurations).toString();
			result = ResultStatus.success;
		}
		else {
			data = null;
			Logging.c("ModuleWifiConfiguration", "Could not get wifi configurations");
			result = ResultStatus.failure;
		}
		
		// No error reason is set even on failure. The monitor path passes the feature name here in
		// place of a requester uuid.
		sendResponse2(result, null, null, uuid, WifiOperation.Get, data);
	}
	
	private void addConfiguration(final String uuid, final String dataString) {
		final WifiOperation operation = WifiOperation.Add;
		
		if( dataString != null ) {
			final List<JSONObject> jsonConfigurations = WifiConfigJsonParser.parseArray(dataString);
			
			// An unparseable string and an empty array are both rejected as invalidParameter
			// before anything is added.
			if( jsonConfigurations != null && jsonConfigurations.size() > 0 ) {
				ResultStatus result;
				
				ErrorReason errorReason = null;
				// Never assigned in this method, so the add response carries no description.
				String errorDescription = null;

				// Starts as success and flips to failure on any bad entry, but the loop keeps
				// going, so valid entries are still added. For example, three entries where the
				// second fails to parse add two networks and report failure with invalidParameter.
				result = ResultStatus.success;
				
				for( JSONObject jsonWifiConfig : jsonConfigurations ) {
					final WifiConfigEntry wifiConfig = WifiConfigJsonParser.parseWifiConfig(jsonWifiConfig);
					
					if( wifiConfig != null ) {
						final boolean addSuccessful = WifiConfigReader.addConfiguration(wifiConfig);
						
						if( addSuccessful ) {
							triggerRsInfo(RsInfoLevel.Info, StringIds3.tv_rs_event_wifi_added, wifiConfig.getName());
						}
						else {
							Logging.c("ModuleWifiConfiguration", "Could not add WifiConfiguration!");
							result = ResultStatus.failure;
							// errorReason keeps whichever failure came last, so a later parse
							// error overwrites an earlier add error and vice versa.
							errorReason = ErrorReason.unknown;
						}
					}
					else {
						Logging.d("ModuleWifiConfiguration", "Could not parse WifiConfiguration!");
						result = ResultStatus.failure;
						errorReason = ErrorReason.invalidParameter;
					}
				}

				sendResponse2(result, errorReason, errorDescription, uuid, operation, null);
			}
			else {
				Logging.d("ModuleWifiConfiguration", "Could not parse JSONArray!");
				sendResponse2(ResultStatus.failure, ErrorReason.invalidParameter, null, uuid, operation, null);
			}
		}
		else {
			Logging.c("ModuleWifiConfiguration", "received ADD command without data!");
			sendResponse2(ResultStatus.failure, ErrorReason.missingParameter, null, uuid, operation, null);
		}
	}
	
	private void changeConfiguration(final String uuid, final String dataString) {
		final WifiOperation operation = WifiOperation.Change;
		
		if( dataString != null ) {
			// Same flow as addConfiguration: every entry is attempted, any failure marks the whole
			// reply failed, and the last failure's reason is reported.
			final List<JSONObject> jsonConfigurations = WifiConfigJsonParser.parseArray(dataString);
			
			if( jsonConfigurations != null && jsonConfigurations.size() > 0 ) {
				ResultStatus result;

				ErrorReason errorReason = null;
				String errorDescription = null;

				result = ResultStatus.success;
				
				for( JSONObject jsonWifiConfig : jsonConfigurations ) {
					final WifiConfigEntry wifiConfig = WifiConfigJsonParser.parseWifiConfig(jsonWifiConfig);
					
					if( wifiConfig != null ) {
						final boolean changeSuccessful = WifiConfigReader.changeConfiguration(wifiConfig);
						
						if( changeSuccessful ) {
							triggerRsInfo(RsInfoLevel.Info, StringIds3.tv_rs_event_wifi_changed, wifiConfig.getName());
						}
						else {
							Logging.c("ModuleWifiConfiguration", "Could not change WifiConfiguration!");
							result = ResultStatus.failure;
							errorReason = ErrorReason.unknown;
							errorDescription = null;
						}
					}
					else {
						Logging.d("ModuleWifiConfiguration", "Could not parse WifiConfiguration!");
						result = ResultStatus.failure;
						errorReason = ErrorReason.invalidParameter;
						errorDescription = null;
					}
				}

				sendResponse2(result, errorReason, errorDescription, uuid, operation, null);
			}
			else {
				Logging.d("ModuleWifiConfiguration", "Could not parse JSONArray!");
				sendResponse2(ResultStatus.failure, ErrorReason.invalidParameter, null, uuid, operation, null);
			}
		}
		else {
			Logging.c("ModuleWifiConfiguration", "received CHANGE command without data!");
			sendResponse2(ResultStatus.failure, ErrorReason.missingParameter, null, uuid, operation, null);
		}
	}
	
	private void removeConfiguration(final String uuid, final String dataString) {
		final WifiOperation operation = WifiOperation.Remove;
		
		if( dataString != null ) {
			final List<JSONObject> jsonConfigurations = WifiConfigJsonParser.parseArray(dataString);
			ResultStatus result;
			
			ErrorReason errorReason = null;
			String errorDescription = null;

			if( jsonConfigurations != null && jsonConfigurations.size() > 0 ) {
				result = ResultStatus.success;
				
				for( JSONObject jsonWifiConfig : jsonConfigurations ) {
					final WifiConfigEntry wifiConfig = WifiConfigJsonParser.parseWifiConfig(jsonWifiConfig);
					
					if( wifiConfig != null ) {
						// The entry is identified for removal by its network id alone, and its
						// other parsed fields are unused.
						final int netId = wifiConfig.getNetworkId();
						// The name is read before removal so the notice can show it, and a null
						// name is shown as empty text.
						final String configName = WifiConfigReader.getConfigName(netId);
						
						// The currently active network is never removed. Such an entry fails with
						// deniedBySelfProtection while the other entries are still processed.
						if( !WifiConfigReader.isActiveConfiguration(netId) ) {
							final boolean removeSuccessful = WifiConfigReader.removeConfiguration(netId);
							
							if( removeSuccessful ) {
								triggerRsInfo(RsInfoLevel.Info, StringIds3.tv_rs_event_wifi_removed, configName != null ? configName : "");
							}
							else {
								Logging.c("ModuleWifiConfiguration", "Could not remove WifiConfiguration!");
								result = ResultStatus.failure;
								errorReason = ErrorReason.unknown;
								errorDescription = null;
							}
						}
						else {
							Logging.d("ModuleWifiConfiguration", "Prevented removing the active wifi config");
							result = ResultStatus.failure;
							errorReason = ErrorReason.deniedBySelfProtection;
							errorDescription = null;
						}
					}
					else {
						Logging.d("ModuleWifiConfiguration", "Could not parse WifiConfiguration!");
						result = ResultStatus.failure;
						errorReason = ErrorReason.invalidParameter;
						errorDescription = null;
					}
				}

				sendResponse2(result, errorReason, errorDescription, uuid, operation, null);
			}
			else {
				Logging.d("ModuleWifiConfiguration", "Could not parse JSONArray!");
				sendResponse2(ResultStatus.failure, ErrorReason.invalidParameter, null, uuid, operation, null);
			}
		}
		else {
			Logging.c("ModuleWifiConfiguration", "received REMOVE command without data!");
			sendResponse2(ResultStatus.failure, ErrorReason.missingParameter, null, uuid, operation, null);
		}
	}

	private void sendResponse2(ResultStatus result, ErrorReason errorCode, String errorDescription, String uuid, WifiOperation operation, String data) {
		// A null result or uuid is replaced rather than rejected, so a response is still sent.
		if( result == null ) {
			Logging.d("ModuleWifiConfiguration", "sendResponse(): Result is mandatory!");
			result = ResultStatus.failure;
		}

		if( uuid == null ) {
			Logging.d("ModuleWifiConfiguration", "sendResponse(): uuid is mandatory!");
			uuid = "";
		}

		final RemoteSupportBCommand response = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdWifiConfigurationOperationResponse);
		
		response.setField(WifiResponseField.result, result.getCode());
		
		// Optional fields are set only when non-null, while the result, uuid and operation id are
		// always present.
		if( errorCode != null ) {
			response.setField(WifiResponseField.resultCode, errorCode.getCode());
		}
		
		if( errorDescription != null ) {
			response.setField(WifiResponseField.resultDescription, errorDescription);
		}
		
		response.setField(WifiResponseField.uuid, uuid);
		
		response.setField(WifiResponseField.operation, operation.getFeatureId());
		
		if( data != null ) {
			response.setLargeField(WifiResponseField.data, data);
		}
		
		sendRsCommand(response, getStreamType());
	}
	
	public WifiConfigurationModule() {
		super(ModuleType.WifiConfiguration, 3, defaultFeatures());

		listener = new WifiMonitorEventHandler(this);
	}
	
	/**
	 * Enables all thirteen features, including the four operation flags checked in
	 * handleWifiOperation and the monitor flag checked in canStart.
	 */
	private static ArrayList<ModuleFeature> defaultFeatures() {
		final ArrayList<ModuleFeature> moduleFeatures = new ArrayList<>(12);

		moduleFeatures.add(ModuleFeature.MWC_SSID);
		moduleFeatures.add(ModuleFeature.MWC_ENCRYPTION_TYPE);
		moduleFeatures.add(ModuleFeature.MWC_PASSWORD);
		moduleFeatures.add(ModuleFeature.MWC_IDENTIFIER);
		moduleFeatures.add(ModuleFeature.MWC_ANY);
		moduleFeatures.add(ModuleFeature.MWC_OPEN);
		moduleFeatures.add(ModuleFeature.MWC_WEP);
		moduleFeatures.add(ModuleFeature.MWC_WPA_WPA2_PSK);

		moduleFeatures.add(ModuleFeature.MWC_GET_WIFI_CONFIGURATIONS);
		moduleFeatures.add(ModuleFeature.MWC_ADD_WIFI_CONFIGURATION);
		moduleFeatures.add(ModuleFeature.MWC_CHANGE_WIFI_CONFIGURATION);
		moduleFeatures.add(ModuleFeature.MWC_REMOVE_WIFI_CONFIGURATION);
		
		moduleFeatures.add(ModuleFeature.MWC_MONITOR_CONFIGURATIONS);
		
		return moduleFeatures;
	}

}
