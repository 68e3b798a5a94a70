/*
 * Builds the set of remote support modules for a session and answers the module protocol commands.
 * The constructor registers each module the factory reports as available. For licensed types whose
 * check fails, it records a license requirement instead. handleCommand routes the discover,
 * subscribe, confirm, unsubscribe and provided-feature commands to private handlers and offers
 * every other command to started modules. Subscribing sets a module to initialized, confirming
 * sets it to started and unsubscribing sets it to stopped. A screen module that needs permission
 * starts later, when PermissionResultTask acts on the user's answer and calls sendScreenState.
 */
package app.session;

import android.util.Pair;

import com.ixnevan.corelib.logging.Logging;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class RemoteSupportModuleManager extends RsModuleManager
{
  /**
   * One listener per manager, passed to the screen module on each permission request. Its result
   * reaches sendScreenState on a pool thread.
   */
  private final ScreenPermissionListener permissionListener = new ScreenPermissionHandler(this);

  public RemoteSupportModuleManager(SessionProperties sessionProperties)
  {
    // Null means no grab method exists. The screen module is then skipped, while every other
    // module type is still checked below.
    ScreenModule screenModule = ServerModuleFactory.createScreenModule();

    if (screenModule != null)
    {
      // Identity check against the NullSessionProperties.instance sentinel. The screen module
      // needs real properties and a target major version of at least getMethodInt, so major 4 with
      // a requirement of 5 is only logged.
      if (sessionProperties != NullSessionProperties.instance)
      {
        int majorVersion = sessionProperties.majorVersion;
        int requiredVersion = screenModule.getMethodInt();

        if (majorVersion >= requiredVersion)
        {
          if (isScreenGrabLicensed(screenModule))
          {
            registerModule(screenModule);
          }
          else
          {
            // Registration is skipped, so the screen module cannot be discovered or subscribed;
            // only the license requirement records it.
            addLicenseRequirement(screenModule.getModuleType(), LicenseError.NoValidLicense);
          }
        }
        else
        {
          Logging.d("RSServerModuleManager", "ModuleScreen: target major version is too low: " + majorVersion + " (" + requiredVersion + ")");
        }
      }
      else
      {
        Logging.d("RSServerModuleManager", "ModuleScreen: No sessionProperties.");
      }
    }
    else
    {
      Logging.b("RSServerModuleManager", "no grabbing method available");
    }

    // Each of the next six types follows one rule. Available and licensed registers a new module,
    // available but unlicensed records NoValidLicense, and unavailable leaves no trace.
    if (ServerModuleFactory.isModuleAvailable(ModuleType.Filetransfer))
    {
      if (isModuleLicensed(ModuleType.Filetransfer))
      {
        registerModule(new FileTransferModule());
      }
      else
      {
        addLicenseRequirement(ModuleType.Filetransfer, LicenseError.NoValidLicense);
      }
    }

    if (ServerModuleFactory.isModuleAvailable(ModuleType.Apps))
    {
      if (isModuleLicensed(ModuleType.Apps))
      {
        registerModule(new AppsModule());
      }
      else
      {
        addLicenseRequirement(ModuleType.Apps, LicenseError.NoValidLicense);
      }
    }

    if (ServerModuleFactory.isModuleAvailable(ModuleType.Processes))
    {
      if (isModuleLicensed(ModuleType.Processes))
      {
        registerModule(new ProcessListModule());
      }
      else
      {
        addLicenseRequirement(ModuleType.Processes, LicenseError.NoValidLicense);
      }
    }

    if (ServerModuleFactory.isModuleAvailable(ModuleType.WifiConfiguration))
    {
      if (isModuleLicensed(ModuleType.WifiConfiguration))
      {
        registerModule(new WifiConfigurationModule());
      }
      else
      {
        addLicenseRequirement(ModuleType.WifiConfiguration, LicenseError.NoValidLicense);
      }
    }

    if (ServerModuleFactory.isModuleAvailable(ModuleType.SystemLogs))
    {
      if (isModuleLicensed(ModuleType.SystemLogs))
      {
        registerModule(new SystemLogsModule());
      }
      else
      {
        addLicenseRequirement(ModuleType.SystemLogs, LicenseError.NoValidLicense);
      }
    }

    if (ServerModuleFactory.isModuleAvailable(ModuleType.Screenshot))
    {
      if (isModuleLicensed(ModuleType.Screenshot))
      {
        registerModule(new ScreenshotModule());
      }
      else
      {
        addLicenseRequirement(ModuleType.Screenshot, LicenseError.NoValidLicense);
      }
    }

    // The remaining five types register on availability alone, with no license check and so never
    // a license requirement.
    if (ServerModuleFactory.isModuleAvailable(ModuleType.Chat))
    {
      registerModule(new ChatModule());
    }

    if (ServerModuleFactory.isModuleAvailable(ModuleType.Clipboard))
    {
      registerModule(new ClipboardModule());
    }

    if (ServerModuleFactory.isModuleAvailable(ModuleType.Monitoring))
    {
      registerModule(new MonitoringModule());
    }

    if (ServerModuleFactory.isModuleAvailable(ModuleType.Nudge))
    {
      registerModule(new NudgeModule());
    }

    if (ServerModuleFactory.isModuleAvailable(ModuleType.OpenUri))
    {
      registerModule(new OpenUriModule());
    }
  }

  @Override
  protected int getLicenseFlags()
  {
    // Supplies the license bitmask from the third value of the view settings; isScreenGrabLicensed
    // tests its bits.
    return ViewSettings.getInstance().getValueThree();
  }

  /**
   * Pairs four license bits with four access bits: 0x100 with 1, 0x80000 with 2, 0x800000 with 4
   * and 0x2000000 with 8. One matching pair is enough. License 0x80100 with access 0x2 passes
   * through the second pair, while license 0x100 with access 0x2 fails. A null module, or no
   * match, logs and returns false.
   */
  private boolean isScreenGrabLicensed(ScreenModule screenModule)
  {
    if (screenModule != null)
    {
      long accessControls = screenModule.getAccessControls();
      int licFirstTemplateLicence = getLicenseFlags();

      // Each license bit unlocks the grab method with the matching access bit
      if (((licFirstTemplateLicence & 0x100) == 256 && (accessControls & 1L) == 1L) || ((licFirstTemplateLicence & 0x80000) == 524288 && (2L & accessControls) == 2L) || ((licFirstTemplateLicence & 0x800000) == 8388608 && (4L & accessControls) == 4L) || ((licFirstTemplateLicence & 0x2000000) == 33554432 && (accessControls & 8L) == 8L))
      {
        return true;
      }
    }

    Logging.b("RSServerModuleManager", "screen grabbing not licensed");

    return false;
  }

  public void onSessionState(SessionState state)
  {
    // Only teardown and teardownpending act: teardown stops started modules and teardownpending
    // refreshes them. run and any other state do nothing.
    switch (state)
    {
      case run:
        break;

      case teardown:
        stopStartedModules();
        break;

      case teardownpending:
        refreshModules();
        break;
    }
  }

  public boolean handleCommand(RemoteSupportBCommand cmd)
  {
    // The six module protocol commands are always reported as handled, whatever their handler
    // does.
    switch (cmd.getCommandType())
    {
      case RSCmdDiscoverModules:
        handleDiscoverCommand(cmd);
        return true;

      case RSCmdSubscribeModules:
        handleSubscribeCommand(cmd);
        return true;

      case RSCmdSubscribeModulesConfirmed:
        handleSubscribeConfirmed(cmd);
        return true;

      case RSCmdUnsubscribeModules:
        handleUnsubscribeCommand(cmd);
        return true;

      case RSCmdDiscoverProvidedFeatures:
        handleDiscoverProvidedFeatures(cmd);
        return true;

      case RSCmdRequestProvidedFeatures:
        handleRequestProvidedFeatures(cmd);
        return true;

      default:
        // Other commands go to started modules in the map's iteration order, and the first module
        // that accepts one ends the search. false means no started module took it.
        for (RsModule module : (Collection<RsModule>) modules.values())
        {
          if (module.getRunState() == ModuleRunState.started)
          {
            if (module.handleRsCommand(cmd))
            {
              return true;
            }
          }
        }
        break;
    }

    return false;
  }

  /**
   * Replies with the registered modules that match the request, each with its getMaxFlag mask,
   * plus every entry of moduleLicenses with its reason code. An empty request is logged and gets
   * no reply.
   */
  private void handleDiscoverCommand(RemoteSupportBCommand cmd)
  {
    List moduleTypes = cmd.getListParameter(ModuleField.ModuleType, SerializerRegistry.intSerializer);

    if (!moduleTypes.isEmpty())
    {
      List<ModuleType> searchList = new LinkedList<ModuleType>();
      // A lone All entry expands to every registered type. All inside a longer list goes through
      // the same containsKey check as any other type. In the multi-entry case, each registered
      // type is added in request order, repeats included, so a type listed twice yields two
      // entries.
      if (moduleTypes.size() == 1)
      {
        ModuleType moduleType = ModuleType.fromTypeId(((Integer) moduleTypes.get(0)).intValue());
        if (moduleType == ModuleType.All)
        {
          searchList.addAll(modules.keySet());
        }
        else if (modules.containsKey(moduleType))
        {
          searchList.add(moduleType);
        }
      }
      else
      {
        for (Integer moduleType : (List<Integer>) moduleTypes)
        {
          ModuleType type = ModuleType.fromTypeId(moduleType.intValue());
          if (modules.containsKey(type))
          {
            searchList.add(type);
          }
        }
      }

      // Types and masks are parallel lists: index i of each describes the same module.
      List moduleMasks = new ArrayList(modules.size());
      List types = new ArrayList(modules.size());

      for (ModuleType type : searchList)
      {
        RsModule foundModule = (RsModule) modules.get(type);
        moduleMasks.add(Long.valueOf(foundModule.getMaxFlag()));
        types.add(Integer.valueOf(foundModule.getModuleType().getValue()));
      }

      // A zero type with a zero mask keeps both lists non-empty when nothing matched. The
      // unavailable lists below get the same placeholder.
      if (types.isEmpty())
      {
        Logging.c("RSServerModuleManager", "handleDiscoverCommand: not matching modules found");
        types.add(Integer.valueOf(0));
        moduleMasks.add(Long.valueOf(0L));
      }

      RemoteSupportBCommand response = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdDiscoverModulesResponse);
      response.setListParameter(ModuleListField.ModuleTypes, types, SerializerRegistry.intSerializer);
      response.setListParameter(ModuleListField.ModuleFeatureFlags, moduleMasks, SerializerRegistry.longSerializer);

      List notAvailableTypes = new ArrayList();
      List notAvailableReasons = new ArrayList();

      if (moduleLicenses.isEmpty())
      {
        notAvailableTypes.add(Integer.valueOf(0));
        notAvailableReasons.add(Integer.valueOf(0));
      }
      else
      {
        // Each license entry contributes its type value and its LicenseError code at the same
        // index.
        for (Pair moduleLicense : moduleLicenses)
        {
          notAvailableTypes.add(Integer.valueOf(((ModuleType) moduleLicense.first).getValue()));
          notAvailableReasons.add(Integer.valueOf(((LicenseError) moduleLicense.second).getCode()));
        }
      }

      response.setListParameter(ModuleListField.NotAvailableModuleTypes, notAvailableTypes, SerializerRegistry.intSerializer);
      response.setListParameter(ModuleListField.NotAvailableReasons, notAvailableReasons, SerializerRegistry.intSerializer);

      sendRsCommand(response, StreamType2.StreamType_RemoteSupport);
    }
    else
    {
      Logging.d("RSServerModuleManager", "handleDiscoverCommand: wrong content");
    }
  }

  /**
   * Subscribes the listed modules to the requested feature bits and replies with what each one
   * accepted. Both lists must be present and of equal length; otherwise nothing is sent and false
   * is returned. true means at least one module initialized.
   */
  private boolean handleSubscribeCommand(RemoteSupportBCommand cmd)
  {
    boolean result = false;

    List moduleTypes = cmd.getListParameter(SubscribeRequestParameter.ModuleTypes, SerializerRegistry.intSerializer);
    List moduleFeatureFlags = cmd.getListParameter(SubscribeRequestParameter.ModuleFeatureFlags, SerializerRegistry.longSerializer);

    List types = new ArrayList();
    List moduleSelectedFeatures = new ArrayList();
    List runStates = new ArrayList();

    if ((moduleTypes != null) && (moduleFeatureFlags != null))
    {
      if (moduleTypes.size() == moduleFeatureFlags.size())
      {
        // A lone All entry is rewritten in the lists taken from the command: every module from
        // getModules gets the single requested flag value.
        if ((moduleTypes.size() == 1) && (ModuleType.fromTypeId(((Integer) moduleTypes.get(0)).intValue()) == ModuleType.All))
        {
          List moduleList = getModules();

          long requestedFeatures = ((Long) moduleFeatureFlags.get(0)).longValue();
          moduleTypes.clear();
          moduleFeatureFlags.clear();

          for (RsModule module : (List<RsModule>) moduleList)
          {
            moduleTypes.add(Integer.valueOf(module.getModuleType().getValue()));
            moduleFeatureFlags.add(Long.valueOf(requestedFeatures));
          }
        }

        int index = 0;
        while (index < moduleTypes.size())
        {
          ModuleType moduleType = ModuleType.fromTypeId(((Integer) moduleTypes.get(index)).intValue());
          if (moduleType != ModuleType.Undefined)
          {
            RsModule rsModule = getModule(moduleType);
            if (rsModule != null)
            {
              long maxFlag = rsModule.getMaxFlag();
              long requestedFeatures = ((Long) moduleFeatureFlags.get(index)).longValue();

              // Only features the module offers are kept. Max 0b0111 with request 0b0101 selects
              // 0b0101, while request 0b1000 selects 0, and the module is skipped.
              long selectedFeatures = maxFlag & requestedFeatures;
              if (selectedFeatures != 0L)
              {
                rsModule.setFeatureFlag(selectedFeatures);

                ModuleRunState fromInit = rsModule.setRunState(ModuleRunState.initialized);
                ModuleRunState currentState = rsModule.getRunState();

                // The value returned by setRunState(initialized) decides failure. Anything other
                // than undefined, stopped or error fails, and so does undefined or stopped when
                // the run state did not change. A returned stopped with a current initialized
                // succeeds, and a returned error succeeds even if the state stays error.
                if (((fromInit != ModuleRunState.undefined) && (fromInit != ModuleRunState.stopped) && (fromInit != ModuleRunState.error)) || ((fromInit == currentState) && (fromInit != ModuleRunState.error)))
                {
                  Logging.d("RSServerModuleManager", "init module failed: " + rsModule.getModuleType() + " - " + fromInit);
                }
                else
                {
                  result = true;
                  types.add(Integer.valueOf(rsModule.getModuleType().getValue()));
                  moduleSelectedFeatures.add(Long.valueOf(selectedFeatures));
                  // Accepted modules report their type, their selected features and the run state
                  // flag read after initialization.
                  runStates.add(Integer.valueOf(currentState.getFlag()));
                }
              }
              else
              {
                Logging.c("RSServerModuleManager", "handleSubscribeCommand: skipping module: " + maxFlag + " " + requestedFeatures);
              }
            }
            else
            {
              Logging.d("RSServerModuleManager", "handleSubscribeCommand: module not found: " + moduleType);
            }
          }
          else
          {
            Logging.d("RSServerModuleManager", "handleSubscribeCommand: unknown module type received: " + moduleTypes.get(index));
          }
          ++index;
        }

        if (types.isEmpty())
        {
          Logging.c("RSServerModuleManager", "handleSubscribeCommand: could not find matching modules");

          // A zero triple stands in when nothing was accepted, so the reply always carries one
          // entry per list.
          types.add(Integer.valueOf(0));
          moduleSelectedFeatures.add(Long.valueOf(0L));
          runStates.add(Integer.valueOf(0));
        }

        RemoteSupportBCommand response = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdSubscribeModulesResponse);
        response.setListParameter(SubscribeResponseParameter.ModuleTypes, types, SerializerRegistry.intSerializer);
        response.setListParameter(SubscribeResponseParameter.ModuleFeatureFlags, moduleSelectedFeatures, SerializerRegistry.longSerializer);
        response.setListParameter(SubscribeResponseParameter.ModuleRunStates, runStates, SerializerRegistry.intSerializer);

        // This reply goes through forwardRsCommand, unlike the other replies here, which use
        // sendRsCommand.
        forwardRsCommand(response, StreamType2.StreamType_RemoteSupport);
      }
    }

    return result;
  }

  /**
   * Starts confirmed modules and replies with their run states. Modules are started only while the
   * provider state is run, yet every module found makes the result true. With a null list, or with
   * no started module, an empty reply is still sent unless a permission request is pending.
   */
  private boolean handleSubscribeConfirmed(RemoteSupportBCommand cmd)
  {
    List moduleTypes = cmd.getListParameter(SubscribeConfirmRequestParameter.ModuleTypes, SerializerRegistry.intSerializer);

    List moduleList = new ArrayList();
    List stateList = new ArrayList();

    boolean setScreenShareListener = false;
    boolean result = false;

    if (moduleTypes != null)
    {
      int index = 0;
      while (index < moduleTypes.size())
      {
        ModuleType moduleType = ModuleType.fromTypeId(((Integer) moduleTypes.get(index)).intValue());
        if (moduleType != ModuleType.Undefined)
        {
          RsModule rsModule = getModule(moduleType);
          if (rsModule != null)
          {
            if (getProviderState() == SessionState.run)
            {
              // A screen module that needs permission is not started here and adds nothing to the
              // reply. It starts when the listener's result arrives, and sendScreenState reports
              // it separately.
              if ((rsModule instanceof ScreenModule) && ((ScreenModule) rsModule).needsPermission())
              {
                ((ScreenModule) rsModule).requestPermission(permissionListener);

                setScreenShareListener = true;
              }
              else
              {
                rsModule.setRunState(ModuleRunState.started);

                moduleList.add(Integer.valueOf(rsModule.getModuleType().getValue()));
                stateList.add(Integer.valueOf(rsModule.getRunState().getFlag()));
              }
            }

            result = true;
          }
          else
          {
            Logging.d("RSServerModuleManager", "handleSubscribeCommand: module not found: " + moduleType);
          }
        }
        else
        {
          Logging.d("RSServerModuleManager", "handleSubscribeCommand: unknown module type received: " + moduleTypes.get(index));
        }

        ++index;
      }
    }

    // When only the permission request is pending, no reply goes out now, and the later
    // sendScreenState is the only answer to this request. If other modules were started, they are
    // answered now and the screen state follows later.
    if ((setScreenShareListener) && (moduleList.size() == 0) && (stateList.size() == 0))
    {
      Logging.a("RSServerModuleManager", "wait for dialog result");
    }
    else
    {
      RemoteSupportBCommand response = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdSubscribeModulesConfirmedResponse);
      response.setListParameter(SubscribeConfirmResponseParameter.ModuleTypes, moduleList, SerializerRegistry.intSerializer);
      response.setListParameter(SubscribeConfirmResponseParameter.ModuleStates, stateList, SerializerRegistry.intSerializer);

      sendRsCommand(response, StreamType2.StreamType_RemoteSupport);
    }

    return result;
  }

  /**
   * Sends a confirmation reply for the screen module alone, in the same format as the confirm
   * handler's reply. error is read only when state is error, where it must be non-null, and the
   * ErrorCode list is added only then.
   */
  void sendScreenState(ModuleRunState state, ModuleErrorReason error)
  {

    RemoteSupportBCommand response = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdSubscribeModulesConfirmedResponse);

    List moduleList = new ArrayList(1);
    moduleList.add(Integer.valueOf(ModuleType.Screen.getValue()));
    response.setListParameter(SubscribeConfirmResponseParameter.ModuleTypes, moduleList, SerializerRegistry.intSerializer);

    List stateList = new ArrayList(1);
    stateList.add(Integer.valueOf(state.getFlag()));
    response.setListParameter(SubscribeConfirmResponseParameter.ModuleStates, stateList, SerializerRegistry.intSerializer);

    if (state == ModuleRunState.error)
    {
      List errorcodeList = new ArrayList(1);
      errorcodeList.add(Integer.valueOf(error.getCode()));
      response.setListParameter(SubscribeConfirmResponseParameter.ErrorCode, errorcodeList, SerializerRegistry.intSerializer);
    }

    sendRsCommand(response, StreamType2.StreamType_RemoteSupport);
  }

  /**
   * Stops each listed registered module and echoes the raw type ids it stopped. A reply is always
   * sent, with a single 0 when none matched or the list was missing. Returns true if any module
   * was stopped.
   */
  private boolean handleUnsubscribeCommand(RemoteSupportBCommand cmd)
  {
    boolean result = false;

    List moduleTypes = cmd.getListParameter(UnsubscribeRequestParameter.ModuleTypes, SerializerRegistry.intSerializer);
    List unsubscribedModules = new ArrayList();

    if (moduleTypes != null)
    {
      int index = 0;
      while (index < moduleTypes.size())
      {
        ModuleType moduleType = ModuleType.fromTypeId(((Integer) moduleTypes.get(index)).intValue());
        if (moduleType != ModuleType.Undefined)
        {
          RsModule rsModule = getModule(moduleType);
          if (rsModule != null)
          {
            rsModule.setRunState(ModuleRunState.stopped);
            unsubscribedModules.add(moduleTypes.get(index));
            result = true;
          }
          else
          {
            Logging.d("RSServerModuleManager", "handleUnsubscribeCommand: module not found: " + moduleType);
          }
        }
        else
        {
          Logging.d("RSServerModuleManager", "handleUnsubscribeCommand: unknown module type received: " + moduleTypes.get(index));
        }
        ++index;
      }
    }

    if (unsubscribedModules.isEmpty())
    {
      Logging.c("RSServerModuleManager", "handleUnsubscribeCommand: could not find matching modules");
      unsubscribedModules.add(Integer.valueOf(0));
    }

    RemoteSupportBCommand response = new RemoteSupportBCommand(RemoteSupportCommandType.RSCmdUnsubscribeModulesResponse);
    response.setListParameter(UnsubscribeResponseParameter.ModuleTypes, unsubscribedModules, SerializerRegistry.intSerializer);

    sendRsCommand(response, StreamType2.StreamType_RemoteSupport);

    return result;
  }

  private void handleDiscoverProvidedFeatures(RemoteSupportBCommand cmd)
  {
    // Offers the command only to modules whose current flag has bit 0x2 set, stopping at the first
    // that accepts it. If none accepts, nothing is sent.
    for (RsModule module : (Collection<RsModule>) modules.values())
    {
      if ((module.getCurrentFlag() & 0x2) == 2L)
      {
        if (module.handleRsCommand(cmd))
        {
          return;
        }
      }
    }
  }

  private void handleRequestProvidedFeatures(RemoteSupportBCommand cmd)
  {
    // Same selection as for discovery: the first module with bit 0x2 in its current flag that
    // handles the request ends the loop.
    for (RsModule module : (Collection<RsModule>) modules.values())
    {
      if ((module.getCurrentFlag() & 0x2) == 2L)
      {
        if (module.handleRsCommand(cmd))
        {
          return;
        }
      }
    }
  }
}
