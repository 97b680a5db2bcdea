/*
 * Defines a Binder callback that carries playback events: play position, total and current seek
 * time, playing state, current album id, and a stopped notice. Stub is the receiving side; its
 * onTransact unpacks each transaction and calls the matching method on itself, which an
 * implementation supplies. Proxy is the sending side: each method writes the interface token and
 * its arguments into a Parcel and sends it one-way. The sender therefore never waits, and no reply
 * or remote exception comes back. The transaction codes and the order of arguments must match on
 * both sides.
 */
package com.ixralin.beatplayer_free.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 외부 Activity로 정보를 Callback 해 주는 서비스 메서드 선언 .
 * 
 * 재생 위치 정보와 파일 재생 상태 변경시의 event들을 알려주는 메서드 정의.
 */
public interface IRemoteServiceCallback extends android.os.IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements IRemoteServiceCallback {
		/**
		 * Every Proxy call writes this string as its interface token, onTransact checks it with
		 * enforceInterface, and it answers INTERFACE_TRANSACTION, so both sides must use the same
		 * value.
		 */
		private static final String DESCRIPTOR = "com.ixralin.beatplayer_free.aidl.IRemoteServiceCallback";
		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}
		/**
		 * Cast an IBinder object into an IRemoteServiceCallback interface,
		 * generating a proxy if needed.
		 */
		public static IRemoteServiceCallback asInterface(android.os.IBinder obj) {
			// A null binder yields null, so callers must check the result.
			if ((obj == null)) {
				return null;
			}
			// In the same process queryLocalInterface returns the Stub itself, and calls reach it
			// directly without marshalling; otherwise a Proxy wraps the remote binder.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IRemoteServiceCallback))) {
				return ((IRemoteServiceCallback) iin);
			}
			return new IRemoteServiceCallback.Stub.Proxy(obj);
		}

		public android.os.IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Arguments are read in the order the Proxy wrote them; for currentSeekInfo that is
			// maxtime, then time.
			case TRANSACTION_currentPlayPosition: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				this.currentPlayPosition(_arg0);
				return true;
			}
			case TRANSACTION_currentSeekInfo: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				int _arg1;
				_arg1 = data.readInt();
				this.currentSeekInfo(_arg0, _arg1);
				return true;
			}
			case TRANSACTION_currentPlayStatus: {
				data.enforceInterface(DESCRIPTOR);
				boolean _arg0;
				// Booleans travel as an int: the Proxy writes 1 or 0, and any nonzero value reads
				// as true.
				_arg0 = (0 != data.readInt());
				this.currentPlayStatus(_arg0);
				return true;
			}
			case TRANSACTION_currentPlayAlbumId: {
				data.enforceInterface(DESCRIPTOR);
				long _arg0; _arg0 = data.readLong();
				this.currentPlayAlbumId(_arg0);
				return true;
			}
			case TRANSACTION_currentPlayStopped:{
				data.enforceInterface(DESCRIPTOR);
				this.currentPlayStopped();
				return true;
			}
			}
			// Other codes go to Binder's default handling, which covers system transactions and
			// reports the rest as unhandled.
			return super.onTransact(code, data, reply, flags);
		}
		
		
		private static class Proxy implements IRemoteServiceCallback {
			private android.os.IBinder mRemote;
			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			public android.os.IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
			/**
			 * 현재 재생 위치 정보를 broadcast한다.
			 */
			public void currentPlayPosition(int position) throws android.os.RemoteException {
				// Parcel.obtain takes a pooled parcel, and the finally block returns it with
				// recycle even when transact throws.
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(position);
					// FLAG_ONEWAY with a null reply parcel makes transact return once the data is
					// sent, without waiting for the receiver to run the method.
					mRemote.transact(Stub.TRANSACTION_currentPlayPosition,
							_data, null, android.os.IBinder.FLAG_ONEWAY);
				}
				finally {
					_data.recycle();
				}
			}
			/**
			 * 전체 시간과 재생 위치에 대한 정보를 broadcast한다.
			 */
			public void currentSeekInfo(int maxtime, int time)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(maxtime);
					_data.writeInt(time);
					mRemote.transact(Stub.TRANSACTION_currentSeekInfo,
							_data, null, android.os.IBinder.FLAG_ONEWAY);
				}
				finally {
					_data.recycle();
				}
			}
			/**
			 * 현재 파일의 재생상태를 broad cast한다.
			 */
			public void currentPlayStatus(boolean bIsPlaying)throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt((bIsPlaying) ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_currentPlayStatus,
							_data, null, android.os.IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}
			/**
			 * 현재 재생중인 album id를 broad cast 한다.
			 */
			public void currentPlayAlbumId(long id) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(id);
					mRemote.transact(Stub.TRANSACTION_currentPlayAlbumId, _data,
							null, android.os.IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}
			
			/**
			 * 재생이 정지되었음을 broad cast 한다.
			 */
			public void currentPlayStopped() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_currentPlayStopped, _data,
							null, android.os.IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}				
			}
		}
		
		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order; a new method needs a
		 * new code here and a case in onTransact, and changing an existing value breaks any peer
		 * that uses the old numbering.
		 */
		static final int TRANSACTION_currentPlayPosition = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_currentSeekInfo = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_currentPlayStatus = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_currentPlayAlbumId = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_currentPlayStopped = (IBinder.FIRST_CALL_TRANSACTION + 4);
	}

	public void currentPlayPosition(int position)
			throws android.os.RemoteException;

	public void currentSeekInfo(int maxtime, int time)
			throws android.os.RemoteException;

	public void currentPlayStatus(boolean bIsPlaying)
			throws android.os.RemoteException;
	
	public void currentPlayAlbumId(long id) throws RemoteException;
	
	/**
	 * Carries no arguments, so the parcel holds only the interface token.
	 */
	public void currentPlayStopped() throws RemoteException;

}
