/*
 * Client-side proxy for PjService that turns each method call into a synchronous binder
 * transaction on the wrapped IBinder. Every method obtains a request Parcel and a reply Parcel,
 * writes the interface token and its arguments, calls transact with a method-specific code,
 * rethrows any exception the service reported, then reads the result. The codes and argument order
 * must match PjServiceStub.onTransact exactly, because the stub reads fields by position.
 * Instances come from PjServiceStub.asInterface when the binder has no local PjService.
 */
package pelmevex.max.pjsvc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class PjServiceProxy implements PjService {

	/**
	 * Binder received from asInterface; every call goes through it, and asBinder returns it
	 * unchanged.
	 */
	private IBinder remote;

	PjServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	public int getVersion() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// The stub's enforceInterface checks this token first, so a call sent to a binder of
			// another interface fails there instead of misreading the arguments.
			data.writeInterfaceToken("pelmevex.max.pjsvc.IPjInterface");
			// Flag 0 makes the call two-way, so transact blocks until the service writes its
			// reply.
			remote.transact(3, data, reply, 0);
			// Must come before reading the result: it consumes the status the stub writes with
			// writeNoException and rethrows a remote exception if one was written.
			reply.readException();
			int resu = reply.readInt();
			return resu;
		} finally {
			// Both parcels go back to the pool on every path, including when readException throws.
			reply.recycle();
			data.recycle();
		}

	}

	public int setValue(int idx, String val) throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("pelmevex.max.pjsvc.IPjInterface");
			// idx then val, matching case 12 in the stub, which reads an int and then a string.
			data.writeInt(idx);
			data.writeString(val);
			remote.transact(12, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}

	}

	public int setIntValue(String key, int val) throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("pelmevex.max.pjsvc.IPjInterface");
			// Key first, then the int, in the order stub case 1 reads them; only position matters
			// on the wire, not parameter names.
			data.writeString(key);
			data.writeInt(val);
			remote.transact(1, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}

	}

	public int setStringValue(String key, String str) throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("pelmevex.max.pjsvc.IPjInterface");
			data.writeString(key);
			data.writeString(str);
			remote.transact(9, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}

	}

	public String getStringAt(int idx) throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("pelmevex.max.pjsvc.IPjInterface");
			data.writeInt(idx);
			remote.transact(2, data, reply, 0);
			reply.readException();
			String resu = reply.readString();
			return resu;
		} finally {
			reply.recycle();
			data.recycle();
		}

	}

	public IBinder asBinder() {
		return remote;
	}

	public int getIntAt(int idx) throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("pelmevex.max.pjsvc.IPjInterface");
			data.writeInt(idx);
			remote.transact(10, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}

	}

	public boolean isEnabled() throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("pelmevex.max.pjsvc.IPjInterface");
			remote.transact(4, data, reply, 0);
			reply.readException();
			int resu = reply.readInt();
			// The stub sends booleans as 1 or 0, and any nonzero value is read as true.
			return (resu != 0);
		} finally {
			reply.recycle();
			data.recycle();
		}

	}

	public int getFlagAt(int idx) throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("pelmevex.max.pjsvc.IPjInterface");
			data.writeInt(idx);
			remote.transact(11, data, reply, 0);
			reply.readException();
			int resu = reply.readInt();
			return resu;
		} finally {
			reply.recycle();
			data.recycle();
		}

	}

	public boolean isRunning() throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("pelmevex.max.pjsvc.IPjInterface");
			remote.transact(5, data, reply, 0);
			reply.readException();
			int resu = reply.readInt();
			return (resu != 0);
		} finally {
			reply.recycle();
			data.recycle();
		}

	}

	public int getCountAt(int idx) throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("pelmevex.max.pjsvc.IPjInterface");
			data.writeInt(idx);
			remote.transact(13, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}

	}

	public boolean isActive() throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("pelmevex.max.pjsvc.IPjInterface");
			remote.transact(6, data, reply, 0);
			reply.readException();
			int resu = reply.readInt();
			return (resu != 0);
		} finally {
			reply.recycle();
			data.recycle();
		}

	}

	public boolean isReady() throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("pelmevex.max.pjsvc.IPjInterface");
			remote.transact(7, data, reply, 0);
			reply.readException();
			int resu = reply.readInt();
			return (resu != 0);
		} finally {
			reply.recycle();
			data.recycle();
		}

	}

	public void reset() throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("pelmevex.max.pjsvc.IPjInterface");
			remote.transact(8, data, reply, 0);
			// reset returns nothing, so once the status check passes there is nothing left to
			// read.
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}

	}

	public String getInfo() throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("pelmevex.max.pjsvc.IPjInterface");
			remote.transact(14, data, reply, 0);
			reply.readException();
			String resu = reply.readString();
			return resu;
		} finally {
			reply.recycle();
			data.recycle();
		}

	}
}
