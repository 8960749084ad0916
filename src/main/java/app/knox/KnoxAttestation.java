/*
 * Binder interface that asks a service to start an attestation for a URL, following the usual Stub
 * and Proxy pattern. asInterface turns an IBinder into this interface, and the Proxy writes the
 * call into a Parcel, sends it with transact and reads the reply.
 */
package app.knox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface KnoxAttestation extends IInterface
{
  abstract class Stub extends Binder implements KnoxAttestation
  {
    /**
     * A null binder yields null.
     */
    public static KnoxAttestation asInterface( IBinder obj )
    {
      if( (obj==null) )
      {
        return null;
      }
      // If the binder lives in this process and already implements the interface, it is used
      // directly, with no marshalling.
      IInterface iin = obj.queryLocalInterface( "com.sec.enterprise.knox.IAttestation" );
      if( ((iin!=null) && (iin instanceof KnoxAttestation)) )
      {
        return (KnoxAttestation)iin;
      }
      // Otherwise calls go through a Proxy over the remote binder.
      return new KnoxAttestation.Stub.Proxy( obj );
    }

    private static class Proxy implements KnoxAttestation
    {
      private IBinder mRemote;

      Proxy( IBinder remote )
      {
        mRemote = remote;
      }

      @Override
      public IBinder asBinder()
      {
        return mRemote;
      }

      @Override
      public void requestAttestation( String url ) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          // The token lets the receiving side check that the call targets this interface
          // descriptor.
          _data.writeInterfaceToken( "com.sec.enterprise.knox.IAttestation" );
          _data.writeString( url );
          // Transaction code 1 selects requestAttestation; flags 0 make it a blocking call that
          // waits for the reply.
          mRemote.transact( 1, _data, _reply, 0 );
          // Rethrows any exception the remote side wrote into the reply.
          _reply.readException();
        }
        finally
        {
          // Returns both Parcels to the pool even when the call fails.
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }

  void requestAttestation(String url) throws RemoteException;
}
