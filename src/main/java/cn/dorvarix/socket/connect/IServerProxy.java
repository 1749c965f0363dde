/*
 * Handle to a server connection for writing bytes, checking and closing it.
 */
package cn.dorvarix.socket.connect;

import java.io.IOException;

public interface IServerProxy {

    long getId();

    void write(byte[] data) throws IOException;

    void close();

    boolean isConnected();
}
