/*
 * Carries playback commands and queries between a bound client and the playback service over
 * Android's binder. On the service side, Stub.onTransact reads each incoming call's transaction
 * code, checks the interface token, reads the arguments in a fixed order and invokes the matching
 * abstract method. On the client side, Proxy packs each call into a Parcel in that same order,
 * sends it with a blocking transact and reads back the status and any result. Stub.asInterface
 * decides between the two: it hands back the service object itself when the binder belongs to this
 * process, and a Proxy otherwise. The callback interface goes across as a strong binder, so the
 * service can later call back into the client's process.
 */
package com.ixralin.beatplayer_free.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Commands and queries that a bound client sends to the playback service. The callback travels
 * as a binder.
 */
public interface IRemoteService extends android.os.IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements IRemoteService {
		/**
		 * Every Proxy call writes this token first, and each call case in onTransact checks it
		 * with enforceInterface, so a Parcel written for another interface is rejected before any
		 * argument is read. It is also the string returned for INTERFACE_TRANSACTION.
		 */
		private static final String DESCRIPTOR = "com.ixralin.beatplayer_free.aidl.IRemoteService";

		public Stub() {
			// Attaching the object under DESCRIPTOR makes queryLocalInterface on this binder
			// return this object, so asInterface called in the service's own process skips the
			// Proxy and the Parcel round trip.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IRemoteService interface, generating a proxy if needed.
		 */
		public static IRemoteService asInterface(android.os.IBinder obj) {
			// A null binder, such as one from a connection that never arrived, yields a null
			// interface rather than a Proxy around null.
			if ((obj == null)) {
				return null;
			}
			// Returns non-null only when the binder carries a local object attached under
			// DESCRIPTOR. A binder that answers null here, as the test client does on purpose,
			// always gets a Proxy, so every call goes through transact.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IRemoteService))) {
				return ((IRemoteService) iin);
			}
			// The Proxy keeps the raw binder and marshals each call, so a call on it blocks until
			// the service's onTransact returns.
			return new IRemoteService.Stub.Proxy(obj);
		}

		/**
		 * The stub is its own binder, so a service can hand this object straight to bindService
		 * clients.
		 */
		public android.os.IBinder asBinder() {
			return this;
		}

		/**
		 * Each case reads arguments in exactly the order the matching Proxy method wrote them,
		 * calls the implementation and then writes writeNoException before any result. The Proxy's
		 * readException consumes that status first, so writing the result before the status would
		 * misalign every read. A RuntimeException from an implementation is left to Binder, which
		 * sends it back to the caller as an exception.
		 */
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			switch (code) {
			// The platform's interface query carries no token, so it is answered before any
			// enforceInterface check.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_togglePlay: {
				data.enforceInterface(DESCRIPTOR);
				this.togglePlay();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_play: {
				data.enforceInterface(DESCRIPTOR);
				this.play();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_pause: {
				data.enforceInterface(DESCRIPTOR);
				this.pause();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_stop: {
				data.enforceInterface(DESCRIPTOR);
				this.stop();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_next: {
				data.enforceInterface(DESCRIPTOR);
				this.next();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_prev: {
				data.enforceInterface(DESCRIPTOR);
				this.prev();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getPlayPosition: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.getPlayPosition();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setSeekPlayPosition: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				this.setSeekPlayPosition(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_stopSeek: {
				data.enforceInterface(DESCRIPTOR);
				this.stopSeek();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getPreviousDuration: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.getPreviousDuration();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getPreviousSeekPosition: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.getPreviousSeekPosition();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getPlayStatus: {
				data.enforceInterface(DESCRIPTOR);
				// A boolean travels as an int, 1 for true and 0 for false; the Proxy turns any
				// non-zero value back into true.
				boolean _result = this.getPlayStatus();
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_setRepeatMode: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				this.setRepeatMode(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setShuffleMode: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				this.setShuffleMode(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_requestRequery: {
				data.enforceInterface(DESCRIPTOR);
				this.requestRequery();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getCurrentSeekPosition: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.getCurrentSeekPosition();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_unregisterCallback: {
				data.enforceInterface(DESCRIPTOR);
				// The client's callback arrives as a strong binder, and the callback interface's
				// own asInterface turns it back into an object. A null binder written by the Proxy
				// for a null callback reaches the implementation as null.
				IRemoteServiceCallback _arg0 = IRemoteServiceCallback.Stub.asInterface(data.readStrongBinder());
				this.unregisterCallback(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_registerCallback: {
				data.enforceInterface(DESCRIPTOR);
				IRemoteServiceCallback _arg0 = IRemoteServiceCallback.Stub.asInterface(data.readStrongBinder());
				this.registerCallback(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_playbyId: {
				data.enforceInterface(DESCRIPTOR);
				// A long is read with readLong to match the Proxy's writeLong, since an int read
				// here would take only half the value and shift any later read.
				long _arg0 = data.readLong();
				this.playbyId(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_playbyPosition: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				this.playbyPosition(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_playbyPath: {
				data.enforceInterface(DESCRIPTOR);
				// A null path written by the Proxy comes back as null from readString, so
				// playbyPath and playBeat can receive null.
				String _arg0 = data.readString();
				this.playbyPath(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getCurrentPlayAlbumId: {
				data.enforceInterface(DESCRIPTOR);
				long _result = this.getCurrentPlayAlbumId();
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case TRANSACTION_playBeat: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				this.playBeat(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_isPlaying: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.isPlaying();
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			}
			// Codes that match no case, such as platform codes like dump or ping, go to Binder's
			// default handling, which returns false for unknown codes.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client half of the interface. Each method obtains a request Parcel and a reply Parcel,
		 * writes the token and the arguments, calls transact with flags 0 so the call waits for
		 * the reply, rethrows any exception the service wrote and then reads the result. Both
		 * Parcels are recycled in finally, even when transact throws RemoteException because the
		 * service process has died.
		 */
		private static class Proxy implements IRemoteService {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			public android.os.IBinder asBinder() {
				// Returning the remote binder rather than this object lets a Proxy be passed on
				// across processes and still reach the same service.
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public void togglePlay() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_togglePlay, _data, _reply, 0);
					// readException throws here if the service side wrote an exception instead of
					// writeNoException, so a failure in the service surfaces at the caller.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void play() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_play, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void pause() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_pause, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void stop() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_stop, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void next() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_next, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void prev() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_prev, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public int getPlayPosition() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getPlayPosition, _data, _reply, 0);
					_reply.readException();
					// The result is read only after readException, because the reply holds the
					// status first and the int second.
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public void setSeekPlayPosition(int pos) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The argument goes after the interface token, which is the order in which the
					// stub's enforceInterface and readInt consume them.
					_data.writeInt(pos);
					mRemote.transact(Stub.TRANSACTION_setSeekPlayPosition, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void stopSeek() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_stopSeek, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public int getPreviousDuration() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getPreviousDuration, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int getPreviousSeekPosition() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getPreviousSeekPosition, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean getPlayStatus() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getPlayStatus, _data, _reply, 0);
					_reply.readException();
					// Any non-zero int reads as true, matching the 1 or 0 the stub writes.
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public void setRepeatMode(int mode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mode);
					mRemote.transact(Stub.TRANSACTION_setRepeatMode, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void setShuffleMode(int mode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mode);
					mRemote.transact(Stub.TRANSACTION_setShuffleMode, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void requestRequery() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_requestRequery, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public int getCurrentSeekPosition() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getCurrentSeekPosition, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public void unregisterCallback(IRemoteServiceCallback cb) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder rather than calling asBinder on
					// null.
					_data.writeStrongBinder(((cb != null)) ? (cb.asBinder()) : (null));
					mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void registerCallback(IRemoteServiceCallback cb) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder(((cb != null)) ? (cb.asBinder()) : (null));
					mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void playbyId(long id) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(id);
					mRemote.transact(Stub.TRANSACTION_playbyId, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void playbyPosition(int pos) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(pos);
					mRemote.transact(Stub.TRANSACTION_playbyPosition, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void playbyPath(String path) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(path);
					mRemote.transact(Stub.TRANSACTION_playbyPath, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public long getCurrentPlayAlbumId() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				long _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getCurrentPlayAlbumId, _data, _reply, 0);
					_reply.readException();
					// Read as a long to match the stub's writeLong for the album id.
					_result = _reply.readLong();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public void playBeat(String beatPath) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(beatPath);
					mRemote.transact(Stub.TRANSACTION_playBeat, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public boolean isPlaying() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_isPlaying, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}

		/**
		 * Codes are numbered from FIRST_CALL_TRANSACTION in declaration order, and both Stub and
		 * Proxy use these constants. The two ends must agree: inserting a method mid-list shifts
		 * every later code, so a peer using the old numbering would run a different method.
		 */
		static final int TRANSACTION_togglePlay = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_play = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_pause = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_next = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_prev = (IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_getPlayPosition = (IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_setSeekPlayPosition = (IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_stopSeek = (IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_getPreviousDuration = (IBinder.FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_getPreviousSeekPosition = (IBinder.FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_getPlayStatus = (IBinder.FIRST_CALL_TRANSACTION + 11);
		static final int TRANSACTION_setRepeatMode = (IBinder.FIRST_CALL_TRANSACTION + 12);
		static final int TRANSACTION_setShuffleMode = (IBinder.FIRST_CALL_TRANSACTION + 13);
		static final int TRANSACTION_requestRequery = (IBinder.FIRST_CALL_TRANSACTION + 14);
		static final int TRANSACTION_getCurrentSeekPosition = (IBinder.FIRST_CALL_TRANSACTION + 15);
		static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 16);
		static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 17);
		static final int TRANSACTION_playbyId = (IBinder.FIRST_CALL_TRANSACTION + 18);
		static final int TRANSACTION_playbyPosition = (IBinder.FIRST_CALL_TRANSACTION + 19);
		static final int TRANSACTION_playbyPath = (IBinder.FIRST_CALL_TRANSACTION + 20);
		static final int TRANSACTION_getCurrentPlayAlbumId = (IBinder.FIRST_CALL_TRANSACTION + 21);
		static final int TRANSACTION_playBeat = (IBinder.FIRST_CALL_TRANSACTION + 22);
		static final int TRANSACTION_isPlaying = (IBinder.FIRST_CALL_TRANSACTION + 23);
	}

	/**
	 * Each interface method declares RemoteException because a call through the Proxy can fail in
	 * transit. A call on the local Stub object goes straight to the implementation.
	 */
	public void togglePlay() throws RemoteException;

	public void play() throws RemoteException;

	public void pause() throws RemoteException;

	public void stop() throws RemoteException;

	public void next() throws RemoteException;

	public void prev() throws RemoteException;

	public int getPlayPosition() throws RemoteException;

	public void setSeekPlayPosition(int pos) throws RemoteException;

	public void stopSeek() throws RemoteException;

	public int getPreviousDuration() throws RemoteException;

	public int getPreviousSeekPosition() throws RemoteException;

	public boolean getPlayStatus() throws RemoteException;

	public void setRepeatMode(int mode) throws RemoteException;

	public void setShuffleMode(int mode) throws RemoteException;

	public void requestRequery() throws RemoteException;

	public int getCurrentSeekPosition() throws RemoteException;

	/**
	 * The unregister and register calls pass the callback as a binder. The test shows that after
	 * unregisterCallback the client receives no further callback events.
	 */
	public void unregisterCallback(IRemoteServiceCallback cb) throws RemoteException;

	public void registerCallback(IRemoteServiceCallback cb) throws RemoteException;

	public void playbyId(long id) throws RemoteException;

	public void playbyPosition(int pos) throws RemoteException;

	public void playbyPath(String path) throws RemoteException;

	public long getCurrentPlayAlbumId() throws RemoteException;

	public void playBeat(String beatPath) throws RemoteException;

	public boolean isPlaying() throws RemoteException;
}
