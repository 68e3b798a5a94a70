package com.ixnevan.incomingsessionlib.instantsupport;

import com.ixnevan.corelib.logging.Logging;

import java.util.concurrent.atomic.AtomicBoolean;

import app.session.CalledFromNative;
import app.session.InstantSupportCallback;
import app.session.RegistrationResult;
import app.session.SessionCloseReason;

/// <summary>
/// Registers and unregisters a session code through the native code and reports the results to a callback.
/// </summary>
public class InstantSupportProvider {
    /// <summary>
    /// Creates a new instance and registers the given session code.
    /// </summary>
    /// <param name="sessionCode">The session code to register with.</param>
    /// <param name="callback">A callback to get the registration and unregistration results.</param>
    /// <returns>The new instance that holds this registration.</returns>
    public static InstantSupportProvider create(int sessionCode, InstantSupportCallback callback)
    {
        // Registration follows construction at once, so the native handle exists before
        // jniRegister uses it. Results may come back through the native callbacks from then on.
        InstantSupportProvider provider = new InstantSupportProvider(sessionCode, callback);
        provider.register();
        return provider;
    }

    /// <summary>
    /// The session code to register.
    /// </summary>
    private final int m_sessionCode;

    /// <summary>
    /// The callback for results.
    /// </summary>
    private final InstantSupportCallback m_callback;

    /// <summary>
    /// The native handle of this provider.
    /// </summary>
    private final long m_nativeHandle;

    /// <summary>
    /// Set to <c>true</c> when the provider was released.
    /// </summary>
    private AtomicBoolean m_released = new AtomicBoolean(false);

    /// <summary>
    /// Creates the provider.
    /// </summary>
    private InstantSupportProvider(int sessionCode, InstantSupportCallback callback)
    {
        // Only a final field is assigned before the checks. A rejected argument throws before
        // jniCreate, so no native object is created.
        m_sessionCode = sessionCode;

        if (callback == null) {
            throw new IllegalArgumentException("Callback must not be null!");
        }
        // Zero is not accepted as a session code. Any other int, including negative values,
        // passes.
        if (sessionCode == 0) {
            throw new IllegalArgumentException("Invalid session code.");
        }

        m_callback = callback;
        // Passing this lets native code call the @CalledFromNative methods. The handle stays in
        // use until release.
        m_nativeHandle = jniCreate(this);
    }

    /// <summary>
    /// Releases the provider and destructs the related native code.
    /// </summary>
    public void release()
    {
        // compareAndSet lets only the first call, from any thread, free the native handle. Later
        // calls only log a warning.
        if (m_released.compareAndSet(false, true))
        {
            jniRelease(m_nativeHandle);
        }
        else
        {
            Logging.warning("InstantSupportProvider", "Provider is already released.");
        }
    }

    /// <summary>
    /// Registers the session code.
    /// </summary>
    private void register()
    {
        // There is no released check here because register is called only from create, before the
        // instance is handed out.
        Logging.info("InstantSupportProvider", "Registering session code " + m_sessionCode);
        jniRegister(m_nativeHandle, m_sessionCode);
    }

    /// <summary>
    /// Unregisters the session code.
    /// </summary>
    public void unregister()
    {
        // After release, the handle is no longer passed to native code and the call only logs.
        if (!m_released.get()) {
            Logging.info("InstantSupportProvider", "Unregistering session code " + m_sessionCode);
            jniUnregister(m_nativeHandle, m_sessionCode);
        } else {
            Logging.warning("InstantSupportProvider", "Unregistering failed. Provider is already released.");
        }
    }

    /// <summary>
    /// A result callback from registration.
    /// </summary>
    /// <param name="result">The result.</param>
    @CalledFromNative
    private void onRegistrationFinished(int result)
    {
        // The raw native code is mapped through fromCode, and the callback gets whatever fromCode
        // returns.
        RegistrationResult registrationResult = RegistrationResult.fromCode(result);
        m_callback.onRegistered(registrationResult);
    }

    /// <summary>
    /// A result callback from unregistration.
    /// </summary>
    /// <param name="result">The result.</param>    
    @CalledFromNative
    private void onUnregistrationFinished(int result)
    {
        RegistrationResult registrationResult = RegistrationResult.fromCode(result);
        m_callback.onUnregistered(registrationResult);
    }

    /// <summary>
    /// An error callback.
    /// </summary>
    /// <param name="errorCode">The error code.</param>    
    /// <param name="message">The error message or name.</param>    
    @CalledFromNative
    private void onInstantSupportError(int errorCode, String message)
    {
        SessionCloseReason error = SessionCloseReason.fromCode(errorCode);
        // The native message string is forwarded unchanged alongside the mapped error code.
        m_callback.onError(error, message);
    }

    /// <summary>
    /// Initializes the native code.
    /// </summary>
    /// <param name="providerInstance">The java instance to call back the results.</param>
    /// <returns>The created native handle.</returns>
    private static native long jniCreate(InstantSupportProvider providerInstance);

    /// <summary>
    /// Registers the session.
    /// </summary>    
    /// <param name="handle">The native handle.</param>
    /// <param name="sessionCode">The session code to register.</param>
    private static native void jniRegister(long handle, int sessionCode);

    /// <summary>
    /// Unregisters the session.
    /// </summary>    
    /// <param name="handle">The native handle.</param>
    /// <param name="sessionCode">The session code to unregister.</param>
    private static native void jniUnregister(long handle, int sessionCode);

    /// <summary>
    /// Destructs the native code.
    /// </summary>
    private static native void jniRelease(long handle);
}
