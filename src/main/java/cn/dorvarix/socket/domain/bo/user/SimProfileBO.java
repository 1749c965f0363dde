/*
 * Holds a SIM's IMSI and network-type strings and moves them to and from a binary stream through
 * the ICodable encode/decode pair. decode must read back exactly what encode wrote, in the same
 * order.
 */
package cn.dorvarix.socket.domain.bo.user;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SimProfileBO implements ICodable {

    /**
     * Starts non-null so that encoding a default-constructed instance does not hit the
     * NullPointerException writeUTF throws on null.
     */
    private String simImsi = new String();

    private String simNetworkType = new String();

    public SimProfileBO() {
    }

    public SimProfileBO(String simImsi, String simNetworkType) {
        this.simImsi = simImsi;
        this.simNetworkType = simNetworkType;
    }

    public void decode(DataInputStream dataInputStream) throws IOException {

        // Reads in the same order encode writes: IMSI first, then network type. Swapping either
        // side would silently swap the two values.
        this.simImsi = dataInputStream.readUTF();

        this.simNetworkType = dataInputStream.readUTF();
    }

    public void encode(DataOutputStream dataOutputStream) throws IOException {

        dataOutputStream.writeUTF(simImsi);

        dataOutputStream.writeUTF(simNetworkType);
    }

    public void setSimImsi(String simImsi) {
        this.simImsi = simImsi;
    }

    public String getSimImsi() {
        return this.simImsi;
    }

    public void setSimNetworkType(String simNetworkType) {
        this.simNetworkType = simNetworkType;
    }

    public String getSimNetworkType() {
        return this.simNetworkType;
    }

}
