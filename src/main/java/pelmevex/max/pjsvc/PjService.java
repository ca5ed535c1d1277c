/*
 * Binder interface declaring fourteen remote calls. PjServiceStub serves it, and PjServiceProxy
 * forwards each call across processes by sending its own transaction code, which the stub's switch
 * maps back to the same method. Every call can throw RemoteException when the binder call fails.
 */
package pelmevex.max.pjsvc;

import android.os.IInterface;
import android.os.RemoteException;

public interface PjService extends IInterface {
	int getVersion() throws RemoteException;

	int setValue(int idx, String val) throws RemoteException;

	int setIntValue(String str, int val) throws RemoteException;

	int setStringValue(String key, String str) throws RemoteException;

	String getStringAt(int idx) throws RemoteException;

	int getIntAt(int idx) throws RemoteException;

	boolean isEnabled() throws RemoteException;

	int getFlagAt(int idx) throws RemoteException;

	boolean isRunning() throws RemoteException;

	int getCountAt(int idx) throws RemoteException;

	boolean isActive() throws RemoteException;

	boolean isReady() throws RemoteException;

	void reset() throws RemoteException;

	String getInfo() throws RemoteException;
}
