/*
 * Tests MCService's connection and message center against Peer, a loopback ServerSocket thread
 * that decodes incoming "dtp1" frames into MsgGroups and answers each request twice. setUp
 * registers two connection statuses, and on the first test only it creates the Peer and
 * initialises the singleton. It then starts the service on the Peer's port and blocks in
 * awaitConnected until the run and bootstrap services and the server status reach their settled
 * states; tearDown stops the service. One test drives a bare BaseMsgCenter, with no socket, to
 * check that filters added or removed during dispatch leave it working.
 */
package cn.dorvarix.socket.android.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.dorvarix.socket.android.mc.status.BootableConnectStatus;
import cn.dorvarix.socket.android.mc.status.ServerConnectStatus;
import cn.dorvarix.socket.domain.message.common.ResponseMsgBodyOfString;
import cn.dorvarix.socket.error.FrameErrorCode;
import cn.dorvarix.socket.msgcenter.message.BaseMsgCenter;
import cn.dorvarix.socket.msgcenter.message.BaseMsgListener;
import cn.dorvarix.socket.msgcenter.message.filter.BCMsgFilter;
import cn.dorvarix.socket.msgcenter.message.filter.BCMsgFilterFromCmdCode;
import cn.dorvarix.socket.part.message.impl.Msg;
import cn.dorvarix.socket.part.message.impl.MsgGroup;
import cn.dorvarix.socket.part.message.impl.MsgHead;
import cn.dorvarix.socket.part.protocol.ICodable;
import cn.dorvarix.socket.part.protocol.ProtocolStack;
import cn.dorvarix.socket.part.protocol.ProtocolStackManager;
import cn.dorvarix.socket.part.protocol.transport.decode.IDecodeObjectProtocolListener;
import cn.dorvarix.socket.part.status.StatusManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * MCService against a peer on this machine that speaks "dtp1" frames of MsgGroups. The services are
 * singletons: they are wired once per JVM, and every test stops them again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MCServiceTest {

	/**
	 * Created once and shared across tests; its accept loop serves each new connection the service
	 * makes.
	 */
	private static Peer peer;

	@Before
	public void setUp() throws IOException {
		// The status entries that awaitConnected reads are added before the service starts.
		StatusManager.addStatus(new ServerConnectStatus());
		StatusManager.addStatus(new BootableConnectStatus());
		if (peer == null) {
			peer = new Peer();
			// init gets the Robolectric Application; this branch runs only on the first test in
			// the JVM.
			MCService.getInstance().init(RuntimeEnvironment.getApplication());
			// a test class run before may have left the singletons running
			MCService.getInstance().stop();
		}
		// Points the service at the Peer's port on loopback; start must return 0.
		Properties p = new Properties();
		p.setProperty("host", "127.0.0.1");
		p.setProperty("port", String.valueOf(peer.server.getLocalPort()));
		assertEquals(0, MCService.getInstance().start(p));
		// Tests need a live connection, so setUp waits for it.
		awaitConnected();
	}

	@After
	public void tearDown() {
		MCService.getInstance().stop();
	}

	@Test
	public void startConnectsAndSetsServerConnectStatus() {
		assertEquals(ServerConnectStatus.SERVER_CONNECT_STATUS_CONNECT, StatusManager.getStateInfo(ServerConnectStatus.STATUS_NAME));
	}

	@Test
	public void sendMsgSyncGetsTheReplyWithItsSequence() throws Exception {
		Msg res = new Msg();
		// Blocks up to 5000 ms; the Peer first sends "other" with sequence 2, then "reply" with
		// the request's sequence 1, so getting "reply" shows the reply was matched by sequence.
		assertEquals(0, MCService.getInstance().getMsgCenter().sendMsgSync(request(), res, 5000));
		ResponseMsgBodyOfString body = new ResponseMsgBodyOfString();
		res.getDeMsgBodyTemp().decode(body);
		assertEquals("reply", body.getMessage());
	}

	@Test
	public void cmdCodeFilterReceivesPush() throws Exception {
		final BlockingQueue<Msg> pushes = new ArrayBlockingQueue<Msg>(4);
		BCMsgFilterFromCmdCode filter = new BCMsgFilterFromCmdCode();
		// The Peer sends a type-3 message with this code, which the listener queues; poll gives up
		// after 5 seconds and returns null, making the assertion throw.
		filter.setCmdCode(70000999L);
		filter.setMsgListener(new BaseMsgListener() {
			public void msgProcess(int code, Msg msg) {
				pushes.add(msg);
			}
		});
		MCService.getInstance().getMsgCenter().addMsgFilter(filter);
		peer.send(msg(3, 70000999L, 0L, "push"));
		Msg push = pushes.poll(5, TimeUnit.SECONDS);
		// Removed before the assertion, so the shared center keeps no filter from this test.
		MCService.getInstance().getMsgCenter().removeMsgFilter(filter);
		assertEquals(3, push.getMsgHead().getMsgType());
	}

	@Test
	public void listenersAddedOrRemovedDuringDispatchLeaveItWhole() throws Exception {
		// A fresh center with no socket; decodeSubObjectProtocolFinish is called by hand with one
		// group.
		final BaseMsgCenter center = new BaseMsgCenter();
		BaseMsgListener none = new BaseMsgListener() {
			public void msgProcess(int code, Msg msg) {
			}
		};
		final BCMsgFilterFromCmdCode cmdFilter = new BCMsgFilterFromCmdCode();
		cmdFilter.setCmdCode(70000999L);
		cmdFilter.setMsgListener(none);
		center.addMsgFilter(cmdFilter);
		// a one-time filter
		center.addMsgFilter(new BCMsgFilter(none) {
			public boolean filtrate(Msg msg) {
				center.removeMsgFilter(this);
				return true;
			}
		});
		Msg push = new Msg();
		// each command-code listener gets a clone; the head's clone runs while they are iterated
		push.setMsgHead(new MsgHead(1, "1", 1, "1", 3, 7000, 70000999L, 12, 0L, 0) {
			public MsgHead clone() {
				BCMsgFilterFromCmdCode another = new BCMsgFilterFromCmdCode();
				another.setCmdCode(70000999L);
				another.setMsgListener(new BaseMsgListener() {
					public void msgProcess(int code, Msg msg) {
					}
				});
				center.addMsgFilter(another);
				return super.clone();
			}
		});
		MsgGroup group = new MsgGroup();
		group.addMsg(push);
		// Dispatch must return 0 even though the filter list changed during it, both by a filter
		// removing itself and by clone adding another.
		assertEquals(0, center.decodeSubObjectProtocolFinish(group));
	}

	@Test
	public void sendWhileNotConnectedReturnsErrorAndRestarts() throws Exception {
		MCService.getInstance().stop();
		// With the service stopped, the send fails with the not-connected code; the test then
		// expects the service to connect again without another start.
		assertEquals(FrameErrorCode.MsgCenterModel.SESSION_STATUS_ISNOT_CONNECT,
				MCService.getInstance().getMsgCenter().sendMsgSync(request(), new Msg(), 5000));
		awaitConnected();
	}

	@Test
	public void peerCloseMidFrameReconnectsAndRepliesDecode() throws Exception {
		// The count before the drop, so the loop below can see the service make a new connection.
		int accepted = peer.accepted;
		// a frame announcing 100 body bytes, of which the peer sends 4 before it goes away
		peer.out.write(new byte[] { 0, 0, 0, 100, 0, 0, 0, 1 });
		// Closing mid-frame leaves the service's decoder with a partial frame.
		peer.socket.close();
		long end = System.currentTimeMillis() + 10000;
		// Waits up to 10 seconds for the Peer to accept a new connection.
		while (peer.accepted == accepted && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		awaitConnected();
		// A request on the new connection must be decoded and answered, so the partial frame from
		// the old one is not left in its way.
		assertEquals(0, MCService.getInstance().getMsgCenter().sendMsgSync(request(), new Msg(), 5000));
	}

	private static void awaitConnected() {
		long end = System.currentTimeMillis() + 10000;
		// the bootstrapper stops itself after a start; a drop before that would find it running
		while (MCRunService.getInstance().getStateInfo().getState() != 0 || MCBootableService.getInstance().getStateInfo().getState() != -1
				|| StatusManager.getStateInfo(ServerConnectStatus.STATUS_NAME) != ServerConnectStatus.SERVER_CONNECT_STATUS_CONNECT) {
			// Fails after 10 seconds; until then it polls every 50 ms.
			assertTrue("not connected", System.currentTimeMillis() < end);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interruption becomes a test failure.
				throw new AssertionError(e);
			}
		}
	}

	private static Msg request() {
		// Sequence 1, so the Peer's two answers carry sequences 2 and 1.
		return msg(1, 40000016L, 1L, "request");
	}

	private static Msg msg(int msgType, long cmdCode, long sequense, String text) {
		Msg m = new Msg();
		// The second numeric head field is the command code divided by 10000: 40000016 gives 4000,
		// 70000999 gives 7000.
		m.setMsgHead(new MsgHead(1, "1", 1, "1", msgType, (int) (cmdCode / 10000), cmdCode, 12, sequense, 0));
		m.setMsgBody(new ResponseMsgBodyOfString(text));
		return m;
	}

	/**
	 * Accepts one connection after another; answers each request first with a reply of another
	 * sequence, then with the one of the request's own sequence.
	 */
	private static class Peer implements IDecodeObjectProtocolListener, Runnable {
		/**
		 * Port 0 picks a free port; the backlog is 5 and the socket is bound to loopback only.
		 */
		final ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		volatile Socket socket;
		volatile OutputStream out;
		volatile int accepted;
		/**
		 * Replaced on each accept; send encodes with the stack of the current connection.
		 */
		ProtocolStack stack;

		Peer() throws IOException {
			Thread t = new Thread(this);
			t.setDaemon(true);
			t.start();
		}

		public void run() {
			byte[] buf = new byte[8192];
			while (true) {
				try {
					// One connection at a time: the next accept happens only after this
					// connection's read loop ends.
					socket = server.accept();
					stack = ProtocolStackManager.createTransportStack();
					stack.addDecodeObjectProtocolListener("dtp1", this);
					out = socket.getOutputStream();
					accepted++;
					InputStream in = socket.getInputStream();
					int n;
					// read returns -1 at end of stream, which ends the loop; a failed read throws
					// and is caught below.
					while ((n = in.read(buf)) > 0) {
						// Copies just the n bytes read, since buf is reused on the next read.
						byte[] data = new byte[n];
						System.arraycopy(buf, 0, data, 0, n);
						stack.decode(data);
					}
				} catch (IOException e) {
					// the next connection gets a fresh stack
				}
			}
		}

		/**
		 * Called once the stack has decoded a whole group; every request in the group is answered.
		 */
		public int decodeSubObjectProtocolFinish(ICodable dataProtocol) {
			for (Msg req : ((MsgGroup) dataProtocol).getMsgList()) {
				long seq = req.getMsgHead().getSequense();
				try {
					// The reply with the wrong sequence goes first, so a client that matched on
					// command code alone would take it.
					send(msg(2, req.getMsgHead().getCmdCode(), seq + 1, "other"));
					send(msg(2, req.getMsgHead().getCmdCode(), seq, "reply"));
				} catch (IOException e) {
					// Wrapped because this listener method does not declare IOException.
					throw new RuntimeException(e);
				}
			}
			return 0;
		}

		/**
		 * Synchronized so that replies from the read thread and a test's push do not interleave
		 * their bytes on the stream.
		 */
		synchronized void send(Msg m) throws IOException {
			MsgGroup g = new MsgGroup();
			g.addMsg(m);
			out.write(stack.encode(g));
		}
	}
}
