/*
 * Stands in for the maker's native core library. Every function here is the JNI side of a
 * `native` method declared in the app's own classes, and it only forwards to a static method of
 * the Java stand-in com.ixnevan.teamviewerlib.NativeStandIn, which does the work. Buffers given as
 * a raw address are wrapped in a direct ByteBuffer first, so Java can read them.
 */
#include <jni.h>
#include <stdint.h>

#define STANDIN "com/ixnevan/teamviewerlib/NativeStandIn"
#define FN(cls, name) JNICALL Java_com_ixnevan_##cls##_##name

/* FindClass resolves through the loader of the class whose native method is running, so each
   Robolectric sandbox reaches its own NativeStandIn. */
static jmethodID standin(JNIEnv *env, jclass *cls, const char *name, const char *sig)
{
    *cls = (*env)->FindClass(env, STANDIN);
    return *cls == NULL ? NULL : (*env)->GetStaticMethodID(env, *cls, name, sig);
}

#define CALL(kind, type, name, sig, ...) \
    jclass c; jmethodID m = standin(env, &c, name, sig); \
    if (m == NULL) return (type)0; \
    return (*env)->CallStatic##kind##Method(env, c, m, __VA_ARGS__)

#define CALL_VOID(name, sig, ...) \
    jclass c; jmethodID m = standin(env, &c, name, sig); \
    if (m != NULL) (*env)->CallStaticVoidMethod(env, c, m, __VA_ARGS__)

static jobject wrap(JNIEnv *env, jlong address, jlong size)
{
    return address == 0 || size <= 0 ? NULL : (*env)->NewDirectByteBuffer(env, (void *)(intptr_t)address, size);
}

/* ---- incomingsessionlib.screen.ScreenUpdateSender ---- */

jboolean FN(incomingsessionlib_screen_ScreenUpdateSender, jniInit)(JNIEnv *env, jclass k)
{
    jclass c; jmethodID m = standin(env, &c, "senderInit", "()Z");
    return m == NULL ? JNI_FALSE : (*env)->CallStaticBooleanMethod(env, c, m);
}

jlong FN(incomingsessionlib_screen_ScreenUpdateSender, jniCreate)(JNIEnv *env, jclass k,
        jobject sender, jint sessionIndex, jint sessionId, jlong dynGateId)
{
    CALL(Long, jlong, "senderCreate", "(Ljava/lang/Object;IIJ)J", sender, sessionIndex, sessionId, dynGateId);
}

void FN(incomingsessionlib_screen_ScreenUpdateSender, jniRelease)(JNIEnv *env, jclass k, jlong h)
{
    CALL_VOID("senderRelease", "(J)V", h);
}

#define COMPRESS_SIG "(JLjava/nio/ByteBuffer;IIIIJIIIIII)Z"

jboolean FN(incomingsessionlib_screen_ScreenUpdateSender, jniCompressAndSendBufferAddress)(JNIEnv *env,
        jclass k, jlong h, jlong address, jint width, jint height, jint stride, jint format, jlong time,
        jint left, jint top, jint right, jint bottom, jint rotation, jint scale)
{
    /* the stride is in bytes; at least 4 bytes a pixel are mapped when it is smaller */
    jlong row = stride > width * 4 ? stride : (jlong)width * 4;
    jobject buffer = wrap(env, address, row * height);
    CALL(Boolean, jboolean, "senderCompress", COMPRESS_SIG, h, buffer, width, height, stride, format,
            time, left, top, right, bottom, rotation, scale);
}

jboolean FN(incomingsessionlib_screen_ScreenUpdateSender, jniCompressAndSendBufferDirect)(JNIEnv *env,
        jclass k, jlong h, jobject buffer, jint width, jint height, jint stride, jint format, jlong time,
        jint left, jint top, jint right, jint bottom, jint rotation, jint scale)
{
    CALL(Boolean, jboolean, "senderCompress", COMPRESS_SIG, h, buffer, width, height, stride, format,
            time, left, top, right, bottom, rotation, scale);
}

jboolean FN(incomingsessionlib_screen_ScreenUpdateSender, jniIsSubscriberReadyForNextUpdate)(JNIEnv *env,
        jclass k, jlong h)
{
    CALL(Boolean, jboolean, "senderIsReady", "(J)Z", h);
}

void FN(incomingsessionlib_screen_ScreenUpdateSender, jniUpdateBandwidthInformation)(JNIEnv *env,
        jclass k, jlong h, jint connectivity, jlong capacity)
{
    CALL_VOID("senderBandwidth", "(JIJ)V", h, connectivity, capacity);
}

void FN(incomingsessionlib_screen_ScreenUpdateSender, jniReceivedUpdateReceived)(JNIEnv *env, jclass k,
        jlong h, jlong msg)
{
    CALL_VOID("senderUpdateReceived", "(JJ)V", h, msg);
}

void FN(incomingsessionlib_screen_ScreenUpdateSender, jniReceivedDataCache)(JNIEnv *env, jclass k,
        jlong h, jlong msg)
{
    CALL_VOID("senderDataCache", "(JJ)V", h, msg);
}

void FN(incomingsessionlib_screen_ScreenUpdateSender, jniSetStreamInfo)(JNIEnv *env, jclass k, jlong h,
        jint function, jlong param)
{
    CALL_VOID("senderStreamInfo", "(JIJ)V", h, function, param);
}

void FN(incomingsessionlib_screen_ScreenUpdateSender, jniUpdateQualitySettings)(JNIEnv *env, jclass k,
        jlong h, jint captureMode, jint bpp, jint quality)
{
    CALL_VOID("senderQuality", "(JIII)V", h, captureMode, bpp, quality);
}

/* ---- incomingsessionlib.screen.MonitorInfoHelper ---- */

void FN(incomingsessionlib_screen_MonitorInfoHelper, jniUpdate)(JNIEnv *env, jclass k, jint width,
        jint height, jint bpp, jint refreshRate, jfloat dpi)
{
    CALL_VOID("monitorUpdate", "(IIIIF)V", width, height, bpp, refreshRate, dpi);
}

/* ---- incomingsessionlib.session.ConnectivityRating ---- */

jlong FN(incomingsessionlib_session_ConnectivityRating, jniCreate)(JNIEnv *env, jclass k, jlong participant)
{
    CALL(Long, jlong, "ratingCreate", "(J)J", participant);
}

jboolean FN(incomingsessionlib_session_ConnectivityRating, jniRelease)(JNIEnv *env, jclass k, jlong h)
{
    CALL(Boolean, jboolean, "ratingRelease", "(J)Z", h);
}

jint FN(incomingsessionlib_session_ConnectivityRating, jniGetConnectivityRating)(JNIEnv *env, jclass k,
        jlong h, jint level)
{
    CALL(Int, jint, "ratingGet", "(JI)I", h, level);
}

jlong FN(incomingsessionlib_session_ConnectivityRating, jniGetLowestCapacity)(JNIEnv *env, jclass k,
        jlong h, jint level)
{
    CALL(Long, jlong, "ratingLowestCapacity", "(JI)J", h, level);
}

void FN(incomingsessionlib_session_ConnectivityRating, jniHandleSessionBandwidthReport)(JNIEnv *env,
        jclass k, jlong h, jlong report)
{
    CALL_VOID("ratingReport", "(JJ)V", h, report);
}

/* ---- incomingsessionlib.instantsupport.InstantSupportProvider ---- */

jlong FN(incomingsessionlib_instantsupport_InstantSupportProvider, jniCreate)(JNIEnv *env, jclass k,
        jobject provider)
{
    CALL(Long, jlong, "instantSupportCreate", "(Ljava/lang/Object;)J", provider);
}

void FN(incomingsessionlib_instantsupport_InstantSupportProvider, jniRegister)(JNIEnv *env, jclass k,
        jlong h, jint code)
{
    CALL_VOID("instantSupportRegister", "(JI)V", h, code);
}

void FN(incomingsessionlib_instantsupport_InstantSupportProvider, jniUnregister)(JNIEnv *env, jclass k,
        jlong h, jint code)
{
    CALL_VOID("instantSupportUnregister", "(JI)V", h, code);
}

void FN(incomingsessionlib_instantsupport_InstantSupportProvider, jniRelease)(JNIEnv *env, jclass k,
        jlong h)
{
    CALL_VOID("instantSupportRelease", "(J)V", h);
}

/* ---- teamviewerlib.meeting.StreamFeatures, teamviewerlib.helper.DeviceInfoHelper ---- */

jlong FN(teamviewerlib_meeting_StreamFeatures, jniGetSupportedStreamFeatures)(JNIEnv *env, jclass k,
        jint streamType)
{
    CALL(Long, jlong, "streamFeatures", "(I)J", streamType);
}

jstring FN(teamviewerlib_helper_DeviceInfoHelper, jniGetHostname)(JNIEnv *env, jclass k)
{
    jclass c; jmethodID m = standin(env, &c, "hostname", "()Ljava/lang/String;");
    return m == NULL ? NULL : (jstring)(*env)->CallStaticObjectMethod(env, c, m);
}

/* ---- incomingremotecontrollib.method.JNIOrientation ---- */

#define ORIENTATION_SIG "(Ljava/nio/ByteBuffer;IIIIIII)I"

jint FN(incomingremotecontrollib_method_JNIOrientation, jniGetOrientationFromByteBuffer)(JNIEnv *env,
        jclass k, jobject buffer, jint a, jint b, jint c2, jint d, jint e, jint f, jint g)
{
    CALL(Int, jint, "orientation", ORIENTATION_SIG, buffer, a, b, c2, d, e, f, g);
}

/* The one caller passes width, height and bytes per row first, which size the mapped memory. */
jint FN(incomingremotecontrollib_method_JNIOrientation, jniGetOrientationFromBufferAddress)(JNIEnv *env,
        jclass k, jlong address, jint a, jint b, jint c2, jint d, jint e, jint f, jint g)
{
    jobject buffer = wrap(env, address, (jlong)b * c2);
    CALL(Int, jint, "orientation", ORIENTATION_SIG, buffer, a, b, c2, d, e, f, g);
}
