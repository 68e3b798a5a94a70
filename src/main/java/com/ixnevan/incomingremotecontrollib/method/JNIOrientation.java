package com.ixnevan.incomingremotecontrollib.method;

import com.ixnevan.corelib.logging.Logging;

import java.nio.ByteBuffer;

import app.session.ImageBuffer;

/// <summary>
/// Helper to determine the orientation.
/// </summary>
public class JNIOrientation
{

    /// <summary>
    /// Gets the orientation.
    /// </summary>
    /// <param name="buffer">The buffer.</param>
    /// <param name="top">The top.</param>
    /// <param name="left">The left.</param>
    /// <param name="right">The right.</param>
    /// <param name="bottom">The bottom.</param>
    /// <param name="height">The height.</param>
    /// <param name="width">The width.</param>
    /// <param name="subSample">The sub sample.</param>
    /// <returns>The orientation, or -1 for an invalid buffer.</returns>
    public static final int getOrientation(ImageBuffer buffer, int top, int left, int right, int bottom, int height, int width, int subSample)
    {
        int nResult = -1;
        // Address-based buffers are checked first. A buffer that reports both kinds takes the
        // address path.
        if (buffer.isAddressBased())
        {
            // All position and size arguments are passed to native code unchanged, with no range
            // checks in Java.
            nResult = jniGetOrientationFromBufferAddress(buffer.getBufferAddress(), top, left, right, bottom, height, width, subSample);
        }
        else if (buffer.isDirect())
        {
            nResult = jniGetOrientationFromByteBuffer(buffer.getDirectBuffer(), top, left, right, bottom, height, width, subSample);
        }
        else
        {
            // A buffer of neither kind never reaches native code, and the caller gets -1.
            Logging.error("JNIOrientation", "invalid buffer");
        }
        return nResult;
    }

    private static native int jniGetOrientationFromByteBuffer(ByteBuffer buffer, int top, int left, int right, int bottom, int height, int width, int subSample);

    private static native int jniGetOrientationFromBufferAddress(long bufferAddress, int top, int left, int right, int bottom, int height, int width, int subSample);
}
