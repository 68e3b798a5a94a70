// Stands in for the maker's native core library behind the app's own `native` methods
// (ScreenUpdateSender, ConnectivityRating, InstantSupportProvider, MonitorInfoHelper,
// StreamFeatures, DeviceInfoHelper, JNIOrientation). The small C library built from
// stubs/native/standin.c (target/native/libqsstandin.so) forwards each JNI call to a static method
// here. The stand-in partner reads what the app hands the core through the public members below.
package com.ixnevan.teamviewerlib;

import android.graphics.Bitmap;

import com.ixnevan.corelib.logging.Logging;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import app.session.Connectivity;
import app.session.ConnectivityLevel;
import app.session.RegistrationResult;
import app.session.SessionCloseReason;

public final class NativeStandIn
{
    private static final String TAG = "NativeStandIn";

    private NativeStandIn()
    {
    }

    // ------------------------------------------------------------------ loading

    /** Set once the library is loaded into this class loader (each Robolectric sandbox has its own). */
    private static boolean loaded;

    /**
     * Loads the stand-in library once per class loader: from the path in the system property
     * qs.native.lib, else target/native/libqsstandin.so below the working directory. A library
     * binds to one class loader, so each loader loads its own temporary copy.
     */
    public static synchronized boolean load()
    {
        if (loaded)
        {
            return true;
        }
        File library = new File(System.getProperty("qs.native.lib", "target/native/libqsstandin.so"));
        try
        {
            File copy = File.createTempFile("qsstandin", ".so");
            copy.deleteOnExit();
            Files.copy(library.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.load(copy.getAbsolutePath());
            loaded = true;
        }
        catch (Exception | UnsatisfiedLinkError e)
        {
            Logging.error(TAG, "cannot load " + library.getAbsolutePath() + ": " + e);
        }
        return loaded;
    }

    // ------------------------------------------------------------------ handles and callbacks

    private static final AtomicLong nextHandle = new AtomicLong(1);

    /** Work the core does off the caller's thread: compressing frames and answering registrations. */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r ->
    {
        Thread thread = new Thread(r, "NativeStandIn");
        thread.setDaemon(true);
        return thread;
    });

    /** Calls a private callback of an app object, as the native core calls its @CalledFromNative methods. */
    private static void callBack(Object target, String name, Class<?>[] types, Object... args)
    {
        try
        {
            Method method = target.getClass().getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(target, args);
        }
        catch (Exception e)
        {
            Logging.error(TAG, "callback " + name + " failed: " + e);
        }
    }

    // ------------------------------------------------------------------ ScreenUpdateSender

    /** Receives each compressed screen frame. */
    public interface FrameSink
    {
        void onFrame(Frame frame);
    }

    /** One compressed screen update, with what the sender was told about quality and connectivity. */
    public static final class Frame
    {
        /** Size of the whole screen buffer. */
        public int screenWidth;
        public int screenHeight;
        /** The part that was compressed: the dirty rectangle, or the whole buffer if it has none. */
        public int left;
        public int top;
        public int width;
        public int height;
        public int scaleFactor;
        /** "image/jpeg", or "image/png" at quality 100. */
        public String mimeType;
        public byte[] data;
        /** Quality settings last given (-1 while none was given). */
        public int bitsPerPixel = -1;
        public int quality = -1;
        /** Connectivity last given with the bandwidth information. */
        public int connectivity;
    }

    private static volatile FrameSink frameSink;

    /** Sets the receiver of compressed frames (null: frames are compressed and dropped). */
    public static void setFrameSink(FrameSink sink)
    {
        frameSink = sink;
    }

    /** The state the core keeps per sender. */
    private static final class Sender
    {
        Object owner;
        final Frame settings = new Frame();
    }

    private static final Map<Long, Sender> senders = new ConcurrentHashMap<>();

    static boolean senderInit()
    {
        return true;
    }

    static long senderCreate(Object owner, int sessionIndex, int sessionId, long dynGateId)
    {
        Sender sender = new Sender();
        sender.owner = owner;
        long handle = nextHandle.getAndIncrement();
        senders.put(handle, sender);
        return handle;
    }

    static void senderRelease(long handle)
    {
        senders.remove(handle);
    }

    /**
     * Takes a frame: compresses it on the worker thread, hands it to the frame sink and then calls
     * the sender's onUpdateFinished. The buffer stays the caller's until then.
     */
    static boolean senderCompress(long handle, ByteBuffer buffer, int width, int height, int stride, int format,
            long time, int left, int top, int right, int bottom, int rotation, int scaleFactor)
    {
        Sender sender = senders.get(handle);
        int bytesPerPixel = bytesPerPixel(format, stride, width);
        if (sender == null || buffer == null || width <= 0 || height <= 0 || bytesPerPixel == 0)
        {
            return false;
        }
        // an empty or out-of-range dirty rectangle means the whole buffer
        if (left < 0 || top < 0 || right > width || bottom > height || left >= right || top >= bottom)
        {
            left = 0;
            top = 0;
            right = width;
            bottom = height;
        }
        Frame frame = new Frame();
        Frame s = sender.settings;
        synchronized (s)
        {
            frame.bitsPerPixel = s.bitsPerPixel;
            frame.quality = s.quality;
            frame.connectivity = s.connectivity;
        }
        frame.screenWidth = width;
        frame.screenHeight = height;
        frame.left = left;
        frame.top = top;
        frame.width = right - left;
        frame.height = bottom - top;
        frame.scaleFactor = scaleFactor;
        worker.execute(() ->
        {
            try
            {
                compress(frame, buffer, stride, bytesPerPixel);
                FrameSink sink = frameSink;
                if (sink != null)
                {
                    sink.onFrame(frame);
                }
            }
            catch (RuntimeException | LinkageError e)
            {
                Logging.error(TAG, "frame not sent: " + e);
            }
            finally
            {
                callBack(sender.owner, "onUpdateFinished", new Class<?>[0]);
            }
        });
        return true;
    }

    /** Bytes per pixel of a bit count (the sender passes ImageBuffer.getFormat()); other counts from the stride. */
    private static int bytesPerPixel(int bitsPerPixel, int stride, int width)
    {
        switch (bitsPerPixel)
        {
            case 32:
                return 4;
            case 24:
                return 3;
            case 16:
                return 2;
            default:
                int guess = width > 0 ? stride / width : 0;
                return guess == 4 || guess == 3 || guess == 2 ? guess : 0;
        }
    }

    /** Reads the frame's rectangle, reduces it to the colour depth asked for, and encodes it. */
    private static void compress(Frame frame, ByteBuffer buffer, int stride, int bytesPerPixel)
    {
        int[] pixels = new int[frame.width * frame.height];
        // 16 bits keep 5/6/5 bits of red/green/blue, 8 bits keep 3/3/2
        int mask = frame.bitsPerPixel > 0 && frame.bitsPerPixel <= 8 ? 0xE0E0C0
                : frame.bitsPerPixel > 8 && frame.bitsPerPixel <= 16 ? 0xF8FCF8 : 0xFFFFFF;
        for (int y = 0; y < frame.height; y++)
        {
            int row = (frame.top + y) * stride + frame.left * bytesPerPixel;
            for (int x = 0; x < frame.width; x++)
            {
                int i = row + x * bytesPerPixel;
                int rgb;
                if (bytesPerPixel == 2)
                {
                    int v = (buffer.get(i) & 0xFF) | (buffer.get(i + 1) & 0xFF) << 8;
                    rgb = (v >> 11 & 0x1F) << 19 | (v >> 5 & 0x3F) << 10 | (v & 0x1F) << 3;
                }
                else
                {
                    rgb = (buffer.get(i) & 0xFF) << 16 | (buffer.get(i + 1) & 0xFF) << 8 | buffer.get(i + 2) & 0xFF;
                }
                pixels[y * frame.width + x] = 0xFF000000 | rgb & mask;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, frame.width, frame.height, Bitmap.Config.ARGB_8888);
        boolean lossless = frame.quality >= 100;
        int jpegQuality = frame.quality > 0 && frame.quality < 100 ? frame.quality : 80;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(lossless ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, jpegQuality, out);
        bitmap.recycle();
        frame.mimeType = lossless ? "image/png" : "image/jpeg";
        frame.data = out.toByteArray();
    }

    /** The subscriber takes every update the stand-in core sends. */
    static boolean senderIsReady(long handle)
    {
        return true;
    }

    static void senderBandwidth(long handle, int connectivity, long capacity)
    {
        Sender sender = senders.get(handle);
        if (sender != null)
        {
            synchronized (sender.settings)
            {
                sender.settings.connectivity = connectivity;
            }
        }
    }

    /** Acknowledged updates, data cache requests and stream info change nothing the stand-in core sends. */
    static void senderUpdateReceived(long handle, long message)
    {
    }

    static void senderDataCache(long handle, long message)
    {
    }

    static void senderStreamInfo(long handle, int function, long param)
    {
    }

    static void senderQuality(long handle, int captureMode, int bitsPerPixel, int quality)
    {
        Sender sender = senders.get(handle);
        if (sender != null)
        {
            synchronized (sender.settings)
            {
                sender.settings.bitsPerPixel = bitsPerPixel;
                sender.settings.quality = quality;
            }
        }
    }

    // ------------------------------------------------------------------ MonitorInfoHelper

    /** The stand-in core keeps nothing of the screen MonitorInfoHelper reports. */
    static void monitorUpdate(int width, int height, int bitsPerPixel, int refreshRate, float dpi)
    {
    }

    // ------------------------------------------------------------------ DeviceInfoHelper, StreamFeatures

    static String hostname()
    {
        try
        {
            return InetAddress.getLocalHost().getHostName();
        }
        catch (Exception e)
        {
            return "localhost";
        }
    }

    /** Stream feature bits the stand-in core supports, the same for every stream type. */
    public static final long STREAM_FEATURES = 0xFL;

    static long streamFeatures(int streamType)
    {
        return STREAM_FEATURES;
    }

    // ------------------------------------------------------------------ ConnectivityRating

    /** Report capacities handed over under a report handle, until the rating takes them. */
    private static final Map<Long, Long> bandwidthReports = new ConcurrentHashMap<>();

    private static final Map<Long, List<Long>> ratings = new ConcurrentHashMap<>();

    /**
     * Gives the capacity (bytes a second) a bandwidth report carries. The partner calls this with
     * the report's native handle before the report reaches ConnectivityRating.handleCommand.
     */
    public static void putBandwidthReport(long reportHandle, long capacity)
    {
        bandwidthReports.put(reportHandle, capacity);
    }

    static long ratingCreate(long participantId)
    {
        long handle = nextHandle.getAndIncrement();
        ratings.put(handle, new ArrayList<>());
        return handle;
    }

    static boolean ratingRelease(long handle)
    {
        return ratings.remove(handle) != null;
    }

    static void ratingReport(long handle, long report)
    {
        List<Long> capacities = ratings.get(handle);
        Long capacity = bandwidthReports.remove(report);
        if (capacities != null && capacity != null)
        {
            synchronized (capacities)
            {
                capacities.add(capacity);
            }
        }
    }

    /** The capacity at a ConnectivityLevel: the Lowest or Highest of the reports, else their Average. */
    static long ratingLowestCapacity(long handle, int level)
    {
        List<Long> capacities = ratings.get(handle);
        if (capacities == null)
        {
            return 0;
        }
        synchronized (capacities)
        {
            if (capacities.isEmpty())
            {
                return 0;
            }
            long sum = 0;
            long lowest = Long.MAX_VALUE;
            long highest = 0;
            for (long capacity : capacities)
            {
                sum += capacity;
                lowest = Math.min(lowest, capacity);
                highest = Math.max(highest, capacity);
            }
            return level == ConnectivityLevel.Lowest.getValue() ? lowest
                    : level == ConnectivityLevel.Highest.getValue() ? highest : sum / capacities.size();
        }
    }

    /**
     * The Connectivity by the capacity of the reports at the level asked, in bytes a second:
     * Unknown with none yet, Bad below 16 KB/s, Medium below 128 KB/s, Good above.
     */
    static int ratingGet(long handle, int level)
    {
        List<Long> capacities = ratings.get(handle);
        if (capacities == null || capacities.isEmpty())
        {
            return Connectivity.UnknownConnectivity.getLevel();
        }
        long capacity = ratingLowestCapacity(handle, level);
        Connectivity rating = capacity < 16 * 1024 ? Connectivity.BadConnectivity
                : capacity < 128 * 1024 ? Connectivity.MediumConnectivity : Connectivity.GoodConnectivity;
        return rating.getLevel();
    }

    // ------------------------------------------------------------------ InstantSupportProvider

    private static final Map<Long, Object> providers = new ConcurrentHashMap<>();
    /** Registered session code -> provider handle. */
    private static final Map<Integer, Long> sessionCodes = new ConcurrentHashMap<>();

    static long instantSupportCreate(Object provider)
    {
        long handle = nextHandle.getAndIncrement();
        providers.put(handle, provider);
        return handle;
    }

    /**
     * A session code has 8 to 10 decimal digits (InstantSupportHelper.parseSessionCode); a shorter
     * one is unknown and reported as an error. A code held by another provider fails to register.
     */
    static void instantSupportRegister(long handle, int code)
    {
        worker.execute(() ->
        {
            // the servers answer a network round trip after the request, when the screen that
            // asked is up
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
            Object provider = providers.get(handle);
            if (provider == null)
            {
                return;
            }
            if (code < 10000000)
            {
                callBack(provider, "onInstantSupportError", new Class<?>[] { int.class, String.class },
                        SessionCloseReason.IDInvalid.getCode(), "unknown session code " + code);
            }
            else if (sessionCodes.putIfAbsent(code, handle) != null)
            {
                callBack(provider, "onRegistrationFinished", new Class<?>[] { int.class },
                        RegistrationResult.Failed.getCode());
            }
            else
            {
                callBack(provider, "onRegistrationFinished", new Class<?>[] { int.class },
                        RegistrationResult.Success.getCode());
            }
        });
    }

    static void instantSupportUnregister(long handle, int code)
    {
        worker.execute(() ->
        {
            Object provider = providers.get(handle);
            if (provider == null)
            {
                return;
            }
            boolean removed = sessionCodes.remove(code, handle);
            callBack(provider, "onUnregistrationFinished", new Class<?>[] { int.class },
                    (removed ? RegistrationResult.Success : RegistrationResult.Failed).getCode());
        });
    }

    static void instantSupportRelease(long handle)
    {
        providers.remove(handle);
        sessionCodes.values().remove(handle);
    }

    /** The session codes registered now, for the partner to connect to. */
    public static Set<Integer> getRegisteredSessionCodes()
    {
        return new TreeSet<>(sessionCodes.keySet());
    }

    // ------------------------------------------------------------------ JNIOrientation

    /**
     * Finds which edge of the screen image holds the status bar, taken as the edge whose probe
     * lines are darkest, by at least 16 of 255 over the next darkest. The one caller
     * (OrientationRecognizer) passes the image width, height and bytes per row (4 bytes a pixel),
     * then four probe depths in pixels from each edge. Returns the rotation that puts that edge
     * on top (top 0, right 1, bottom 2, left 3), or -1 for an invalid buffer or no clear edge.
     */
    static int orientation(ByteBuffer buffer, int width, int height, int stride, int d1, int d2, int d3, int d4)
    {
        int[] depths = { d1, d2, d3, d4 };
        if (buffer == null || width <= 0 || height <= 0 || stride < width * 4
                || buffer.capacity() < (long)stride * height)
        {
            return -1;
        }
        double[] means = new double[4];
        for (int edge = 0; edge < 4; edge++)
        {
            long sum = 0;
            int count = 0;
            for (int depth : depths)
            {
                if (depth < 0 || depth >= Math.min(width, height))
                {
                    return -1;
                }
                int length = edge % 2 == 0 ? width : height;
                for (int i = 0; i < length; i += 4)
                {
                    int x = edge == 0 || edge == 2 ? i : edge == 1 ? width - 1 - depth : depth;
                    int y = edge == 1 || edge == 3 ? i : edge == 0 ? depth : height - 1 - depth;
                    int p = y * stride + x * 4;
                    sum += (buffer.get(p) & 0xFF) + (buffer.get(p + 1) & 0xFF) + (buffer.get(p + 2) & 0xFF);
                    count += 3;
                }
            }
            means[edge] = (double)sum / count;
        }
        int darkest = 0;
        for (int edge = 1; edge < 4; edge++)
        {
            if (means[edge] < means[darkest])
            {
                darkest = edge;
            }
        }
        for (int edge = 0; edge < 4; edge++)
        {
            if (edge != darkest && means[edge] - means[darkest] < 16)
            {
                return -1;
            }
        }
        return darkest;
    }
}
