/*
 * Base for a TCP client that connects on its own thread and then writes queued byte buffers to the
 * socket in order. SocketThread.run calls connectToServer, which opens the socket, fires
 * ConnectionCallback, lets the subclass start receiveData and keeps the output stream. run then
 * loops taking buffers from mDataQueues and writing them until release clears startListen or a
 * write fails. Subclasses supply receiveData and stop, and get helpers for building and parsing
 * byte frames.
 */
package com.hpplay.common.sendcontrol;

import android.text.TextUtils;

import com.hpplay.common.utils.LeLog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 
 * socket连接与数据发送的基类
 *
 */
public abstract class BaseControl {
	private static final String TAG 				  = "BaseControl";
	
	protected String mIp;
	protected int mPort;
	protected Socket socket;
	protected boolean isReceive = false;
	protected OutputStream outputStream;
	protected SocketThread mSocketThread;
	
	/**
	 * Drained by SocketThread.run; each buffer taken from it is written whole to outputStream and
	 * flushed.
	 */
	protected DataQueue mDataQueues = new DataQueue(5);
	
	protected ConnectionCallback mConnectionCallback;
	
	public void setConnectionCallback(ConnectionCallback mConnectionCallback) {
		this.mConnectionCallback = mConnectionCallback;
	}
	
	
	protected abstract void receiveData();
	
	private boolean connectToServer(String ip,int port) {
		if (TextUtils.isEmpty(ip)) {
			LeLog.i(TAG, "initSocket ip is empty");
			return false;
		}
		socket = new Socket();
		try {
			LeLog.i(TAG, "try to connect ip=" + ip +",port = " +port);
			socket.connect(new InetSocketAddress(ip, port));
			socket.setTcpNoDelay(true);
			socket.setReuseAddress(true);
			
			if (socket.isConnected()) {
				// mConnectionCallback has to be set before the thread runs; if this call throws,
				// the catch below calls stop() and false is returned.
				mConnectionCallback.onConnection();
				receiveData();
				LeLog.i(TAG, "isConnected");
				isReceive = true;
				outputStream = socket.getOutputStream();
				return true;
			}
			
		} catch (Exception e) {
			LeLog.w(TAG, e);
			stop();
		}
		return false;
	}
	 
	  /**
	   * 发送socket消息的线程
	   */
	  class SocketThread extends Thread {
			
		private boolean startListen = true;
		public SocketThread(String ip,int port){
			mIp = ip;
			mPort = port;
		};
		
		/**
		 * The loop in run ends at its next check, and because startListen is then false, a write
		 * error after release does not call stop().
		 */
		public void release (){
			startListen = false;
			mSocketThread = null;
			this.interrupt();
			
		}
		
		@Override
		public void run() {
			super.run();
			boolean socketConnected = connectToServer(mIp,mPort);
			LeLog.d(TAG, "create local socket " + socketConnected+"  startListen " + startListen);
			if (!socketConnected) {
				return;
			}
			
			while (startListen) {
				try {
					byte[] buf = mDataQueues.next();
					if (null != outputStream) {
						outputStream.write(buf);
						outputStream.flush();
					}
				} catch (Exception e) {
					LeLog.w(TAG, e);
					if (startListen) {
						// The connection is lost: close it as a failed connect does, rather than drop every later message.
						stop();
					}
					return;
				}
			}
			
		}
	}
	
	protected byte[] byteMerger(byte[] bt1, byte[] bt2){
        byte[] bt3 = new byte[bt1.length+bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }
	/**
	 * 将byte数组转换成short
	 */
	protected int byteToShort(byte[] b) {
        // Big-endian: {0x01, 0x02} gives 258; the value is kept to 16 bits and sign-extended, so
        // {0xFF, 0xFF} gives -1, and bytes before the last two are shifted out.
        short i = 0;
        for (int index = 0; index < b.length; index++) {
            i<<=8;
            i = (short) (i|( b[index] & 0xff));
        }
        return i;
    }
	
	protected int byteArrayToInt(byte tmpByte[]) {
		// Reads indices 0 to 3 big-endian, so the array needs at least four bytes: {0, 0, 1, 2}
		// gives 258.
		int int1 = tmpByte[3] & 0xff | (tmpByte[2] & 0xff) << 8
				| (tmpByte[1] & 0xff) << 16 | (tmpByte[0] & 0xff) << 24;
		return int1;
	}
	
	/**
	 * 将int转化成byte数组
	 */
	protected byte[] intToByte(int data) {
		byte tmp[] = new byte[4];
		// Writes little-endian, the reverse order of byteArrayToInt: 258 becomes {2, 1, 0, 0}.
		tmp[0] = (byte) (data & 0xff);
		tmp[1] = (byte) ((data >> 8) & 0xff);
		tmp[2] = (byte) ((data >> 16) & 0xff);
		tmp[3] = (byte) ((data >> 24) & 0xff);
		return tmp;
	}
	
	public interface ConnectionCallback {
		public void onConnection ();
	}
	
	public abstract void stop();

}
