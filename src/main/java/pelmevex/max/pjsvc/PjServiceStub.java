/*
 * Server-side base for PjService: a Binder subclass that registers itself under the interface
 * token, hands out local or proxied views through asInterface, and decodes incoming transactions
 * into calls on the abstract methods a subclass implements. onTransact reads arguments in the
 * order PjServiceProxy writes them, then writes a status followed by the result.
 */
package pelmevex.max.pjsvc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PjServiceStub extends Binder implements PjService {

	public PjServiceStub() {
		// Registering this object under the token lets queryLocalInterface in the same process
		// find it, so asInterface can skip parceling.
		attachInterface(this, "pelmevex.max.pjsvc.IPjInterface");
	}

	/**
	 * A null binder gives null, and a same-process binder returns the local implementation itself.
	 * Any other binder is wrapped in a new PjServiceProxy on each call.
	 */
	public static PjService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface inf = obj.queryLocalInterface("pelmevex.max.pjsvc.IPjInterface");
		if (inf != null && inf instanceof PjService) {
			return (PjService) inf;
		} else {
			return new PjServiceProxy(obj);
		}
	}

	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		// INTERFACE_TRANSACTION
		if (code == 1598968902) {
			// Answers the interface descriptor query with the token, before any enforceInterface
			// check.
			reply.writeString("pelmevex.max.pjsvc.IPjInterface");
			return true;
		}

		switch (code) {
		case 1:
			// Throws SecurityException if the request's leading token differs, before any argument
			// is read.
			data.enforceInterface("pelmevex.max.pjsvc.IPjInterface");
			int setIntResult = setIntValue(data.readString(), data.readInt());
			// writeNoException goes first because the proxy calls readException before reading the
			// int result.
			reply.writeNoException();
			reply.writeInt(setIntResult);
			return true;

		case 2:
			data.enforceInterface("pelmevex.max.pjsvc.IPjInterface");
			String stringAt = getStringAt(data.readInt());
			reply.writeNoException();
			reply.writeString(stringAt);
			return true;

		case 3:
			data.enforceInterface("pelmevex.max.pjsvc.IPjInterface");
			int version = getVersion();
			reply.writeNoException();
			reply.writeInt(version);
			return true;

		case 4:
			data.enforceInterface("pelmevex.max.pjsvc.IPjInterface");
			boolean enabled = isEnabled();
			reply.writeNoException();
			// Booleans cross as 1 or 0, since the proxy reads an int and tests it against zero.
			int enabledFlag = enabled ? 1 : 0;
			reply.writeInt(enabledFlag);
			return true;

		case 5:
			data.enforceInterface("pelmevex.max.pjsvc.IPjInterface");
			boolean running = isRunning();
			reply.writeNoException();
			int runningFlag = running ? 1 : 0;
			reply.writeInt(runningFlag);
			return true;

		case 6:
			data.enforceInterface("pelmevex.max.pjsvc.IPjInterface");
			boolean active = isActive();
			reply.writeNoException();
			int activeFlag = active ? 1 : 0;
			reply.writeInt(activeFlag);
			return true;

		case 7:
			data.enforceInterface("pelmevex.max.pjsvc.IPjInterface");
			boolean ready = isReady();
			reply.writeNoException();
			int readyFlag = ready ? 1 : 0;
			reply.writeInt(readyFlag);
			return true;

		case 8:
			data.enforceInterface("pelmevex.max.pjsvc.IPjInterface");
			reset();
			reply.writeNoException();
			// Only the status is written, and the proxy reads nothing more.
			return true;

		case 9:
			data.enforceInterface("pelmevex.max.pjsvc.IPjInterface");
			int setStringResult = setStringValue(data.readString(), data.readString());
			reply.writeNoException();
			reply.writeInt(setStringResult);
			return true;

		case 10:
			data.enforceInterface("pelmevex.max.pjsvc.IPjInterface");
			int intAt = getIntAt(data.readInt());
			reply.writeNoException();
			reply.writeInt(intAt);
			return true;

		case 11:
			data.enforceInterface("pelmevex.max.pjsvc.IPjInterface");
			int flagAt = getFlagAt(data.readInt());
			reply.writeNoException();
			reply.writeInt(flagAt);
			return true;

		case 12:
			data.enforceInterface("pelmevex.max.pjsvc.IPjInterface");
			int setValueResult = setValue(data.readInt(), data.readString());
			reply.writeNoException();
			reply.writeInt(setValueResult);
			return true;

		case 13:
			data.enforceInterface("pelmevex.max.pjsvc.IPjInterface");
			int countAt = getCountAt(data.readInt());
			reply.writeNoException();
			reply.writeInt(countAt);
			return true;

		case 14:
			data.enforceInterface("pelmevex.max.pjsvc.IPjInterface");
			String info = getInfo();
			reply.writeNoException();
			reply.writeString(info);
			return true;
		}
		// Codes outside 1 to 14 fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
