/*
 * Base manager that keeps at most one RsModule per ModuleType, hands each the current TV and RS
 * senders, routes incoming TV commands to started modules and answers license questions from the
 * subclass's getLicenseFlags. Subclasses register modules and license requirements; destroy runs
 * the teardown in a fixed order: subclass hook, stop started modules, clear the senders and
 * provider, then reset and drop every module. Outgoing RS commands go through the stored RsSender,
 * either sent directly or queued, and are dropped with an error log when no sender is set.
 */
package app.session;

import android.util.Pair;

import com.ixnevan.corelib.logging.Logging;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class RsModuleManager {

    // ******************
    // members/attributes
    // ******************

    private TvCommandSender tvSender = null;
    private RsSender rsSender = null;
    /**
     * Source for getProviderState; while null, that state is undefined.
     */
    private RsStateProvider provider = null;

    /**
     * An EnumMap, so iteration follows ModuleType declaration order and a second module of the
     * same type replaces the first.
     */
    protected final Map<ModuleType, RsModule> modules = new EnumMap<ModuleType, RsModule>(ModuleType.class);
    /**
     * Requirements are appended in call order; a repeated pair is stored again rather than merged.
     */
    protected final List<Pair<ModuleType, LicenseError>> moduleLicenses = new LinkedList<Pair<ModuleType, LicenseError>>();

    // ************
    // constructors
    // ************
    protected RsModuleManager() {
        Logging.info("RSModuleManager", "startup");
    }

    // ******************
    // generic management
    // ******************

    public final void destroy() {
        Logging.info("RSModuleManager", "destroy");
        onDestroy();
        // Modules are stopped while still registered and before their senders are cleared.
        this.stopStartedModules();
        // Clearing senders must precede clearModules, because these setters reach only modules
        // still in the map.
        setTvSender(null);
        setRsSender(null);
        setProvider(null);
        clearModules();
    }

    protected void onDestroy() {
    }

    protected final void registerModule(RsModule module) {
        // Senders are not copied here, so a module registered after setTvSender or setRsSender
        // keeps null senders until those setters run again.
        modules.put(module.getModuleType(), module);
    }

    protected final void addLicenseRequirement(ModuleType requiredByModule, LicenseError error) {
        moduleLicenses.add(Pair.create(requiredByModule, error));
    }

    protected final boolean isModuleLicensed(ModuleType requiredByModule) {
        boolean rval_isModuleLicensed = true;

        // All (-1) and Undefined (0) name no real module and are never licensed.
        if (requiredByModule.getValue() <= 0) {
            Logging.error("RSModuleManager", "isModuleLicensed: no valid ModuleType! " + requiredByModule);
            rval_isModuleLicensed = false;
        } else {
            int requiredFlags = requiredByModule.getFeatureMask();
            // Example: Filetransfer's mask 512 is licensed when the license flags contain bit 512
            // and refused when the flags are 0; Chat's mask is -1, which skips the check, so it
            // stays licensed.
            if (requiredFlags >= 0) {
                rval_isModuleLicensed = (requiredFlags & this.getLicenseFlags()) != 0;
            }
        }

        return rval_isModuleLicensed;
    }

    public final void setTvSender(TvCommandSender tvCommandSender) {
        tvSender = tvCommandSender;
        Iterator<RsModule> moduleIterator = modules.values().iterator();
        while (moduleIterator.hasNext())
            moduleIterator.next().setTvSender(tvCommandSender);
    }

    public final void setRsSender(RsSender rsCommandSender) {
        rsSender = rsCommandSender;
        Iterator<RsModule> moduleIterator = modules.values().iterator();
        while (moduleIterator.hasNext())
            moduleIterator.next().setRsSender(rsCommandSender);
    }

    public final void setProvider(RsStateProvider stateProvider) {
        provider = stateProvider;
    }

    public boolean handleTvCommand(CommandMessage cmd) {
        boolean rval_isHandled = false;

        Iterator<RsModule> moduleIterator = modules.values().iterator();
        while (moduleIterator.hasNext()) {
            RsModule rsModule = moduleIterator.next();
            // Modules not in the started state are skipped without being asked; every started
            // module still gets the command after another one handled it, and the result is true
            // if any did.
            if ((rsModule.getRunState() == ModuleRunState.started) && rsModule.handleTvCommand(cmd))
                rval_isHandled = true;
        }
        return rval_isHandled;
    }

    // ***************
    // getter/setter
    // ***************

    public final RsModule getModule(ModuleType moduleType) {
        return modules.get(moduleType);
    }

    public final List getModules() {
        List<RsModule> modulesAsList = new LinkedList<RsModule>();

        Iterator<Map.Entry<ModuleType, RsModule>> moduleIt = modules.entrySet().iterator();
        Iterator it = moduleIt;
        while (it.hasNext()) {
            Map.Entry<ModuleType, RsModule> entry = (Map.Entry<ModuleType, RsModule>) it.next();
            // The All entry is left out; the list is a fresh copy, so changing it does not touch
            // the map.
            if (entry.getKey() != ModuleType.All) {
                modulesAsList.add(entry.getValue());
            }
        }
        return modulesAsList;
    }

    // ***********************
    // module-access and -data
    // ***********************

    /**
     * stops all started modules.
     * @return whether some module was stopped.
     */
    protected final synchronized boolean stopStartedModules() {
        boolean rval_stoppedSomeModule = false;

        Iterator<RsModule> it = modules.values().iterator();
        while (it.hasNext()) {
            RsModule rsModule = it.next();
            if (rsModule.getRunState() == ModuleRunState.started) {
                // The flag is set before stopping, so true is returned even when canStop fails and
                // the module ends up in the error state instead.
                rval_stoppedSomeModule = true;
                rsModule.setRunState(ModuleRunState.stopped);
            }
        }

        return rval_stoppedSomeModule;
    }

    /**
     * resets the internal module-collection.
     */
    protected final synchronized void clearModules() {
        Iterator<RsModule> it = modules.values().iterator();
        while (it.hasNext()) {
            RsModule module = it.next();
            // Each module is reset while still in the map, before the map is emptied.
            module.reset();
        }
        modules.clear();
    }

    protected final synchronized void refreshModules() {
        Iterator<RsModule> moduleIterator = modules.values().iterator();
        while (moduleIterator.hasNext())
            moduleIterator.next().onRefresh();
    }

    // ****************
    // provider methods
    // ****************
    protected final SessionState getProviderState() {
        RsStateProvider stateProvider = provider;
        return stateProvider != null ? stateProvider.getState() : SessionState.undefined;
    }

    // **********************************
    // module-commands and -event/-actors
    // **********************************

    protected final void sendRsCommand(RemoteSupportBCommand cmdOut, StreamType2 remoteSupportBStreamSubtype) {
        RsSender sender = rsSender;
        // Sent at once through the sender; forwardRsCommand below queues the command instead.
        if (sender != null) sender.sendCommand(cmdOut, remoteSupportBStreamSubtype);
        else
            Logging.error("RSModuleManager", "rssender is null");
    }

    protected final void forwardRsCommand(RemoteSupportBCommand cmdOut, StreamType2 remoteSupportBStreamSubtype) {
        RsSender sender = rsSender;
        if (sender != null) sender.queueCommand(cmdOut, remoteSupportBStreamSubtype);
        else {
            Logging.error("RSModuleManager", "rssender is null");
        }
    }

    // *********************
    // derived implementation
    // *********************
    protected abstract int getLicenseFlags();
}
