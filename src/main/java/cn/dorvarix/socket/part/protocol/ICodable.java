/*
 * Defines the contract for objects that write themselves to, and read themselves from, binary data
 * streams.
 */
package cn.dorvarix.socket.part.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface ICodable {

    void encode(DataOutputStream dataOutput) throws IOException;

    void decode(DataInputStream dataInput) throws IOException;

}
