package com.ixnevan.incomingsessionlib.screen;

import android.os.Message;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.incomingsessionlib.session.ConnectivityRating;
import com.ixnevan.teamviewerlib.settings.Settings;
import com.ixnevan.teamviewerlib.swig.tvhelper.ParticipantIdentifier;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.session.CalledFromNative;
import app.session.CaptureMode;
import app.session.CommandMessage;
import app.session.Connectivity;
import app.session.ConnectivityLevel;
import app.session.DensityScale;
import app.session.GrabMethod;
import app.session.ImageBuffer;
import app.session.LocalConstraints;
import app.session.MessageHandler;
import app.session.OwnerType;
import app.session.ScreenQualitySettings;
import app.session.ScreenCaptureController;
import app.session.ServerSetting;
import app.session.Throttle;

/**
 * Thread that grabs screen images and passes them to the native sender for compression and
 * sending.
 */
public class ScreenUpdateSender extends Thread
{
    static
    {
        // Native setup runs once per class load, before any constructor can call jniCreate.
        jniInit();
    }

    /** Time of the last update. */
    private long lastUpdateTime;

    /** Monitor used to wait for the native update finished callback. */
    private final Object updateFinishedMonitor = new Object();

    /** Condition for update */
    private final Lock lock = new ReentrantLock();
    /**
     * This is signalled when the subscriber acknowledges an update and on shutdown. Either one
     * wakes run from awaitUninterruptibly.
     */
    private final Condition updateReady = lock.newCondition();

    /** True if the client supports scaling. */
    private volatile boolean scalingSupported;

    /** Requested quality settings. */
    private final AtomicReference pendingQuality;

    /** Limits the rate of grabbed frames. */
    private final Throttle throttle;

    /** The grab method used to query for the current screen. */
    private final ScreenCaptureController grabMethod;

    /** Last grabbed image buffer. */
    private ImageBuffer currentBuffer;

    /** Name of this thread. */
    private final static String ThreadName = "ScreenUpdateSender";

    /** Native handle of the sender. */
    private final long nativeHandle;

    /** Average screen density. */
    private final float scale;

    /**
     * The connectivity rating, evaluated for every send attempt.
     */
    private final ConnectivityRating connectivity;

    /**
     * The flag is volatile because shutdown writes it from another thread while run polls it.
     */
    private volatile boolean stopRequested = false;

    /**
     * Time of the most recent frame being sent.
     */
    private long lastSendTime = 0;

    /**
     * Message handler that receives status messages; may be null.
     */
    private MessageHandler messageHandler;

    /**
     * Creates a new sender.
     * 
     * @param grabMethod
     *            the grab method
     * @param sessionIndex
     *            the session index
     * @param connectivity
     *            the connectivity
     * @param participantId
     *            the participant id of the receiver
     */
    public ScreenUpdateSender(ScreenCaptureController grabMethod, int sessionIndex,
            ConnectivityRating connectivity, ParticipantIdentifier participantId)
    {
        // The reference holds at most one pending QualitySettings. A newer setQuality replaces one
        // that has not yet been applied.
        this.pendingQuality = new AtomicReference();

        setName(ScreenUpdateSender.ThreadName);
        // The native sender gets this object so it can call onUpdateFinished after each frame is
        // compressed and sent.
        this.nativeHandle =
                jniCreate(this, sessionIndex, participantId.getSessionID(),
                        participantId.getDynGateID());

        this.grabMethod = grabMethod;
        this.connectivity = connectivity;

        LocalConstraints constraints = LocalConstraints.getInstance();
        this.scale = constraints.getAverageDpi();

        GrabMethod method = grabMethod.getGrabMethod();
        // The throttle mode is fixed here from the capture mode at construction. A later change of
        // grab method does not alter it.
        this.throttle =
                new Throttle(method.getCaptureMode() == CaptureMode.VirtualDisplay);

        Logging.debug(ThreadName, "Created screen update sender. Scaling features: "
                + method.getFlags());
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Thread#start()
     */
    @Override
    public synchronized void start()
    {
        Logging.info(ThreadName, "Starting screen update sender");

        // Monitor info is pushed after the thread has started, so the native side learns the
        // screen size even before the first grab.
        super.start();
        MonitorInfoHelper.update();
    }

    /**
     * Shuts down the screen update. Cannot be undone.
     */
    public void shutdown()
    {
        // stop the polling thread
        stopRequested = true;

        Logging.info(ThreadName, "Shut down screen update sender.");

        // The signal wakes run if it is parked in awaitUninterruptibly, which setting
        // stopRequested alone cannot do. The lock is held, as a Condition requires.
        lock.lock();
        try
        {
            updateReady.signal();
        }
        finally
        {
            lock.unlock();
        }

        if (messageHandler != null)
        {
            // send a stop message to the handler
            Message message = messageHandler.obtainMessage(1);
            messageHandler.sendMessage(message);
        }

        // join waits until run has returned. The native handle is freed in finally only on this
        // path, so later calls must not use it.
        if (!this.isInterrupted())
        {
            try
            {
                // wait until thread has terminated
                join();
            }
            catch (InterruptedException e)
            {
                Logging.error(ThreadName, "Failed to wait for completion");
            }
            finally
            {
                jniRelease(nativeHandle);
            }
        }
    }

    /**
     * Called when a specific update was received by the subscriber.
     * 
     * @param msg
     *            the CommandMessage
     */
    public void onUpdateReceived(CommandMessage msg)
    {
        lock.lock();

        try
        {
            // The native update and the signal happen under the same lock as run's readiness check
            // and await, so a signal cannot slip in between the two.
            jniReceivedUpdateReceived(nativeHandle, msg.getHandle());
            updateReady.signal();
        }
        finally
        {
            lock.unlock();
        }
    }

    /**
     * Called when a data cache request is received by the subscriber.
     * 
     * @param msg
     *            the CommandMessage
     */
    public void onDataCacheReceived(CommandMessage msg)
    {
        jniReceivedDataCache(nativeHandle, msg.getHandle());
    }

    /**
     * Signals that the subscriber supports scaling.
     * 
     * @param supported
     *            <code>true</code> if and only if scaling is supported
     */
    public void setScalingSupported(boolean supported)
    {
        Logging.debug(ThreadName, "Client supports scaling: " + supported);
        scalingSupported = supported;
    }

    /**
     * Sets the stream info in the native sender.
     * 
     * @param functionCode
     *            The function code controlling the type of prioritization.
     * @param prio
     *            The priority value.
     */
    public void setStreamInfo(int functionCode, long prio)
    {
        jniSetStreamInfo(nativeHandle, functionCode, prio);
    }

    /**
     * Sets the quality to be applied on the next grab. Can be invoked from any thread.
     * 
     * @param settings
     *            The quality settings.
     */
    public void setQuality(ScreenQualitySettings settings)
    {
        // Settings take effect on the sender thread during the next compressFrame, not in this
        // call.
        pendingQuality.set(settings);
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        while (!stopRequested)
        {
            // The monitor is held from submission until wait, so onUpdateFinished cannot notify
            // before the wait begins. wait releases the monitor while blocked.
            synchronized (updateFinishedMonitor)
            {
                boolean compressed = compressFrame();
                if (compressed)
                {
                    try
                    {
                        // wait until its compressed and sent
                        updateFinishedMonitor.wait();
                    }
                    catch (InterruptedException e)
                    {
                        Logging.error(ThreadName,
                                "Interrupted during wait for compression complete.");
                        return;
                    }
                    finally
                    {
                        // This runs on a normal wake and on interrupt alike, so the throttle is
                        // released and the buffer reference dropped on both paths.
                        throttle.release();
                        currentBuffer = null;
                    }
                }
            }

            // stopRequested is rechecked after every blocking step, so shutdown does not cause
            // another grab.
            if (stopRequested)
            {
                break;
            }

            try
            {
                // wait until a new frame can be sent
                throttle.awaitNextUpdate();
            }
            catch (InterruptedException e)
            {
                Logging.error(ThreadName, "Interrupted during wait for next update.");
                return;
            }

            if (stopRequested)
            {
                break;
            }

            lock.lock();
            try
            {
                if (!isSubscriberReady())
                {
                    Logging.info(ThreadName, "Waiting until subscriber is ready for the next update");
                    // Only onUpdateReceived or shutdown signal this condition. The readiness check
                    // is not repeated after waking; the loop goes on to the next frame.
                    updateReady.awaitUninterruptibly();
                }
            }
            finally
            {
                lock.unlock();
            }
        }

    }

    /**
     * Compresses and sends a frame.
     * 
     * @return <code>true</code> if a frame was successfully submitted for background
     *         compression&sending, <code>false</code> otherwise
     */
    private boolean compressFrame()
    {
        // This local shadows the field of the same name; the field is the controller, and this is
        // its current method.
        GrabMethod grabMethod = this.grabMethod.getGrabMethod();
        if (grabMethod == null)
        {
            Logging.warning(ThreadName, "Cannot create ScreenUpdate: Grabmethod is null");
            return false;
        }

        throttle.beginFrame();

        long currentPolling = System.currentTimeMillis();
        // getAndSet(null) consumes the pending settings, so each one is applied exactly once.
        ScreenQualitySettings newQuality = (ScreenQualitySettings)pendingQuality.getAndSet(null);

        if (newQuality != null)
        {
            applyQuality(grabMethod, newQuality);
        }

        currentBuffer = grabMethod.getImageBuffer();
        if (currentBuffer == null)
        {
            // With no image, run skips the wait for onUpdateFinished and goes straight to the
            // throttle.
            return false;
        }

        // screen might have been resized, we need to propagate the new size to the plugins
        MonitorInfoHelper.update();

        // Send bandwidth measurements to plugins
        updateBandwidth();

        if (messageHandler != null)
        {
            // send a status update to the message handler
            Message message = messageHandler.obtainMessage(2);
            messageHandler.sendMessage(message);
        }

        // lastSendTime is set before submission, so it changes even when compression then fails.
        lastSendTime = currentPolling;
        if (currentBuffer.isAddressBased())
        {
            long bufferAddress = currentBuffer.getBufferAddress();
            // A zero address is rejected here and never passed to native code.
            if (bufferAddress == 0)
            {
                Logging.error(ThreadName, "Invalid buffer address.");
            }
            else if (jniCompressAndSendBufferAddress(nativeHandle, bufferAddress,
                    currentBuffer.getWidth(), currentBuffer.getHeight(),
                    currentBuffer.getRowStride(), currentBuffer.getFormat(),
                    System.currentTimeMillis(), currentBuffer.getDirtyRect().left,
                    currentBuffer.getDirtyRect().top, currentBuffer.getDirtyRect().right,
                    currentBuffer.getDirtyRect().bottom, currentBuffer.getRotation(),
                    currentBuffer.getScaleFactor()))
            {
                // On true, the buffer is in use by native code until onUpdateFinished.
                // currentBuffer keeps it referenced until then.
                return true;
            }
            else
            {
                Logging.error(ThreadName,
                        "Failed to start compression with addressed ImageBuffer.");
            }
        }
        else if (currentBuffer.isDirect())
        {
            ByteBuffer buffer = currentBuffer.getDirectBuffer();
            if (buffer == null)
            {
                Logging.error(ThreadName, "Buffer is empty or not direct.");
            }
            else if (jniCompressAndSendBufferDirect(nativeHandle, buffer,
                    currentBuffer.getWidth(), currentBuffer.getHeight(),
                    currentBuffer.getRowStride(), currentBuffer.getFormat(),
                    System.currentTimeMillis(), currentBuffer.getDirtyRect().left,
                    currentBuffer.getDirtyRect().top, currentBuffer.getDirtyRect().right,
                    currentBuffer.getDirtyRect().bottom, currentBuffer.getRotation(),
                    currentBuffer.getScaleFactor()))
            {
                return true;
            }
            else
            {
                Logging.error(ThreadName, "Failed to start compression with direct ImageBuffer.");
            }
        }

        // Every failure returns false, so run never waits for a callback that a failed submission
        // would not deliver.
        return false;
    }

    /**
     * Returns whether the subscriber is ready for the next screen update.
     * 
     * @return True if the subscriber is ready, False otherwise.
     */
    private boolean isSubscriberReady()
    {
        return jniIsSubscriberReadyForNextUpdate(nativeHandle);
    }

    /**
     * Updates the bandwidth notification to the plugins.
     */
    private void updateBandwidth()
    {

        Connectivity c = connectivity.getRating(ConnectivityLevel.Average);
        long avrgCapacity = connectivity.getLowestCapacity(ConnectivityLevel.Average);
        jniUpdateBandwidthInformation(nativeHandle, c.getLevel(), avrgCapacity);
    }

    private void applyQuality(GrabMethod grabMethod, ScreenQualitySettings newQuality)
    {
        Logging.debug(ThreadName, "Updating quality (mode=" + newQuality.captureMode.getCode() + ", bpp="
                + newQuality.bitsPerPixel + ", q=" + newQuality.quality + ", move="
                + newQuality.moveDetection + ")");

        // bit 0 of the flags marks scaling support of the grab method
        boolean scalingAvailable =
                (grabMethod.getFlags() & 1L) == 1L;

        // Scaling is turned on only when the client, the settings and the grab method all allow
        // it. When the grab method cannot scale, setScaling is not called at all.
        if (scalingSupported && newQuality.scalingAllowed && scalingAvailable)
        {
            // determine factor
            DensityScale factor = DensityScale.forDensity(this.scale);
            Logging.debug(ThreadName, "Scaling changed to " + factor.numerator + "/"
                    + factor.denominator);
            grabMethod.setScaling(factor);
        }
        else if (scalingAvailable)
        {
            // scaling forbidden
            Logging.debug(ThreadName, "Scaling disabled");
            grabMethod.setScaling(null);
        }

        // Move detection is stored in the client settings, not sent through
        // jniUpdateQualitySettings.
        Settings.setValue(OwnerType.CLIENT, ServerSetting.P_MOVE_DETECTION, newQuality.moveDetection);
        jniUpdateQualitySettings(nativeHandle, newQuality.captureMode.getCode(),
                newQuality.bitsPerPixel, newQuality.quality);
    }

    @CalledFromNative
    private void onUpdateFinished()
    {
        // notifyAll runs under the monitor that run keeps until it waits, so the notification is
        // not lost.
        synchronized (updateFinishedMonitor)
        {
            lastUpdateTime = System.currentTimeMillis();
            updateFinishedMonitor.notifyAll();
        }
    }

    private static native long jniCreate(ScreenUpdateSender obj, int sessionIndex, int sessionID,
            long dynGateID);

    private static native void jniRelease(long nativeHandle);

    private static native boolean jniInit();

    private static native boolean jniCompressAndSendBufferAddress(long nativeHandle,
            long bufferAddress, int width, int height, int bufferWidth, int bpp, long time,
            int dirtyRectLeft, int dirtyRectTop, int dirtyRectRight, int dirtyRectBottom,
            int rotation, int scaleFactor);

    private static native boolean jniCompressAndSendBufferDirect(long nativeHandle,
            java.nio.ByteBuffer buffer, int width, int height, int bufferWidth, int bpp, long time,
            int dirtyRectLeft, int dirtyRectTop, int dirtyRectRight, int dirtyRectBottom,
            int rotation, int scaleFactor);

    private static native boolean jniIsSubscriberReadyForNextUpdate(long nativeHandle);

    private static native void jniUpdateBandwidthInformation(long nativeHandle,
            int connectivityIndex, long bandwidthInformation);

    private static native void jniReceivedUpdateReceived(long nativeHandle, long msg);

    private static native void jniReceivedDataCache(long nativeHandle, long msg);

    /**
     * Sets the stream info.
     * 
     * @param nativeHandle
     *            the native handle
     * @param conCode
     *            the function code
     * @param streamParam
     *            the stream parameter
     */
    private static native void jniSetStreamInfo(long nativeHandle, int conCode, long streamParam);

    /**
     * The bppIndex and qualityIndex parameters receive QualitySettings.bitsPerPixel and quality as
     * they are.
     */
    private static native void jniUpdateQualitySettings(long nativeHandle, int captureMode,
            int bppIndex, int qualityIndex);
}
