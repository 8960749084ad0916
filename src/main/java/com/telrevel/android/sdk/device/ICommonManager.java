/*
 * Defines a Binder interface of 28 remote calls that read or set int and boolean values and fetch
 * one list, with a nested Stub for the service side and a private Proxy for the client side. A
 * client passes an IBinder to Stub.asInterface and gets either the in-process Stub itself or a
 * Proxy wrapping the binder. Each Proxy method writes the interface token and any argument into a
 * request Parcel, sends it with a fixed transaction code, then reads an exception header and the
 * result from the reply. Stub.onTransact reverses this: it checks the token, reads the argument,
 * calls the concrete implementation, and writes a no-exception header followed by the result.
 * Booleans always travel as ints, 1 for true and 0 for false, and a nonzero int is read back as
 * true.
 */
package com.telrevel.android.sdk.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method declares RemoteException because a caller may be holding a Proxy, where each call
 * crosses a process boundary and can fail in transport.
 */
public interface ICommonManager extends IInterface
{

    /**
     * A service subclasses this and supplies the 28 method bodies; Binder then routes each
     * incoming transaction to onTransact, which dispatches to those bodies on the binder thread
     * that received the call.
     */
    abstract class Stub extends Binder implements ICommonManager
    {

        /**
         * Interface token; the same text is repeated as a literal in the constructor, in every
         * Proxy call and in every enforceInterface check, so all of them must change together or
         * calls will be refused.
         */
        private static final String DESCRIPTOR = "com.telrevel.android.sdk.device.ICommonManager";
        /**
         * One code per interface method, 1 to 28; the Proxy passes these numbers as literals to
         * transact and onTransact matches them as literal cases, so a code must be changed in both
         * places at once.
         */
        static final int TRANSACTION_getCurHdmiTxMode = 28;
        static final int TRANSACTION_getEyeProtectionMode = 2;
        static final int TRANSACTION_getNoEventEnable = 8;
        static final int TRANSACTION_getNoEventTime = 10;
        static final int TRANSACTION_getNoSignalEnable = 4;
        static final int TRANSACTION_getNoSignalTime = 6;
        static final int TRANSACTION_getShowTempEnable = 18;
        static final int TRANSACTION_getShowTempMode = 20;
        static final int TRANSACTION_getSleepModeEnable = 12;
        static final int TRANSACTION_getSleepModeTime = 14;
        static final int TRANSACTION_getSupportHDMITxList = 26;
        static final int TRANSACTION_isNoAndroidStatus = 22;
        static final int TRANSACTION_isSupportHDMITx = 25;
        static final int TRANSACTION_isSystemSleep = 16;
        static final int TRANSACTION_isSystemVitrualStandby = 24;
        static final int TRANSACTION_setEyeProtectionMode = 1;
        static final int TRANSACTION_setHdmiTxMode = 27;
        static final int TRANSACTION_setNoAndroidStatus = 21;
        static final int TRANSACTION_setNoEventEnable = 7;
        static final int TRANSACTION_setNoEventTime = 9;
        static final int TRANSACTION_setNoSignalEnable = 3;
        static final int TRANSACTION_setNoSignalTime = 5;
        static final int TRANSACTION_setShowTempEnable = 17;
        static final int TRANSACTION_setShowTempMode = 19;
        static final int TRANSACTION_setSleepModeEnable = 11;
        static final int TRANSACTION_setSleepModeTime = 13;
        static final int TRANSACTION_setSystemVitrualStandby = 23;
        static final int TRANSACTION_startSystemSleep = 15;

        /**
         * Creating a Stub makes it usable both in process and, once handed out as an IBinder,
         * across processes.
         */
        public Stub()
        {
            // Registers this object under the descriptor so queryLocalInterface in asInterface
            // returns it directly; without this call, even same-process callers would be wrapped
            // in a Proxy and pay for parceling.
            attachInterface(this, "com.telrevel.android.sdk.device.ICommonManager");
        }

        /**
         * Client-side implementation that turns each interface call into one transaction on the
         * remote binder; it keeps no state besides that binder.
         */
        private static class Proxy
            implements ICommonManager
        {

            /**
             * Returns the wrapped remote binder rather than this object, so the proxy can be
             * passed on or re-wrapped with asInterface.
             */
            public IBinder asBinder()
            {
                return mRemote;
            }

            /**
             * Code 28; the reply holds an exception header followed by one int, which is returned
             * unchanged.
             */
            public int getCurHdmiTxMode()
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                // Both parcels come from the platform pool and must be handed back with recycle,
                // which the finally block does on every path.
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    // The token must be the first thing written, because onTransact checks it with
                    // enforceInterface before reading anything else.
                    parcel.writeInterfaceToken("com.telrevel.android.sdk.device.ICommonManager");
                    // Flag 0 makes the call synchronous: transact blocks until the service has
                    // filled the reply parcel.
                    mRemote.transact(28, parcel, parcel1, 0);
                    // Rethrows any exception the service side reported in the reply header; only
                    // when none was reported does the int that follows get read.
                    parcel1.readException();
                    int i = parcel1.readInt();
                    return i;
                }
                finally
                {
                    // Runs even when transact or readException throws, so neither pooled parcel
                    // leaks; the reply is recycled after the return value has already been read.
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Code 2; same getter pattern, returning the raw int the service wrote with no range
             * check here.
             */
            public int getEyeProtectionMode()
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.telrevel.android.sdk.device.ICommonManager");
                    mRemote.transact(2, parcel, parcel1, 0);
                    parcel1.readException();
                    int i = parcel1.readInt();
                    return i;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Returns the same token the calls write; it is not part of the interface and is
             * reached only through a Proxy reference.
             */
            public String getInterfaceDescriptor()
            {
                return "com.telrevel.android.sdk.device.ICommonManager";
            }

            /**
             * Code 8; the service writes 1 or 0, and this side turns the int back into a boolean.
             */
            public boolean getNoEventEnable()
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.telrevel.android.sdk.device.ICommonManager");
                    mRemote.transact(8, parcel, parcel1, 0);
                    parcel1.readException();
                    // Any nonzero value counts as true, so a reply of 1, or even 5, yields true
                    // and only 0 yields false.
                    int i = parcel1.readInt();
                    boolean flag = false;
                    if(i != 0)
                        flag = true;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Code 10; returns the int from the reply as is.
             */
            public int getNoEventTime()
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.telrevel.android.sdk.device.ICommonManager");
                    mRemote.transact(10, parcel, parcel1, 0);
                    parcel1.readException();
                    int i = parcel1.readInt();
                    return i;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Code 4; same boolean decoding, nonzero meaning true.
             */
            public boolean getNoSignalEnable()
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.telrevel.android.sdk.device.ICommonManager");
                    mRemote.transact(4, parcel, parcel1, 0);
                    parcel1.readException();
                    int i = parcel1.readInt();
                    boolean flag = false;
                    if(i != 0)
                        flag = true;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Code 6; int getter with the standard token, transact, exception header, readInt
             * order.
             */
            public int getNoSignalTime()
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.telrevel.android.sdk.device.ICommonManager");
                    mRemote.transact(6, parcel, parcel1, 0);
                    parcel1.readException();
                    int i = parcel1.readInt();
                    return i;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Code 18; boolean getter decoded from a reply int.
             */
            public boolean getShowTempEnable()
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.telrevel.android.sdk.device.ICommonManager");
                    mRemote.transact(18, parcel, parcel1, 0);
                    parcel1.readException();
                    int i = parcel1.readInt();
                    boolean flag = false;
                    if(i != 0)
                        flag = true;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Code 20; int getter, value passed through untouched.
             */
            public int getShowTempMode()
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.telrevel.android.sdk.device.ICommonManager");
                    mRemote.transact(20, parcel, parcel1, 0);
                    parcel1.readException();
                    int i = parcel1.readInt();
                    return i;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Code 12; boolean getter decoded from a reply int.
             */
            public boolean getSleepModeEnable()
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.telrevel.android.sdk.device.ICommonManager");
                    mRemote.transact(12, parcel, parcel1, 0);
                    parcel1.readException();
                    int i = parcel1.readInt();
                    boolean flag = false;
                    if(i != 0)
                        flag = true;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Code 14; int getter, value passed through untouched.
             */
            public int getSleepModeTime()
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.telrevel.android.sdk.device.ICommonManager");
                    mRemote.transact(14, parcel, parcel1, 0);
                    parcel1.readException();
                    int i = parcel1.readInt();
                    return i;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Code 26; the only call whose reply is a list rather than an int, so the element
             * types must be ones a Parcel can write and read.
             */
            public List getSupportHDMITxList()
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.telrevel.android.sdk.device.ICommonManager");
                    mRemote.transact(26, parcel, parcel1, 0);
                    parcel1.readException();
                    // Uses this class's loader to resolve element types; the platform's Parcel
                    // reads a list written as null back as null, so callers must allow a null
                    // result.
                    ArrayList arraylist = parcel1.readArrayList(getClass().getClassLoader());
                    return arraylist;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Code 22; boolean getter decoded from a reply int.
             */
            public boolean isNoAndroidStatus()
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.telrevel.android.sdk.device.ICommonManager");
                    mRemote.transact(22, parcel, parcel1, 0);
                    parcel1.readException();
                    int i = parcel1.readInt();
                    boolean flag = false;
                    if(i != 0)
                        flag = true;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Code 25; boolean getter decoded from a reply int.
             */
            public boolean isSupportHDMITx()
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.telrevel.android.sdk.device.ICommonManager");
                    mRemote.transact(25, parcel, parcel1, 0);
                    parcel1.readException();
                    int i = parcel1.readInt();
                    boolean flag = false;
                    if(i != 0)
                        flag = true;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Code 16; boolean getter decoded from a reply int.
             */
            public boolean isSystemSleep()
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.telrevel.android.sdk.device.ICommonManager");
                    mRemote.transact(16, parcel, parcel1, 0);
                    parcel1.readException();
                    int i = parcel1.readInt();
                    boolean flag = false;
                    if(i != 0)
                        flag = true;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Code 24; boolean getter decoded from a reply int.
             */
            public boolean isSystemVitrualStandby()
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.telrevel.android.sdk.device.ICommonManager");
                    mRemote.transact(24, parcel, parcel1, 0);
                    parcel1.readException();
                    int i = parcel1.readInt();
                    boolean flag = false;
                    if(i != 0)
                        flag = true;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Code 1; sends one int argument and returns the service's boolean status, decoded
             * from the reply int.
             */
            public boolean setEyeProtectionMode(int i)
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.telrevel.android.sdk.device.ICommonManager");
                    // The argument goes right after the token; onTransact reads it with readInt in
                    // the same position, so the two sides must keep this order.
                    parcel.writeInt(i);
                    mRemote.transact(1, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    boolean flag = false;
                    if(j != 0)
                        flag = true;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Code 27; writes the int mode after the token and decodes the boolean reply.
             */
            public boolean setHdmiTxMode(int i)
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.telrevel.android.sdk.device.ICommonManager");
                    parcel.writeInt(i);
                    mRemote.transact(27, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    boolean flag = false;
                    if(j != 0)
                        flag = true;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Code 21; booleans cannot be written directly here, so the flag is sent as an int.
             */
            public boolean setNoAndroidStatus(boolean flag)
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.telrevel.android.sdk.device.ICommonManager");
                    int i;
                    // Encodes true as 1 and false as 0; onTransact maps any nonzero int back to
                    // true.
                    if(flag)
                        i = 1;
                    else
                        i = 0;
                    parcel.writeInt(i);
                    mRemote.transact(21, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    boolean flag1 = false;
                    if(j != 0)
                        flag1 = true;
                    return flag1;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Code 7; boolean argument encoded as 1 or 0, boolean result decoded from a reply int.
             */
            public boolean setNoEventEnable(boolean flag)
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.telrevel.android.sdk.device.ICommonManager");
                    int i;
                    if(flag)
                        i = 1;
                    else
                        i = 0;
                    parcel.writeInt(i);
                    mRemote.transact(7, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    boolean flag1 = false;
                    if(j != 0)
                        flag1 = true;
                    return flag1;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Code 9; int argument sent unchanged, with no range check on this side.
             */
            public boolean setNoEventTime(int i)
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.telrevel.android.sdk.device.ICommonManager");
                    parcel.writeInt(i);
                    mRemote.transact(9, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    boolean flag = false;
                    if(j != 0)
                        flag = true;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Code 3; same 1/0 encoding of the flag as the other boolean setters.
             */
            public boolean setNoSignalEnable(boolean flag)
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.telrevel.android.sdk.device.ICommonManager");
                    int i;
                    if(flag)
                        i = 1;
                    else
                        i = 0;
                    parcel.writeInt(i);
                    mRemote.transact(3, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    boolean flag1 = false;
                    if(j != 0)
                        flag1 = true;
                    return flag1;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Code 5; int argument sent unchanged, boolean status returned.
             */
            public boolean setNoSignalTime(int i)
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.telrevel.android.sdk.device.ICommonManager");
                    parcel.writeInt(i);
                    mRemote.transact(5, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    boolean flag = false;
                    if(j != 0)
                        flag = true;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Code 17; boolean argument encoded as 1 or 0 before the transaction.
             */
            public boolean setShowTempEnable(boolean flag)
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.telrevel.android.sdk.device.ICommonManager");
                    int i;
                    if(flag)
                        i = 1;
                    else
                        i = 0;
                    parcel.writeInt(i);
                    mRemote.transact(17, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    boolean flag1 = false;
                    if(j != 0)
                        flag1 = true;
                    return flag1;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Code 19; int argument sent unchanged, boolean status returned.
             */
            public boolean setShowTempMode(int i)
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.telrevel.android.sdk.device.ICommonManager");
                    parcel.writeInt(i);
                    mRemote.transact(19, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    boolean flag = false;
                    if(j != 0)
                        flag = true;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Code 11; boolean argument encoded as 1 or 0 before the transaction.
             */
            public boolean setSleepModeEnable(boolean flag)
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.telrevel.android.sdk.device.ICommonManager");
                    int i;
                    if(flag)
                        i = 1;
                    else
                        i = 0;
                    parcel.writeInt(i);
                    mRemote.transact(11, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    boolean flag1 = false;
                    if(j != 0)
                        flag1 = true;
                    return flag1;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Code 13; int argument sent unchanged, boolean status returned.
             */
            public boolean setSleepModeTime(int i)
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.telrevel.android.sdk.device.ICommonManager");
                    parcel.writeInt(i);
                    mRemote.transact(13, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    boolean flag = false;
                    if(j != 0)
                        flag = true;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Code 23; boolean argument encoded as 1 or 0 before the transaction.
             */
            public boolean setSystemVitrualStandby(boolean flag)
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.telrevel.android.sdk.device.ICommonManager");
                    int i;
                    if(flag)
                        i = 1;
                    else
                        i = 0;
                    parcel.writeInt(i);
                    mRemote.transact(23, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    boolean flag1 = false;
                    if(j != 0)
                        flag1 = true;
                    return flag1;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Code 15; blocks until the service has handled the request and returned its boolean
             * status, because the flag passed to transact is 0.
             */
            public boolean startSystemSleep(boolean flag)
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.telrevel.android.sdk.device.ICommonManager");
                    int i;
                    if(flag)
                        i = 1;
                    else
                        i = 0;
                    parcel.writeInt(i);
                    mRemote.transact(15, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    boolean flag1 = false;
                    if(j != 0)
                        flag1 = true;
                    return flag1;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * The binder every call is sent through; set once by the constructor and never
             * replaced.
             */
            private IBinder mRemote;

            /**
             * Only asInterface creates proxies, and only after it has checked that the binder is
             * not null.
             */
            Proxy(IBinder ibinder)
            {
                mRemote = ibinder;
            }
        }


        /**
         * Entry point for clients: hands back an ICommonManager for any binder, picking the
         * cheapest path available.
         */
        public static ICommonManager asInterface(IBinder ibinder)
        {
            // A null binder yields a null result rather than a Proxy, so callers must check for
            // null.
            if(ibinder == null)
                return null;
            // Returns the registered Stub when the binder lives in this process, as set up by
            // attachInterface in the constructor.
            IInterface iinterface = ibinder.queryLocalInterface("com.telrevel.android.sdk.device.ICommonManager");
            // The instanceof check guards against an object registered under the same descriptor
            // that does not implement this interface; in that case a Proxy is used instead.
            if(iinterface != null && (iinterface instanceof ICommonManager))
                return (ICommonManager)iinterface;
            else
                return new Proxy(ibinder);
        }

        /**
         * A Stub is its own binder, so the object can be returned as is wherever an IBinder is
         * expected.
         */
        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Receives each call from Binder: the request parcel, the reply parcel and the flags;
         * returning true tells Binder the code was handled here.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
            throws RemoteException
        {
            // Each case reads arguments in the same order the matching Proxy method wrote them.
            switch(i)
            {
            default:
                // Codes not listed here are passed to Binder's own handling, which deals with the
                // codes it knows and returns false for the rest.
                return super.onTransact(i, parcel, parcel1, j);

            // Answers a descriptor query by writing the interface token into the reply, without
            // checking any token in the request.
            case 1598968902: 
                parcel1.writeString("com.telrevel.android.sdk.device.ICommonManager");
                return true;

            case 1:
                // Fails the call if the request was not written with this exact token, so a parcel
                // meant for another interface is never read as an argument.
                parcel.enforceInterface("com.telrevel.android.sdk.device.ICommonManager");
                boolean flag4 = setEyeProtectionMode(parcel.readInt());
                // The no-exception header must come before the result, because the Proxy's
                // readException consumes it before calling readInt.
                parcel1.writeNoException();
                // Converts the boolean result to 1 or 0 for the reply.
                int k = 0;
                if(flag4)
                    k = 1;
                parcel1.writeInt(k);
                return true;

            case 2:
                parcel.enforceInterface("com.telrevel.android.sdk.device.ICommonManager");
                int j2 = getEyeProtectionMode();
                parcel1.writeNoException();
                parcel1.writeInt(j2);
                return true;

            // Reads the flag the Proxy encoded: any nonzero int becomes true, and 0 becomes false.
            case 3:
                parcel.enforceInterface("com.telrevel.android.sdk.device.ICommonManager");
                boolean flag3;
                boolean flag7;
                if(parcel.readInt() != 0)
                    flag3 = true;
                else
                    flag3 = false;
                flag7 = setNoSignalEnable(flag3);
                parcel1.writeNoException();
                int i2 = 0;
                if(flag7)
                    i2 = 1;
                parcel1.writeInt(i2);
                return true;

            // Boolean result written as 1 or 0 after the header.
            case 4:
                parcel.enforceInterface("com.telrevel.android.sdk.device.ICommonManager");
                boolean flag6 = getNoSignalEnable();
                parcel1.writeNoException();
                int l1 = 0;
                if(flag6)
                    l1 = 1;
                parcel1.writeInt(l1);
                return true;

            case 5:
                parcel.enforceInterface("com.telrevel.android.sdk.device.ICommonManager");
                boolean flag2 = setNoSignalTime(parcel.readInt());
                parcel1.writeNoException();
                int j1 = 0;
                if(flag2)
                    j1 = 1;
                parcel1.writeInt(j1);
                return true;

            case 6:
                parcel.enforceInterface("com.telrevel.android.sdk.device.ICommonManager");
                int i1 = getNoSignalTime();
                parcel1.writeNoException();
                parcel1.writeInt(i1);
                return true;

            case 7:
                parcel.enforceInterface("com.telrevel.android.sdk.device.ICommonManager");
                boolean flag1;
                boolean flag5;
                if(parcel.readInt() != 0)
                    flag1 = true;
                else
                    flag1 = false;
                flag5 = setNoEventEnable(flag1);
                parcel1.writeNoException();
                int k1 = 0;
                if(flag5)
                    k1 = 1;
                parcel1.writeInt(k1);
                return true;

            // Same getter handling as code 4: header, then 1 or 0.
            case 8:
                parcel.enforceInterface("com.telrevel.android.sdk.device.ICommonManager");
                boolean flag0 = getNoEventEnable();
                parcel1.writeNoException();
                int j0 = 0;
                if(flag0)
                    j0 = 1;
                parcel1.writeInt(j0);
                return true;

            case 9:
                parcel.enforceInterface("com.telrevel.android.sdk.device.ICommonManager");
                boolean flag8 = setNoEventTime(parcel.readInt());
                parcel1.writeNoException();
                int k2 = 0;
                if(flag8)
                    k2 = 1;
                parcel1.writeInt(k2);
                return true;

            case 10:
                parcel.enforceInterface("com.telrevel.android.sdk.device.ICommonManager");
                int l = getNoEventTime();
                parcel1.writeNoException();
                parcel1.writeInt(l);
                return true;

            // Boolean argument decoded, passed to the implementation, and its status written back
            // as 1 or 0.
            case 11:
                parcel.enforceInterface("com.telrevel.android.sdk.device.ICommonManager");
                boolean flag9;
                boolean flag10;
                if(parcel.readInt() != 0)
                    flag9 = true;
                else
                    flag9 = false;
                flag10 = setSleepModeEnable(flag9);
                parcel1.writeNoException();
                int l2 = 0;
                if(flag10)
                    l2 = 1;
                parcel1.writeInt(l2);
                return true;

            case 12:
                parcel.enforceInterface("com.telrevel.android.sdk.device.ICommonManager");
                boolean flag11 = getSleepModeEnable();
                parcel1.writeNoException();
                int i3 = 0;
                if(flag11)
                    i3 = 1;
                parcel1.writeInt(i3);
                return true;

            case 13:
                parcel.enforceInterface("com.telrevel.android.sdk.device.ICommonManager");
                boolean flag12 = setSleepModeTime(parcel.readInt());
                parcel1.writeNoException();
                int j3 = 0;
                if(flag12)
                    j3 = 1;
                parcel1.writeInt(j3);
                return true;

            case 14:
                parcel.enforceInterface("com.telrevel.android.sdk.device.ICommonManager");
                int i0 = getSleepModeTime();
                parcel1.writeNoException();
                parcel1.writeInt(i0);
                return true;

            // Same handling as the other boolean setters; the Proxy waits until this case has
            // written its reply.
            case 15:
                parcel.enforceInterface("com.telrevel.android.sdk.device.ICommonManager");
                boolean flag13;
                boolean flag14;
                if(parcel.readInt() != 0)
                    flag13 = true;
                else
                    flag13 = false;
                flag14 = startSystemSleep(flag13);
                parcel1.writeNoException();
                int k3 = 0;
                if(flag14)
                    k3 = 1;
                parcel1.writeInt(k3);
                return true;

            case 16:
                parcel.enforceInterface("com.telrevel.android.sdk.device.ICommonManager");
                boolean flag15 = isSystemSleep();
                parcel1.writeNoException();
                int l3 = 0;
                if(flag15)
                    l3 = 1;
                parcel1.writeInt(l3);
                return true;

            case 17:
                parcel.enforceInterface("com.telrevel.android.sdk.device.ICommonManager");
                boolean flag16;
                boolean flag17;
                if(parcel.readInt() != 0)
                    flag16 = true;
                else
                    flag16 = false;
                flag17 = setShowTempEnable(flag16);
                parcel1.writeNoException();
                int i4 = 0;
                if(flag17)
                    i4 = 1;
                parcel1.writeInt(i4);
                return true;

            case 18:
                parcel.enforceInterface("com.telrevel.android.sdk.device.ICommonManager");
                boolean flag18 = getShowTempEnable();
                parcel1.writeNoException();
                int j4 = 0;
                if(flag18)
                    j4 = 1;
                parcel1.writeInt(j4);
                return true;

            case 19:
                parcel.enforceInterface("com.telrevel.android.sdk.device.ICommonManager");
                boolean flag19 = setShowTempMode(parcel.readInt());
                parcel1.writeNoException();
                int k4 = 0;
                if(flag19)
                    k4 = 1;
                parcel1.writeInt(k4);
                return true;

            case 20:
                parcel.enforceInterface("com.telrevel.android.sdk.device.ICommonManager");
                int l4 = getShowTempMode();
                parcel1.writeNoException();
                parcel1.writeInt(l4);
                return true;

            case 21:
                parcel.enforceInterface("com.telrevel.android.sdk.device.ICommonManager");
                boolean flag20;
                boolean flag21;
                if(parcel.readInt() != 0)
                    flag20 = true;
                else
                    flag20 = false;
                flag21 = setNoAndroidStatus(flag20);
                parcel1.writeNoException();
                int i5 = 0;
                if(flag21)
                    i5 = 1;
                parcel1.writeInt(i5);
                return true;

            case 22:
                parcel.enforceInterface("com.telrevel.android.sdk.device.ICommonManager");
                boolean flag22 = isNoAndroidStatus();
                parcel1.writeNoException();
                int j5 = 0;
                if(flag22)
                    j5 = 1;
                parcel1.writeInt(j5);
                return true;

            case 23:
                parcel.enforceInterface("com.telrevel.android.sdk.device.ICommonManager");
                boolean flag23;
                boolean flag24;
                if(parcel.readInt() != 0)
                    flag23 = true;
                else
                    flag23 = false;
                flag24 = setSystemVitrualStandby(flag23);
                parcel1.writeNoException();
                int k5 = 0;
                if(flag24)
                    k5 = 1;
                parcel1.writeInt(k5);
                return true;

            case 24:
                parcel.enforceInterface("com.telrevel.android.sdk.device.ICommonManager");
                boolean flag25 = isSystemVitrualStandby();
                parcel1.writeNoException();
                int l5 = 0;
                if(flag25)
                    l5 = 1;
                parcel1.writeInt(l5);
                return true;

            case 25:
                parcel.enforceInterface("com.telrevel.android.sdk.device.ICommonManager");
                boolean flag26 = isSupportHDMITx();
                parcel1.writeNoException();
                int i6 = 0;
                if(flag26)
                    i6 = 1;
                parcel1.writeInt(i6);
                return true;

            // The list the implementation returns is written after the header with writeList; the
            // Proxy reads it back with readArrayList.
            case 26:
                parcel.enforceInterface("com.telrevel.android.sdk.device.ICommonManager");
                List list1 = getSupportHDMITxList();
                parcel1.writeNoException();
                // Each element must be a type Parcel can write, or writeList throws while building
                // the reply.
                parcel1.writeList(list1);
                return true;

            // Int argument read and passed on unchanged; the boolean status goes back as 1 or 0.
            case 27:
                parcel.enforceInterface("com.telrevel.android.sdk.device.ICommonManager");
                boolean flag27 = setHdmiTxMode(parcel.readInt());
                parcel1.writeNoException();
                int j6 = 0;
                if(flag27)
                    j6 = 1;
                parcel1.writeInt(j6);
                return true;

            // Int result written unchanged after the header.
            case 28:
                parcel.enforceInterface("com.telrevel.android.sdk.device.ICommonManager");
                int k0 = getCurHdmiTxMode();
                parcel1.writeNoException();
                parcel1.writeInt(k0);
                return true;
            }
        }
    }


    /**
     * Code 4 through a Proxy; the reply int is decoded as nonzero meaning true.
     */
    public abstract boolean getNoSignalEnable()
        throws RemoteException;

    /**
     * Code 6; the int is returned exactly as the service wrote it.
     */
    public abstract int getNoSignalTime()
            throws RemoteException;

    public abstract boolean getNoEventEnable()
            throws RemoteException;

    public abstract int getNoEventTime()
            throws RemoteException;

    public abstract boolean getSleepModeEnable()
            throws RemoteException;

    public abstract int getSleepModeTime()
            throws RemoteException;

    /**
     * Code 16; boolean reply decoded from an int.
     */
    public abstract boolean isSystemSleep()
            throws RemoteException;

    public abstract boolean isNoAndroidStatus()
            throws RemoteException;


    /**
     * Code 25; boolean reply decoded from an int.
     */
    public abstract boolean isSupportHDMITx()
            throws RemoteException;


    /**
     * Code 1; neither the Proxy nor onTransact checks the range of the int argument.
     */
    public abstract boolean setEyeProtectionMode(int i)
        throws RemoteException;

    public abstract boolean setNoSignalEnable(boolean flag)
        throws RemoteException;

    public abstract boolean setNoSignalTime(int i)
        throws RemoteException;

    public abstract boolean setNoEventEnable(boolean flag)
        throws RemoteException;

    public abstract boolean setNoEventTime(int i)
            throws RemoteException;

    public abstract boolean setSleepModeEnable(boolean flag)
            throws RemoteException;

    public abstract boolean setSleepModeTime(int i)
            throws RemoteException;

    /**
     * Code 15; the argument and the result both cross the boundary as 1/0 ints.
     */
    public abstract boolean startSystemSleep(boolean flag)
            throws RemoteException;

    public abstract int getEyeProtectionMode()
            throws RemoteException;

    public abstract boolean setShowTempEnable(boolean flag)
            throws RemoteException;

    public abstract boolean getShowTempEnable()
            throws RemoteException;

    public abstract boolean setShowTempMode(int i)
            throws RemoteException;

    public abstract int getShowTempMode()
            throws RemoteException;

    public abstract boolean setNoAndroidStatus(boolean flag)
            throws RemoteException;

    public abstract boolean isSystemVitrualStandby()
            throws RemoteException;

    public abstract boolean setSystemVitrualStandby(boolean flag)
            throws RemoteException;

    /**
     * Code 26; a raw List whose elements must be Parcel-writable, and which can be null when
     * reached through a Proxy.
     */
    public abstract List getSupportHDMITxList()
            throws RemoteException;


    /**
     * Code 27; the int mode is sent unchanged and a boolean status comes back.
     */
    public abstract boolean setHdmiTxMode(int i)
            throws RemoteException;

    /**
     * Code 28; returns the int the service wrote, with no mapping on either side.
     */
    public abstract int getCurHdmiTxMode()
            throws RemoteException;
}
