/*
 * Carries a file upload as an int type, the UTF file name, an int length, a UTF MD5 string and
 * then exactly that many raw bytes. decode reads the fields in that order and uses the length it
 * has just read to decide how many raw bytes belong to the file. encode writes the same sequence,
 * so the fields must stay in this order on both sides.
 */
package cn.dorvarix.socket.domain.message.file;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public class RequestMsgBodyOfUploadFile implements ICodable {

    private String fileName = new String();
    private String md5Sign = new String();
    private int type;
    /**
     * Must equal fileData.length before encoding: the receiver reads exactly this many bytes, and
     * any mismatch puts the following stream data out of step.
     */
    private int fileLength;
    private byte[] fileData;

    public RequestMsgBodyOfUploadFile() {
    }

    public RequestMsgBodyOfUploadFile(int type, String fileName, int fileLength, String md5Sign, byte[] fileData) {
        this.type = type;
        this.fileName = fileName;
        this.fileLength = fileLength;
        this.md5Sign = md5Sign;
        this.fileData = fileData;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        this.type = dataInputStream.readInt();
        this.fileName = dataInputStream.readUTF(); // 文件名
        this.fileLength = dataInputStream.readInt(); // 文件大小
        this.md5Sign = dataInputStream.readUTF(); // 文件md5签名
        this.fileData = readFileData(dataInputStream, this.fileLength);
    }

    /**
     * Reads exactly length bytes in chunks of at most 8192, looping because read may return fewer
     * bytes than asked for. For example, with a length of 20000 and full reads, it reads 8192,
     * then 8192, then 3616 bytes and stops at zero remaining. A stream that ends early throws
     * EOFException.
     */
    private static byte[] readFileData(DataInputStream in, int length) throws IOException {
        if (length < 0) {
            throw new IOException("Invalid file length: " + length);
        }
        // The starting capacity is capped at 8192, so a large declared length does not allocate
        // that much before any bytes arrive; the buffer grows only as data is read.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] buffer = new byte[8192];
        int remaining = length;
        while (remaining > 0) {
            int n = in.read(buffer, 0, Math.min(buffer.length, remaining));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(buffer, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(this.type);
        dataOutputStream.writeUTF(this.fileName); // 发送给服务器的文件名
        dataOutputStream.writeInt(this.fileLength); // 发送给服务器的文件大小
        dataOutputStream.writeUTF(this.md5Sign); // 发送给服务器的文件md5签名
        // Writes the whole array with no length of its own, relying on the fileLength written
        // earlier; a null fileData throws NullPointerException.
        dataOutputStream.write(this.fileData); // 文件内容
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileLength() {
        return fileLength;
    }

    public void setFileLength(int fileLength) {
        this.fileLength = fileLength;
    }

    public String getMd5Sign() {
        return md5Sign;
    }

    public void setMd5Sign(String md5Sign) {
        this.md5Sign = md5Sign;
    }

    public byte[] getFileData() {
        return fileData;
    }

    public void setFileData(byte[] fileData) {
        this.fileData = fileData;
    }

}
