package com.ixnevan.incomingrcsharedlib.communication;

import android.os.IInterface;

/**
 * This is a binder interface that declares no methods of its own.
 */
public interface IAddonService2 extends IInterface
{
}
