/*
 * Reads optional test overrides from a properties file on external storage and writes them into
 * machine-level settings and logging. Missing storage, a missing file or a read error all give
 * empty properties. In that case the test master is off, the custom server flag is false, the
 * string settings become empty and verbose logging is off. Each active override is then logged as
 * a warning.
 */
package app.session;

import android.os.Environment;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.teamviewerlib.settings.Settings;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public final class TestConfig
{
	/**
	 * Created eagerly, so the file is read and settings applied when the class is first
	 * initialized.
	 */
	private static final TestConfig instance = new TestConfig();
	
	private final String clientStatisticsDebug;
	private final boolean useVerboseLogging;
	private final boolean useTestMaster;
	private final String testMasterUrl;
	private final String customRouter;
	
	public static TestConfig getInstance() {
		return instance;
	}
	
	private TestConfig()
	{
		final Properties properties = loadProperties();
		
		// parseBoolean is true only for "true" in any case; a missing key gives false.
		useTestMaster = Boolean.parseBoolean(properties.getProperty("usetestmaster"));
		testMasterUrl = properties.getProperty("testmasterurl", "");
		customRouter = properties.getProperty("customrouter", "");
		clientStatisticsDebug = properties.getProperty("clientstatisticsdebug", "");
		useVerboseLogging = Boolean.parseBoolean(properties.getProperty("useverboselogging"));
				
		applySettings();
		logSettings();
	}

	private void applySettings()
	{
		Settings.setValue(OwnerType.MACHINE, ClientSetting.P_USE_TESTMASTER_KEYS, useTestMaster);
		// A non-empty test master URL turns the custom server flag on; an empty one turns it off
		// and stores an empty server.
		Settings.setValue(OwnerType.MACHINE, ClientSetting.P_USES_CUSTOM_SERVER, !testMasterUrl.isEmpty());
		Settings.setValue(OwnerType.MACHINE, ClientSetting.P_CUSTOM_SERVER, testMasterUrl);
		Settings.setValue(OwnerType.MACHINE, ServerSetting.P_CUSTOM_ROUTER, customRouter);
		Settings.setValue(OwnerType.MACHINE, ServerSetting.P_CLIENT_STATISTICS_DEBUG, clientStatisticsDebug);
		Logging.setVerboseLogging(useVerboseLogging);
	}

	private void logSettings()
	{
		if (useTestMaster)
			Logging.warning("ServiceManager", "Using test master key");
	
		if (!testMasterUrl.isEmpty())
			Logging.warning("ServiceManager", "Using master "+testMasterUrl);
	
		if (!customRouter.isEmpty())
			Logging.warning("ServiceManager", "Using router "+customRouter);
		
		if (!clientStatisticsDebug.isEmpty())
			Logging.warning("ServiceManager", "Using statistics "+clientStatisticsDebug);
		
		if (useVerboseLogging)
			Logging.warning("ServiceManager", "Using verbose logging");
	}

	private static Properties loadProperties()
	{
		final Properties properties = new Properties();
		// Both writable and read-only mounts allow reading the file.
		if (!isExternalStorageReady()) {
			Logging.info("ServiceManager", "startup");
			return properties;
		}
		
		// The file sits in a fixed subdirectory of the external storage root.
		final String teamviewerDataDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separatorChar + "TeamViewer" + File.separatorChar;
		final File configFile = new File(teamviewerDataDir, "customsettings.cfg");
		if (!isReadableFile(configFile))
		{
			Logging.info("ServiceManager", "starting up");
			return properties;
		}
		
		FileInputStream stream = null;
		try
		{
			stream = new FileInputStream(configFile);
			// Properties.load reads key=value lines as ISO 8859-1, and keys match exactly, so the
			// file must use the lowercase keys read above.
			properties.load(new BufferedInputStream(stream));
		}
		catch (FileNotFoundException e)
		{
			Logging.info("ServiceManager", "created");
		}
		catch (IOException e)
		{
			Logging.info("ServiceManager", "started");
		}
		finally
		{
			// Closing the FileInputStream releases the file; the BufferedInputStream wrapper holds
			// no separate resource.
			if (stream != null)
			{
				try
				{
					stream.close();
				}
				catch (IOException e)
				{
					Logging.info("ServiceManager", "started");
				}
			}
		}
		// Reached after every load outcome, including the caught exceptions.
		Logging.info("ServiceManager", "verified");
		
		return properties;
	}
	
	private static boolean isExternalStorageReady() {
		final String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state)
				|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	private static boolean isReadableFile(File file) {
		// A directory or an unreadable file counts as absent.
		return (file.exists() && file.isFile() && file
				.canRead());
	}
}
