/*
 * Talks to StandInServer over a plain TCP socket as a second user. The constructor signs in, and
 * each later request goes through send. send encodes a one-message MsgGroup with the transport
 * stack and writes it. It then decodes socket bytes until the "dtp1" listener has put a reply with
 * the same sequense into received. send and the listener share received and sequence without
 * locking. Calls must therefore come one at a time, each blocking until its reply arrives.
 */
package cn.dorvarix.app;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.dorvarix.socket.domain.message.circle.RequestMsgBodyOfAddCircleDynamic;
import cn.dorvarix.socket.domain.message.circle.RequestMsgBodyOfAddCircleDynamicComment;
import cn.dorvarix.socket.domain.message.circle.RequestMsgBodyOfLikeCircleDynamic;
import cn.dorvarix.socket.domain.message.common.ResponseMsgBodyOfString;
import cn.dorvarix.socket.domain.message.user.ResponseMsgBodyOfLogin;
import cn.dorvarix.socket.part.message.impl.Msg;
import cn.dorvarix.socket.part.message.impl.MsgGroup;
import cn.dorvarix.socket.part.message.impl.MsgHead;
import cn.dorvarix.socket.part.protocol.ICodable;
import cn.dorvarix.socket.part.protocol.ProtocolStack;
import cn.dorvarix.socket.part.protocol.ProtocolStackManager;
import standin.server.StandInServer;

/** Another user's own connection to the stand-in server: a plain socket speaking the project's "dtp1" stack. */
public class Peer {
    private final Socket socket;
    private final ProtocolStack stack = ProtocolStackManager.createTransportStack();
    /**
     * This list is never cleared, so earlier replies stay in it; only the sequense match keeps
     * send from returning an old one.
     */
    private final List<Msg> received = new ArrayList<Msg>();
    /**
     * Incremented before each request, so the sign-in in the constructor goes out with sequense 1.
     */
    private long sequence;
    public final ResponseMsgBodyOfLogin login = new ResponseMsgBodyOfLogin();

    /** Signs in the QQ user uid (as AppSession.signIn does) on a new connection. */
    public Peer(String uid) throws Exception {
        StandInServer.start();
        socket = new Socket("127.0.0.1", StandInServer.PORT);
        // Registered before the first send so that replies decoded during sign-in already reach
        // received; each decoded group adds all of its messages.
        stack.addDecodeObjectProtocolListener("dtp1", group -> {
            received.addAll(((MsgGroup) group).getMsgList());
            return 0;
        });
        // Uses uid as both uid and nickname and "peer" as the device code, then fills login from
        // the reply body.
        send(4000, 40000011L, AppSession.qqUser(uid, uid, "peer")).getDeMsgBodyTemp().decode(login);
    }

    public int post() throws Exception {
        // The reply's message text is parsed as the new post's id; a non-numeric reply throws
        // NumberFormatException.
        return Integer.parseInt(ask(6000, 60000002L, new RequestMsgBodyOfAddCircleDynamic(100001, "title", "text", 0, 0, "", "")));
    }

    public void comment(int post) throws Exception {
        ask(6000, 60000006L, new RequestMsgBodyOfAddCircleDynamicComment(post, 0, "comment", 0));
    }

    public void like(int post) throws Exception {
        ask(6000, 60000004L, new RequestMsgBodyOfLikeCircleDynamic(post));
    }

    public void close() throws IOException {
        socket.close();
    }

    private String ask(int modelId, long cmdCode, ICodable body) throws Exception {
        ResponseMsgBodyOfString reply = new ResponseMsgBodyOfString();
        // Every request made through ask has its reply body decoded as a ResponseMsgBodyOfString.
        send(modelId, cmdCode, body).getDeMsgBodyTemp().decode(reply);
        return reply.getMessage();
    }

    /** Sends one request and reads until its reply (same sequense) comes, which must be a success. */
    private Msg send(int modelId, long cmdCode, ICodable body) throws Exception {
        Msg msg = new Msg();
        msg.setMsgHead(new MsgHead(1, "1", 1, "1", 1, modelId, cmdCode, 12, ++sequence, 0));
        msg.setMsgBody(body);
        MsgGroup group = new MsgGroup();
        group.addMsg(msg);
        socket.getOutputStream().write(stack.encode(group));
        byte[] buffer = new byte[64 * 1024];
        while (true) {
            // Checks what has already been decoded before reading, since one read may carry this
            // reply together with earlier ones.
            for (Msg reply : received) {
                if (reply.getMsgHead().getSequense() == sequence) {
                    // Any matching reply with a non-zero error code fails the test instead of
                    // being returned.
                    assertEquals(0, reply.getMsgHead().getErrorCode());
                    return reply;
                }
            }
            // One read may return part of a pack or several packs; only the n bytes read are
            // handed to the stack.
            int n = socket.getInputStream().read(buffer);
            stack.decode(Arrays.copyOf(buffer, n));
        }
    }
}
