package cn.dorvarix.socket.domain.message.user;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 登录结果: the token for later auto-login and the user's id.
 */
public class ResponseMsgBodyOfLogin implements ICodable {

    private String token;
    /**
     * 0 until it is decoded or passed to the constructor.
     */
    private int userId;

    /**
     * The token starts empty rather than null, because writeUTF throws NullPointerException on null.
     */
    public ResponseMsgBodyOfLogin() {
        this.token = new String();
    }

    /**
     * The token is stored as given; a null token fails in encode and in
     * ResponseMsgOfLogin.getStatus.
     */
    public ResponseMsgBodyOfLogin(String token, int userId) {
        this.token = token;
        this.userId = userId;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        // Wire order is token (2-byte length plus UTF-8), then userId (4-byte big-endian int);
        // encode mirrors this.
        this.token = dataInputStream.readUTF();
        this.userId = dataInputStream.readInt();
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeUTF(token);
        dataOutputStream.writeInt(userId);
    }

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }
}
