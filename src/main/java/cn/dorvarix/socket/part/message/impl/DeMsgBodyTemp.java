/*
 * Holds a message body as raw bytes read off the stream until a concrete body object is available
 * to decode them into.
 */
package cn.dorvarix.socket.part.message.impl;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class DeMsgBodyTemp implements Cloneable{
    byte[] data;

    private DeMsgBodyTemp(){}

    public DeMsgBodyTemp(DataInputStream dataInputStream, int size) throws IOException {

        data = new byte[size];
        try {
            // readFully blocks until exactly size bytes arrive, or throws EOFException if the
            // stream ends first, so the stream is left positioned just after the body.
            dataInputStream.readFully(data, 0, size);
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    public void decode(ICodable msgBody) throws IOException {
        if (msgBody != null) {
            if (this.data != null) {
                ByteArrayInputStream cache = new ByteArrayInputStream(this.data);
                DataInputStream temp = new DataInputStream(cache);
                msgBody.decode(temp);
                temp.close();
            }
        }
        // The raw bytes are dropped after any decode call, even when msgBody is null, so a second
        // decode has nothing to read.
        this.data = null;
    }

    public DeMsgBodyTemp clone(){
        DeMsgBodyTemp o = null;
        try {
            o = (DeMsgBodyTemp) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        if(o.data != null){
            o.data = new byte[data.length];
            System.arraycopy(data, 0, o.data, 0, data.length);
        }

        return o;
    }
}
