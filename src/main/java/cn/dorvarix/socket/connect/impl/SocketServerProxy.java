/*
 * Wraps a socket and its output stream so callers can write raw bytes and close both. Writes are
 * skipped silently when the stream is gone or the socket is not connected. close releases the
 * stream, then the socket, and nulls each, so repeat calls do nothing.
 */
package cn.dorvarix.socket.connect.impl;

import android.util.Log;

import cn.dorvarix.socket.connect.IServerProxy;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class SocketServerProxy implements IServerProxy {

    private static final String TAG = SocketServerProxy.class.getSimpleName();
    private Socket m_Socket;
    private DataOutputStream m_Dout;

    public SocketServerProxy(Socket socket, DataOutputStream dout) {
        m_Socket = socket;
        m_Dout = dout;
    }

    @Override
    public void write(byte[] datas) throws IOException {
        if (m_Dout != null&&isConnected())
        {
            m_Dout.write(datas);
        }
    }
    @Override
    public boolean isConnected() {
        // Socket.isConnected stays true after a connected socket is closed, so this check turns
        // false only because close nulls the field.
        return (m_Socket != null?m_Socket.isConnected():false);
    }


    @Override
    public void close() {
        if (m_Dout != null) {
            try {
                m_Dout.close();
                Log.d(TAG, "close() close Connect 2: Clear the m_Dout ");
            } catch (IOException ex1) {
                Log.d(TAG, "close() close Connect 2: Clear the m_Dout IOException ex1=" + ex1.getMessage());
            } finally {
                // Cleared in finally so the field is null even when close fails, which turns later
                // writes into no-ops.
                m_Dout = null;
            }
        }
        if (m_Socket != null) {
            try {
                m_Socket.close();
                Log.d(TAG, "close() close Connect 3: Clear the m_Socket ");

            } catch (IOException ex2) {
                Log.d(TAG, "close() close Connect 3: Clear the m_Socket IOException ex2=" + ex2.getMessage());
            } finally {
                m_Socket = null;
            }
        }
    }

    @Override
    public long getId() {
        // Object's identity hash widened to long, so the id is not guaranteed unique between
        // instances.
        return this.hashCode();
    }
}
