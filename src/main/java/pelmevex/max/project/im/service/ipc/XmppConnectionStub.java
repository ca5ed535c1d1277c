/*
 * Receives Binder transactions for the IXmppConnection interface and turns each one into a call on
 * the ImService methods that a subclass implements. For each code, onTransact checks the interface
 * token on the incoming parcel, reads the arguments in a fixed order, calls the matching method,
 * then writes a no-exception header followed by the result. Booleans travel as the ints 1 or 0,
 * returned objects travel as their binders or null, and listener arguments are wrapped with
 * ConnectionListenerStub.asInterface. A caller must use the same descriptor, codes and argument
 * order, or its calls land on the wrong method or fail the token check.
 */
package pelmevex.max.project.im.service.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IXmppConnection AIDL接口的服务端Stub，将远程调用分发给ImService的实现。
 */
public abstract class XmppConnectionStub extends Binder implements ImService {

	/**
	 * Interface token that every caller writes first and each case checks with enforceInterface;
	 * it is also the answer to INTERFACE_TRANSACTION.
	 */
	private static final String DESCRIPTOR = "pelmevex.max.project.im.service.aidl.IXmppConnection";

	/**
	 * One code per remote method; these numbers are the wire protocol, so renumbering breaks any
	 * caller still sending the old codes.
	 */
	static final int TRANSACTION_isConnected = 1;
	static final int TRANSACTION_isLoggedIn = 2;
	static final int TRANSACTION_isAuthenticated = 3;
	static final int TRANSACTION_disconnect = 4;
	static final int TRANSACTION_isReconnecting = 5;
	static final int TRANSACTION_getRoster = 6;
	static final int TRANSACTION_addConnectionListener = 7;
	static final int TRANSACTION_removeConnectionListener = 8;
	static final int TRANSACTION_isSecure = 9;
	static final int TRANSACTION_getMessageService = 10;
	static final int TRANSACTION_sendPresenceWithPriority = 11;
	static final int TRANSACTION_sendPresence = 12;
	static final int TRANSACTION_getPrivacyListManager = 13;
	static final int TRANSACTION_getAccountName = 14;

	public XmppConnectionStub() {
		// Registers this object under the descriptor so that a same-process queryLocalInterface
		// returns it directly instead of going through parcels.
		attachInterface(this, DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	/*
	 * 按事务码分发远程调用.
	 * 
	 * @see android.os.Binder#onTransact(int, android.os.Parcel,
	 * android.os.Parcel, int)
	 */
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		// Framework query for the interface name, answered without enforceInterface because the
		// caller does not send a token for it.
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}

		case TRANSACTION_isConnected: {
			// enforceInterface throws a SecurityException when the caller's token differs from
			// DESCRIPTOR, so the method is never reached.
			data.enforceInterface(DESCRIPTOR);
			boolean _isConnected = isConnected();
			reply.writeNoException();
			// The boolean is encoded as 1 or 0 after the no-exception header; the reader must
			// consume both in this order.
			reply.writeInt(((_isConnected) ? (1) : (0)));
			return true;
		}

		case TRANSACTION_isLoggedIn: {
			data.enforceInterface(DESCRIPTOR);
			boolean _isLoggedIn = isLoggedIn();
			reply.writeNoException();
			reply.writeInt(((_isLoggedIn) ? (1) : (0)));
			return true;
		}

		case TRANSACTION_isAuthenticated: {
			data.enforceInterface(DESCRIPTOR);
			boolean _isAuthenticated = isAuthenticated();
			reply.writeNoException();
			reply.writeInt(((_isAuthenticated) ? (1) : (0)));
			return true;
		}

		case TRANSACTION_disconnect: {
			data.enforceInterface(DESCRIPTOR);
			disconnect();
			reply.writeNoException();
			return true;
		}

		case TRANSACTION_isReconnecting: {
			data.enforceInterface(DESCRIPTOR);
			boolean _isReconnecting = isReconnecting();
			reply.writeNoException();
			reply.writeInt(((_isReconnecting) ? (1) : (0)));
			return true;
		}

		case TRANSACTION_getRoster: {
			data.enforceInterface(DESCRIPTOR);
			boolean _arg0;
			// Any non-zero int counts as true, so 1 and 2 both request the same thing.
			_arg0 = (0 != data.readInt());
			Roster _result = getRoster(_arg0);
			reply.writeNoException();
			// A null roster goes out as a null binder, so the caller receives null rather than an
			// error.
			reply.writeStrongBinder((((_result != null)) ? (_result.asBinder())
					: (null)));
			return true;
		}

		case TRANSACTION_addConnectionListener: {
			data.enforceInterface(DESCRIPTOR);
			ConnectionListener _arg0;
			_arg0 = ConnectionListenerStub.asInterface(data.readStrongBinder());
			addConnectionListener(_arg0);
			reply.writeNoException();
			return true;
		}

		case TRANSACTION_removeConnectionListener: {
			data.enforceInterface(DESCRIPTOR);
			ConnectionListener _arg0;
			// Same wrapping as in addConnectionListener, so add and remove receive listeners built
			// the same way from the binder.
			_arg0 = ConnectionListenerStub.asInterface(data.readStrongBinder());
			removeConnectionListener(_arg0);
			reply.writeNoException();
			return true;
		}

		case TRANSACTION_isSecure: {
			data.enforceInterface(DESCRIPTOR);
			boolean _isIsSecure = isSecure();
			reply.writeNoException();
			reply.writeInt(((_isIsSecure) ? (1) : (0)));
			return true;
		}

		case TRANSACTION_getMessageService: {
			data.enforceInterface(DESCRIPTOR);
			IXmppListener _result = getMessageService();
			reply.writeNoException();
			reply.writeStrongBinder((((_result != null)) ? (_result.asBinder())
					: (null)));
			return true;
		}

		case TRANSACTION_sendPresenceWithPriority: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0;
			// Read order is int, String, int, int; sendPresence below uses the same layout minus
			// the last int.
			_arg0 = data.readInt();
			String _arg1;
			_arg1 = data.readString();
			int _arg2;
			_arg2 = data.readInt();
			int _arg3;
			_arg3 = data.readInt();
			sendPresenceWithPriority(_arg0, _arg1, _arg2, _arg3);
			reply.writeNoException();
			return true;
		}

		case TRANSACTION_sendPresence: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0;
			_arg0 = data.readInt();
			String _arg1;
			_arg1 = data.readString();
			int _arg2;
			_arg2 = data.readInt();
			sendPresence(_arg0, _arg1, _arg2);
			reply.writeNoException();
			return true;
		}

		case TRANSACTION_getPrivacyListManager: {
			data.enforceInterface(DESCRIPTOR);
			PrivacyListManager _result = getPrivacyListManager();
			reply.writeNoException();
			reply.writeStrongBinder((((_result != null)) ? (_result.asBinder())
					: (null)));
			return true;
		}

		case TRANSACTION_getAccountName: {
			data.enforceInterface(DESCRIPTOR);
			String _result = getAccountName();
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}
		}
		// Codes not listed above go to Binder's own handling.
		return super.onTransact(code, data, reply, flags);
	}
}
