/*
 * Stands in for the app's backend server, which is not part of this code and cannot be had.
 * Written from the client code (the requests it sends, the replies it reads): it speaks the app's
 * own socket protocol through the project's classes (the "dtp1" ProtocolStack, MsgGroup, Msg,
 * MsgHead and the domain message classes) and keeps users, posts, comments, likes, favourites and
 * notifications in memory. Uploaded files are served over HTTP by UploadServer.
 */
package standin.server;

import cn.dorvarix.socket.domain.message.circle.RequestMsgBodyOfAddCircleDynamic;
import cn.dorvarix.socket.domain.message.circle.RequestMsgBodyOfAddCircleDynamicComment;
import cn.dorvarix.socket.domain.message.circle.RequestMsgBodyOfCircleDynamic;
import cn.dorvarix.socket.domain.message.circle.RequestMsgBodyOfCircleDynamicComments;
import cn.dorvarix.socket.domain.message.circle.RequestMsgBodyOfCollectCircleDynamic;
import cn.dorvarix.socket.domain.message.circle.RequestMsgBodyOfLikeCircleDynamic;
import cn.dorvarix.socket.domain.message.circle.RequestMsgBodyOfLikeCircleDynamicComment;
import cn.dorvarix.socket.domain.message.circle.ResponseMsgBodyOfCircleDynamic;
import cn.dorvarix.socket.domain.message.circle.ResponseMsgBodyOfCircleDynamicComments;
import cn.dorvarix.socket.domain.message.common.ResponseMsgBodyOfString;
import cn.dorvarix.socket.domain.message.file.RequestMsgBodyOfUploadFile;
import cn.dorvarix.socket.domain.message.notification.PushMsgBodyOfCircleDynamic;
import cn.dorvarix.socket.domain.message.notification.RequestMsgBodyOfCommentNotificationsCount;
import cn.dorvarix.socket.domain.message.notification.RequestMsgBodyOfLikeNotificationsCount;
import cn.dorvarix.socket.domain.message.user.RequestMsgBodyOfAddUserByOpenPlatform;
import cn.dorvarix.socket.domain.message.user.RequestMsgBodyOfAutoLogin;
import cn.dorvarix.socket.domain.message.user.RequestMsgBodyOfModifyUserInfo;
import cn.dorvarix.socket.domain.message.user.RequestMsgOfLoginByUsername;
import cn.dorvarix.socket.domain.message.user.ResponseMsgBodyOfLogin;
import cn.dorvarix.socket.domain.message.user.ResponseMsgBodyOfUserInfo;
import cn.dorvarix.socket.domain.vo.circle.CircleDynamicCommentVO;
import cn.dorvarix.socket.domain.vo.circle.CircleDynamicVO;
import cn.dorvarix.socket.domain.vo.circle.RefCircleDynamicCommentVO;
import cn.dorvarix.socket.part.error.ExternalErrorCode;
import cn.dorvarix.socket.part.message.impl.DeMsgBodyTemp;
import cn.dorvarix.socket.part.message.impl.Msg;
import cn.dorvarix.socket.part.message.impl.MsgGroup;
import cn.dorvarix.socket.part.message.impl.MsgHead;
import cn.dorvarix.socket.part.protocol.ICodable;
import cn.dorvarix.socket.part.protocol.ProtocolStack;
import cn.dorvarix.socket.part.protocol.ProtocolStackManager;
import cn.dorvarix.socket.part.protocol.transport.decode.IDecodeObjectProtocolListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInServer {

    /** The app's socket_port string resource. */
    public static final int PORT = 8090;

    /** Any errorCode other than 0 is a failure to the client. */
    static final int NOT_LOGGED_IN = ExternalErrorCode.STATUS_USER_UNLOGIN;
    static final int FAILED = 1;

    static final long CMD_PUSH_CIRCLE_DYNAMIC = 70000999L;
    /** operationType of a push, as CircleDynamicNotificationListener reads it. */
    static final int OPERATION_LIKE = 0;
    static final int OPERATION_COMMENT = 1;
    /** Kind of the liked or commented object, after the app's praiseViaClient ("0" = comment). */
    static final int TYPE_COMMENT = 0;
    static final int TYPE_POST = 1;

    private static final String STARTED = "standin.server.started";

    private final UploadServer uploads;
    private final List<Connection> connections = new CopyOnWriteArrayList<Connection>();
    private final List<User> users = new ArrayList<User>();
    private final Map<String, User> usersByOpenId = new HashMap<String, User>();
    private final Map<String, User> usersByToken = new HashMap<String, User>();
    private final List<Post> posts = new ArrayList<Post>();
    private final List<Comment> comments = new ArrayList<Comment>();

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    /**
     * Starts the server on 127.0.0.1:PORT (socket) and UploadServer.PORT (HTTP), once per JVM:
     * Robolectric loads this class anew in each sandbox, so the mark is a system property. When
     * another program on this machine already holds the port, that server is the one used.
     */
    public static void start() throws IOException {
        synchronized (System.getProperties()) {
            if (Boolean.getBoolean(STARTED)) {
                return;
            }
            ServerSocket serverSocket = new ServerSocket();
            try {
                serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
            } catch (BindException e) {
                serverSocket.close();
                System.out.println("StandInServer: port " + PORT + " is taken, using the server there");
                return;
            }
            StandInServer server = new StandInServer(new UploadServer());
            Thread accept = new Thread(() -> server.accept(serverSocket), "StandInServer");
            accept.setDaemon(true);
            accept.start();
            System.setProperty(STARTED, "true");
            System.out.println("StandInServer: listening on 127.0.0.1:" + PORT + ", files on :" + UploadServer.PORT);
        }
    }

    private StandInServer(UploadServer uploads) {
        this.uploads = uploads;
    }

    private void accept(ServerSocket serverSocket) {
        while (true) {
            try {
                Thread thread = new Thread(new Connection(serverSocket.accept()), "StandInServer connection");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Answers one request on its connection, echoing its sequense, modelId and cmdCode. */
    private void answer(Connection connection, Msg request) {
        MsgHead head = request.getMsgHead();
        ICodable body = null;
        int errorCode = 0;
        synchronized (this) {
            try {
                body = reply(connection, head.getCmdCode(), request.getDeMsgBodyTemp());
            } catch (Refused e) {
                errorCode = e.errorCode;
            } catch (IOException | RuntimeException e) {
                errorCode = FAILED;
            }
        }
        Msg response = new Msg();
        response.setMsgHead(new MsgHead(head.getToType(), head.getToID(), head.getFromType(), head.getFromID(), 2,
                head.getModelId(), head.getCmdCode(), head.getSysNumber(), head.getSequense(), errorCode));
        response.setMsgBody(body);
        connection.send(response);
    }

    private ICodable reply(Connection connection, long cmdCode, DeMsgBodyTemp in) throws IOException, Refused {
        switch ((int) cmdCode) {
        case 40000011: {
            RequestMsgBodyOfAddUserByOpenPlatform request = decode(in, new RequestMsgBodyOfAddUserByOpenPlatform());
            String openId = request.getOpenPlatformType() + ":" + request.getUid();
            User user = usersByOpenId.get(openId);
            if (user == null) {
                user = new User(users.size() + 1, request.getUid(), request.getNickname(), request.getFace(), request.getGender());
                users.add(user);
                usersByOpenId.put(openId, user);
            }
            return logIn(connection, user, UUID.randomUUID().toString());
        }
        case 40000009: {
            String token = decode(in, new RequestMsgBodyOfAutoLogin()).getToken();
            return logIn(connection, found(usersByToken.get(token)), token);
        }
        case 40000008: {
            // The app sets no password: a user logs in with its nickname and its open platform uid.
            RequestMsgOfLoginByUsername request = decode(in, new RequestMsgOfLoginByUsername());
            for (User user : users) {
                if (user.nickname.equals(request.getUsername()) && user.uid.equals(request.getPassword())) {
                    return logIn(connection, user, UUID.randomUUID().toString());
                }
            }
            throw new Refused(FAILED);
        }
        case 40000012:
            usersByToken.remove(connection.token);
            connection.user = null;
            connection.token = null;
            return null;
        case 40000016: {
            User user = loggedIn(connection);
            return new ResponseMsgBodyOfUserInfo(user.id, user.nickname, user.face, user.signature, user.gender, user.birthday);
        }
        case 40000015:
            return new ResponseMsgBodyOfString(modify(loggedIn(connection), decode(in, new RequestMsgBodyOfModifyUserInfo())));
        case 30000001:
        case 30000010: {
            RequestMsgBodyOfUploadFile request = decode(in, new RequestMsgBodyOfUploadFile());
            return new ResponseMsgBodyOfString(uploads.store(request.getFileName(), request.getFileData()));
        }
        case 50000018:
            return null;
        case 60000002: {
            User user = loggedIn(connection);
            Post post = new Post(posts.size() + 1, user, decode(in, new RequestMsgBodyOfAddCircleDynamic()));
            posts.add(post);
            return new ResponseMsgBodyOfString(String.valueOf(post.id));
        }
        case 60000003: {
            Post post = post(decode(in, new RequestMsgBodyOfCircleDynamic()).getCircleDynamicId());
            post.visits++;
            User author = post.author;
            return new ResponseMsgBodyOfCircleDynamic(new CircleDynamicVO(post.id, post.circleId, "", author.id, author.gender,
                    author.nickname, author.face, post.visits, post.likers.size(), post.comments.size(), post.isAnonymous,
                    post.title, post.imageCount, post.content, post.createTime));
        }
        case 60000006: {
            User user = loggedIn(connection);
            RequestMsgBodyOfAddCircleDynamicComment request = decode(in, new RequestMsgBodyOfAddCircleDynamicComment());
            Post post = post(request.getCircleDynamicId());
            Comment ref = null;
            for (Comment comment : post.comments) {
                if (comment.id == request.getRefCircleCommentId()) {
                    ref = comment;
                }
            }
            Comment comment = new Comment(comments.size() + 1, post, user, request, ref);
            comments.add(comment);
            post.comments.add(comment);
            notify(post.author, user, OPERATION_COMMENT, TYPE_POST, post.id, comment.content);
            if (ref != null && ref.author != post.author) {
                notify(ref.author, user, OPERATION_COMMENT, TYPE_COMMENT, ref.id, comment.content);
            }
            return new ResponseMsgBodyOfString(String.valueOf(comment.id));
        }
        case 60000005: {
            RequestMsgBodyOfCircleDynamicComments request = decode(in, new RequestMsgBodyOfCircleDynamicComments());
            List<Comment> all = post(request.getCircleDynamicId()).comments;
            ResponseMsgBodyOfCircleDynamicComments page = new ResponseMsgBodyOfCircleDynamicComments();
            int from = Math.max(request.getPageNo() - 1, 0) * request.getPageSize();
            for (int i = from; i < Math.min(from + request.getPageSize(), all.size()); i++) {
                Comment c = all.get(i);
                RefCircleDynamicCommentVO ref = new RefCircleDynamicCommentVO();
                if (c.ref != null) {
                    Comment r = c.ref;
                    ref = new RefCircleDynamicCommentVO(r.post.id, r.id, r.content, r.author.id, r.author.nickname,
                            r.author.face, r.likers.size(), r.likers.contains(connection.user), r.imageCount, r.createTime);
                }
                page.addCircleDynamicComments(new CircleDynamicCommentVO(c.post.id, c.id, c.content, c.author.id,
                        c.author.nickname, c.author.face, c.likers.size(), c.likers.contains(connection.user), c.imageCount,
                        c.createTime, ref));
            }
            return page;
        }
        case 60000004: {
            User user = loggedIn(connection);
            Post post = post(decode(in, new RequestMsgBodyOfLikeCircleDynamic()).getCircleDynamicId());
            if (!post.likers.add(user)) {
                return new ResponseMsgBodyOfString("-1");
            }
            notify(post.author, user, OPERATION_LIKE, TYPE_POST, post.id, "");
            return new ResponseMsgBodyOfString(String.valueOf(post.likers.size()));
        }
        case 60000007: {
            User user = loggedIn(connection);
            int id = decode(in, new RequestMsgBodyOfLikeCircleDynamicComment()).getCircleCommentId();
            Comment comment = found(id > 0 && id <= comments.size() ? comments.get(id - 1) : null);
            if (!comment.likers.add(user)) {
                return new ResponseMsgBodyOfString("-1");
            }
            notify(comment.author, user, OPERATION_LIKE, TYPE_COMMENT, comment.id, "");
            return new ResponseMsgBodyOfString(String.valueOf(comment.likers.size()));
        }
        case 60000009: {
            User user = loggedIn(connection);
            Post post = post(decode(in, new RequestMsgBodyOfCollectCircleDynamic()).getCircleDynamicId());
            user.favourites.add(post);
            return new ResponseMsgBodyOfString(String.valueOf(post.id));
        }
        case 70000003:
            return count(loggedIn(connection), OPERATION_COMMENT,
                    decode(in, new RequestMsgBodyOfCommentNotificationsCount()).getLastViewTime());
        case 70000001:
            return count(loggedIn(connection), OPERATION_LIKE,
                    decode(in, new RequestMsgBodyOfLikeNotificationsCount()).getLastViewTime());
        default:
            throw new Refused(FAILED);
        }
    }

    private static <T extends ICodable> T decode(DeMsgBodyTemp in, T body) throws IOException {
        in.decode(body);
        return body;
    }

    private ResponseMsgBodyOfLogin logIn(Connection connection, User user, String token) {
        usersByToken.put(token, user);
        connection.user = user;
        connection.token = token;
        return new ResponseMsgBodyOfLogin(token, user.id);
    }

    private static User loggedIn(Connection connection) throws Refused {
        if (connection.user == null) {
            throw new Refused(NOT_LOGGED_IN);
        }
        return connection.user;
    }

    private static <T> T found(T object) throws Refused {
        if (object == null) {
            throw new Refused(FAILED);
        }
        return object;
    }

    private Post post(int id) throws Refused {
        return found(id > 0 && id <= posts.size() ? posts.get(id - 1) : null);
    }

    /** "1" when done, "-1" when the nickname is another user's or the field or value is not one. */
    private String modify(User user, RequestMsgBodyOfModifyUserInfo request) {
        String value = request.getValue();
        try {
            switch (request.getUseInfoName()) {
            case "nickname":
                for (User other : users) {
                    if (other != user && other.nickname.equals(value)) {
                        return "-1";
                    }
                }
                user.nickname = value;
                break;
            case "signature":
                user.signature = value;
                break;
            case "face":
                user.face = value;
                break;
            case "gender":
                user.gender = Integer.parseInt(value);
                break;
            case "birthday":
                user.birthday = Long.parseLong(value);
                break;
            default:
                return "-1";
            }
        } catch (NumberFormatException e) {
            return "-1";
        }
        return "1";
    }

    private ResponseMsgBodyOfString count(User user, int operationType, long lastViewTime) {
        int count = 0;
        for (Notice notice : user.notices) {
            if (notice.operationType == operationType && notice.time > lastViewTime) {
                count++;
            }
        }
        return new ResponseMsgBodyOfString(String.valueOf(count));
    }

    /** Records a notification for another user's post or comment and pushes it to that user. */
    private void notify(User target, User actor, int operationType, int type, int relativeId, String content) {
        if (target == actor) {
            return;
        }
        target.notices.add(new Notice(operationType, System.currentTimeMillis()));
        for (Connection connection : connections) {
            if (connection.user == target) {
                Msg push = new Msg();
                push.setMsgHead(new MsgHead(1, "1", 1, "1", 3, 7000, CMD_PUSH_CIRCLE_DYNAMIC, 12, 0L, 0));
                push.setMsgBody(new PushMsgBodyOfCircleDynamic(relativeId, type, operationType, content));
                connection.send(push);
            }
        }
    }

    /** One client connection: its own "dtp1" stack, and the user it is logged in as. */
    private class Connection implements Runnable, IDecodeObjectProtocolListener {
        private final Socket socket;
        private final ProtocolStack stack = ProtocolStackManager.createTransportStack();
        User user;
        String token;

        Connection(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            stack.addDecodeObjectProtocolListener("dtp1", this);
            connections.add(this);
            try (InputStream in = socket.getInputStream()) {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    stack.decode(Arrays.copyOf(buffer, n));
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                connections.remove(this);
                close();
            }
        }

        @Override
        public int decodeSubObjectProtocolFinish(ICodable dataProtocol) {
            for (Msg request : ((MsgGroup) dataProtocol).getMsgList()) {
                answer(this, request);
            }
            return 0;
        }

        synchronized void send(Msg msg) {
            MsgGroup group = new MsgGroup();
            group.addMsg(msg);
            try {
                socket.getOutputStream().write(stack.encode(group));
            } catch (IOException e) {
                close();
            }
        }

        private void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private static class Refused extends Exception {
        final int errorCode;

        Refused(int errorCode) {
            this.errorCode = errorCode;
        }
    }

    private static class User {
        final int id;
        final String uid;
        String nickname;
        String face;
        String signature = "";
        int gender;
        long birthday;
        final Set<Post> favourites = new HashSet<Post>();
        final List<Notice> notices = new ArrayList<Notice>();

        User(int id, String uid, String nickname, String face, int gender) {
            this.id = id;
            this.uid = uid;
            this.nickname = nickname;
            this.face = face;
            this.gender = gender;
        }
    }

    private static class Post {
        final int id;
        final User author;
        final int circleId;
        final String title;
        final String content;
        final int imageCount;
        final int isAnonymous;
        final long createTime = System.currentTimeMillis();
        int visits;
        final Set<User> likers = new HashSet<User>();
        final List<Comment> comments = new ArrayList<Comment>();

        Post(int id, User author, RequestMsgBodyOfAddCircleDynamic request) {
            this.id = id;
            this.author = author;
            this.circleId = request.getCircleId();
            this.title = request.getTitle();
            this.content = request.getContent();
            this.imageCount = request.getImageCount();
            this.isAnonymous = request.getIsAnonymous();
        }
    }

    private static class Comment {
        final int id;
        final Post post;
        final User author;
        final String content;
        final int imageCount;
        final long createTime = System.currentTimeMillis();
        /** The comment this one answers, or null. */
        final Comment ref;
        final Set<User> likers = new HashSet<User>();

        Comment(int id, Post post, User author, RequestMsgBodyOfAddCircleDynamicComment request, Comment ref) {
            this.id = id;
            this.post = post;
            this.author = author;
            this.content = request.getContent();
            this.imageCount = request.getImageCount();
            this.ref = ref;
        }
    }

    private static class Notice {
        final int operationType;
        final long time;

        Notice(int operationType, long time) {
            this.operationType = operationType;
            this.time = time;
        }
    }
}
