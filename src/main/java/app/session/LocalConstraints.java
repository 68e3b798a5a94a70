/*
 * Measures the device once and exposes the results: screen diagonal, hardware menu key, OpenGL ES
 * 2.0 support, television mode, and whether a navigation bar and recent-apps support exist.
 * getInstance builds the single instance on first call, and the constructor takes every cached
 * value from the context in AndroidContext, so that context must be ready first. Navigation bar
 * and recents use TriState2 so a failed lookup reports Unknown instead of guessing. Screen size,
 * dpi and refresh rate are read fresh on each call.
 */
package app.session;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.ixnevan.corelib.logging.Logging;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LocalConstraints
{
	/**
	 * Diagonal in inches above which isTablet reports true.
	 */
	private final static double TABLET_BORDER_INCH = 6.5;
	private final double screenDiagonal;
	private final boolean hasHardwareMenuButton;
	private final TriState2 navigationBarState;
	private final TriState2 recentAppsState;
	private final boolean openGlEs2Supported;
	private final boolean androidTv;
	private static LocalConstraints instance = null;
	private int flags = 0;

	private LocalConstraints()
	{
		Context appContext = AndroidContext.getContext();
		screenDiagonal = computeScreenDiagonal(appContext);
		hasHardwareMenuButton = checkPermanentMenuKey(appContext);
		openGlEs2Supported = checkOpenGlEs2Support(appContext);
		androidTv = isAndroidTelevision(appContext);

		// From API 17 the window manager service is asked through reflection; older versions read
		// a system boolean resource instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			navigationBarState = queryHasNavigationBarViaReflection();
		}
		else
		{
			navigationBarState = queryHasNavigationBarResource();
		}

		// The recents resource is queried only from API 21; older versions get No.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			recentAppsState = queryHasRecents();
		}
		else
		{
			// Hard-coded behavior for older android versions
			recentAppsState = TriState2.No;
		}

		Logging.info("LocalConstraints", "ScreenDiagonal is " + screenDiagonal);
		Logging.info("LocalConstraints", "HardwareMenuButton is " + hasHardwareMenuButton);
		Logging.info("LocalConstraints", "AndroidTV is " + androidTv);
		Logging.info("LocalConstraints", "NavigationBar is " + navigationBarState.name());
		Logging.info("LocalConstraints", "RecentApps is " + recentAppsState.name());
	}

	/**
	 * Lazily built; later calls return the same instance, so its cached values never refresh.
	 */
	public static LocalConstraints getInstance()
	{
		if (instance == null)
		{
			instance = new LocalConstraints();
		}
		return instance;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static TriState2 queryHasRecents()
	{
		return queryBooleanResource("config_hasRecents");
	}

	private static TriState2 queryHasNavigationBarResource()
	{
		return queryBooleanResource("config_showNavigationBar");
	}

	/**
	 * Finds the identifier among system "bool" resources of package "android" and reads it through
	 * AndroidContext's resources. An unknown name makes getIdentifier return 0, whose lookup
	 * throws NotFoundException, so the result becomes Unknown rather than an exception.
	 */
	private static TriState2 queryBooleanResource(String identifier)
	{
		TriState2 result;
		try
		{
			Resources systemResources = Resources.getSystem();
			int resourceId = systemResources.getIdentifier(identifier, "bool", "android");
			boolean resource = AndroidContext.getResources().getBoolean(resourceId);
			result = resource ? TriState2.Yes : TriState2.No;
		}
		catch (Resources.NotFoundException ex)
		{
			Logging.error("LocalConstraints", "Could not find resource " + identifier);
			result = TriState2.Unknown;
		}
		return result;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private static TriState2 queryHasNavigationBarViaReflection()
	{
		try
		{
			// Calls the static WindowManagerGlobal.getWindowManagerService() and then
			// hasNavigationBar() on the returned service; any reflective failure is logged and
			// yields Unknown.
			Class<?> windowManagerGlobal = Class.forName("android.view.WindowManagerGlobal");
			Method getWindowManagerService = windowManagerGlobal.getDeclaredMethod("getWindowManagerService");
			Object windowManagerGlobalInstance = getWindowManagerService.invoke((Object) null);

			Class<?> iWindowManager = Class.forName("android.view.IWindowManager");
			Method hasNavigationBar = iWindowManager.getDeclaredMethod("hasNavigationBar");
			boolean hasNavigationBarFlag = (Boolean) hasNavigationBar.invoke(windowManagerGlobalInstance);

			return hasNavigationBarFlag ? TriState2.Yes : TriState2.No;
		}
		catch (ClassNotFoundException e)
		{
			Logging.error("LocalConstraints", "could not determine if the device has a navigation bar: ClassNotFoundException");
		}
		catch (NoSuchMethodException e)
		{
			Logging.error("LocalConstraints", "could not determine if the device has a navigation bar: NoSuchMethodException");
		}
		catch (InvocationTargetException e)
		{
			Logging.error("LocalConstraints",
					"could not determine if the device has a navigation bar: InvocationTargetException");
		}
		catch (IllegalAccessException e)
		{
			Logging.error("LocalConstraints",
					"could not determine if the device has a navigation bar: IllegalAccessException");
		}

		return TriState2.Unknown;
	}

	/**
	 * Each axis in inches is pixels over its dpi, and the diagonal follows Pythagoras: 1080x1920
	 * at 480 dpi gives sqrt(2.25² + 4²) ≈ 4.59. When xdpi differs from densityDpi by more than
	 * 25%, both axes use densityDpi instead; for example, xdpi 160 against densityDpi 480 is a
	 * ratio of 0.33, so the fallback applies.
	 */
	private final double computeScreenDiagonal(Context context)
	{
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		double dpWidth = displayMetrics.widthPixels / displayMetrics.xdpi;
		dpWidth *= dpWidth;
		double dpHeight = displayMetrics.heightPixels / displayMetrics.ydpi;
		dpHeight *= dpHeight;

		double xdpiError = Math.abs(displayMetrics.xdpi / displayMetrics.densityDpi);
		if (xdpiError > 1.25 || xdpiError < 0.75)
		{
			dpWidth = (double) displayMetrics.widthPixels / displayMetrics.densityDpi;
			dpWidth *= dpWidth;
			dpHeight = (double) displayMetrics.heightPixels / displayMetrics.densityDpi;
			dpHeight *= dpHeight;
		}

		return Math.sqrt(dpWidth + dpHeight);
	}

	public final boolean isTablet()
	{
		return screenDiagonal > TABLET_BORDER_INCH;
	}

	public final int getScreenWidth()
	{
		return AndroidContext.getResources().getDisplayMetrics().widthPixels;
	}

	public final int getScreenHeight()
	{
		return AndroidContext.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Mean of both axes: xdpi 400 and ydpi 420 give 410.
	 */
	public final float getAverageDpi()
	{
		DisplayMetrics displayMetrics = AndroidContext.getResources().getDisplayMetrics();
		return (displayMetrics.ydpi + displayMetrics.xdpi) / 2.0F;
	}

	public final boolean hasHardwareMenuButtonFlag()
	{
		return hasHardwareMenuButton;
	}

	private boolean checkPermanentMenuKey(Context context)
	{
		ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
		return viewConfiguration.hasPermanentMenuKey();
	}

	public final TriState2 getNavigationBarState()
	{
		return navigationBarState;
	}

	public TriState2 getRecentAppsState()
	{
		return recentAppsState;
	}

	/**
	 * From API 17 reads the full display size directly; below that it tries getRealSize by
	 * reflection and, if that fails, falls back to the display metrics width and height.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public final Point getRealScreenSize(Context context)
	{
		Point size = new Point();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			display.getRealSize(size);
		}
		else
		{
			boolean sizeOk = false;
			Class<?> displayClass = Display.class;
			try
			{
				Method getRawSize = displayClass.getMethod("getRealSize", new Class<?>[] { Point.class });
				getRawSize.invoke(display, new Object[] { size });
				sizeOk = true;
			}
			catch (NoSuchMethodException e)
			{
				Logging.error("LocalConstraints", "getRealScreenResolution: NoSuchMethod ");
			}
			catch (IllegalArgumentException e)
			{
				Logging.error("LocalConstraints", "getRealScreenResolution: IllegalArgumentException");
			}
			catch (IllegalAccessException e)
			{
				Logging.error("LocalConstraints", "getRealScreenResolution: IllegalAccessException");
			}
			catch (InvocationTargetException e)
			{
				Logging.error("LocalConstraints", "getRealScreenResolution: InvocationTargetException");
			}

			if (!sizeOk)
			{
				size.x = getScreenWidth();
				size.y = getScreenHeight();
			}
		}

		return size;
	}

	public final float getRefreshRate()
	{
		WindowManager windowManager = (WindowManager) AndroidContext.getSystemService(Context.WINDOW_SERVICE);
		return windowManager.getDefaultDisplay().getRefreshRate();
	}

	/**
	 * reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 and above means ES
	 * 2.0 or later. A missing service or configuration yields false.
	 */
	private final boolean checkOpenGlEs2Support(Context context)
	{
		boolean supported = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		if (am != null)
		{
			ConfigurationInfo confinfo = am.getDeviceConfigurationInfo();

			if (confinfo != null)
			{
				if (confinfo.reqGlEsVersion >= 0x20000)
					supported = true;
				else
					Logging.error("LocalConstraints", "!!! Device does not support OpenGL ES 2.0 !!!");
			}
			else
			{
				Logging.error("LocalConstraints", "error obtaining configuration");
			}

		}
		else
		{
			Logging.error("LocalConstraints", "error obtaining activity manager");
		}
		return supported;
	}

	/**
	 * Below API 13 always false; otherwise true only when the current UI mode type is television.
	 */
	@SuppressLint("InlinedApi")
	private boolean isAndroidTelevision(Context context)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
			return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
		}
		else
		{
			return false;
		}
	}

	public final boolean isAndroidTv()
	{
		return androidTv;
	}
}
