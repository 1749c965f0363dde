package cn.dorvarix.socket.domain.message.user;

/**
 * The same reply as ResponseMsgBodyOfLogin (both decode the answer to 40000009), read as a login
 * status: 1 (UserEnum.LOGIN_SUCCESS) once a token was decoded, 0 otherwise.
 */
public class ResponseMsgOfLogin extends ResponseMsgBodyOfLogin {

    /**
     * Starts with an empty token, so getStatus is 0 until a decode yields a non-empty one.
     */
    public ResponseMsgOfLogin() {
        super();
    }

    public int getStatus() {
        return getToken().length() > 0 ? 1 : 0;
    }
}
