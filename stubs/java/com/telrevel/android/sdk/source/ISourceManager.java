// Stand-in for the smartboard vendor SDK binder interface ISourceManager: the calls ImwSourceManager makes on the input source service.
package com.telrevel.android.sdk.source;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface ISourceManager extends IInterface {

    boolean setRecentTvSource(String source) throws RemoteException;

    String getRecentTvSource() throws RemoteException;

    String getBootSourceMode() throws RemoteException;

    boolean setBootSourceMode(String mode) throws RemoteException;

    boolean setBootSourceEnable(boolean enable) throws RemoteException;

    boolean getBootSourceEnable() throws RemoteException;

    String getLastSource() throws RemoteException;

    boolean setLastSource(String source) throws RemoteException;

    String getPreSource() throws RemoteException;

    boolean setPreSource(String source) throws RemoteException;

    boolean setCurSource(String source) throws RemoteException;

    String getCurSource() throws RemoteException;

    boolean setSignalLock(boolean lock) throws RemoteException;

    boolean isSignalLock() throws RemoteException;

    boolean startSourcebyKey(String source) throws RemoteException;

    boolean setInputSrcCustomerNameByKey(String keyName, String customerName) throws RemoteException;

    Map<String, String> getInputSrcMap() throws RemoteException;

    Map<String, String> getInputSrcPlugStateMap() throws RemoteException;

    boolean setSourceDetectionMode(int mode) throws RemoteException;

    int getSourceDetectionMode() throws RemoteException;

    boolean isTvWindow() throws RemoteException;
}
