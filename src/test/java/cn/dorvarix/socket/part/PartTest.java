/*
 * Exercises the socket framework's parts in memory, without a network. A transport stack's frame
 * for a one-message MsgGroup must decode to 0, also under a protocol choosing between two
 * sub-object classes, and a Msg cut two bytes short must throw EOFException. A run service must
 * start after a failed first start, and a status must deliver each change once despite a throwing,
 * self-removing listener or two concurrent setters.
 */
package cn.dorvarix.socket.part;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import cn.dorvarix.socket.domain.message.common.ResponseMsgBodyOfString;
import cn.dorvarix.socket.part.message.impl.Msg;
import cn.dorvarix.socket.part.message.impl.MsgGroup;
import cn.dorvarix.socket.part.message.impl.MsgHead;
import cn.dorvarix.socket.part.protocol.ProtocolStack;
import cn.dorvarix.socket.part.protocol.ProtocolStackManager;
import cn.dorvarix.socket.part.protocol.transport.impl.DefautTransportProtocol;
import cn.dorvarix.socket.part.protocol.transport.impl.DefautTransportProtocolPack;
import cn.dorvarix.socket.part.service.AbstractRunService;
import cn.dorvarix.socket.part.service.IRunService;
import cn.dorvarix.socket.part.service.RunServiceState;
import cn.dorvarix.socket.part.service.StartSteper;
import cn.dorvarix.socket.part.service.StopSteper;
import cn.dorvarix.socket.part.service.state.IServiceStateListener;
import cn.dorvarix.socket.part.service.state.ServiceStateInfo;
import cn.dorvarix.socket.part.status.AbstractStatus;
import cn.dorvarix.socket.part.status.BaseStateInfo;
import cn.dorvarix.socket.part.status.IStateInfo;
import cn.dorvarix.socket.part.status.StatusChangeListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The framework's parts on their own: protocol decoding, messages, run services and statuses.
 */
public class PartTest {

	@Test
	public void wholePacksDecodeToZero() throws IOException {
		ProtocolStack stack = ProtocolStackManager.createTransportStack();
		MsgGroup group = new MsgGroup();
		group.addMsg(msg());
		// encode wraps the group in one transport frame, and decoding those same bytes in a single
		// call must return 0.
		byte[] frame = stack.encode(group);
		assertEquals(0, stack.decode(frame));
		// with two object classes the protocol chooses one
		DefautTransportProtocol plural = new DefautTransportProtocol() {
			@Override
			public String chooseSubObjectProtocol(DefautTransportProtocolPack pack) {
				return MsgGroup.class.getName();
			}
		};
		plural.addSubObjectProtocol(MsgGroup.class);
		plural.addSubObjectProtocol(ResponseMsgBodyOfString.class);
		assertEquals(0, plural.decode(frame));
	}

	@Test(expected = EOFException.class)
	public void msgWithItsBodyCutShortFailsToDecode() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		msg().encode(new DataOutputStream(out));
		byte[] b = out.toByteArray();
		// Only the first b.length - 2 bytes are readable, so the body ends early and decode must
		// throw EOFException instead of returning a partial Msg.
		new Msg().decode(new DataInputStream(new ByteArrayInputStream(b, 0, b.length - 2)));
	}

	@Test
	public void serviceOutlivesAFailedStartAndListenersThatLeave() {
		final AbstractRunService service = new AbstractRunService() {
			int starts;

			public String getName() {
				return "service";
			}

			public int onStart(Properties p, StartSteper st) {
				// starts++ == 0 holds only on the first call, so the first start throws and every
				// later start returns 0.
				if (starts++ == 0) {
					throw new IllegalStateException("first start fails");
				}
				return 0;
			}

			public int onStop(Properties p, StopSteper st) {
				return 0;
			}
		};
		try {
			service.start(null);
			fail();
		} catch (IllegalStateException e) {
			// the service is left in ERROR
		}
		final RunServiceState state = new RunServiceState(service);
		// Removes itself from both the state and the service while being notified, so each must
		// tolerate its listener list changing during delivery.
		IServiceStateListener once = new IServiceStateListener() {
			public void onStateChange(IRunService runService, ServiceStateInfo oldState, ServiceStateInfo newState) {
				state.removeServiceStateListener(this);
				runService.removeServiceStateListener(this);
			}
		};
		state.addServiceStateListener(once);
		state.setStateInfo(new ServiceStateInfo(RunServiceState.RUN_STATE_RUNING));
		assertEquals(RunServiceState.RUN_STATE_RUNING, state.getStateInfo().getState());
		service.addServiceStateListener(once);
		// After the failed first start, a second start returns 0 and leaves the service running.
		assertEquals(0, service.start(null));
		assertEquals(RunServiceState.RUN_STATE_RUNING, service.getStateInfo().getState());
	}

	@Test
	public void statusDeliversEveryChangeOnce() throws Exception {
		// A synchronized list, because the ends may be added by another thread while await reads
		// the size.
		List<Integer> ends = new Vector<Integer>();
		final AbstractStatus status = status(ends);
		// a listener that leaves and fails on its first change
		status.addStatusChangeListener(new StatusChangeListener() {
			public void onChangeBegin(IStateInfo oldStateInfo, IStateInfo newStateInfo) {
			}

			public void onChangeEnd(IStateInfo oldStateInfo, IStateInfo newStateInfo) {
				status.removeStatusChangeListener(this);
				// Thrown after leaving, so the ends listener must still see both changes below:
				// [1, 2], not [1] or [].
				throw new IllegalStateException("listener fails");
			}
		});
		status.setStateInfo(new BaseStateInfo(1, "state", null));
		status.setStateInfo(new BaseStateInfo(2, "state", null));
		assertEquals(Arrays.asList(1, 2), await(ends, 2));
		// two callers change a status at once, while no worker runs
		for (int round = 0; round < 300; round++) {
			List<Integer> values = new Vector<Integer>();
			final AbstractStatus fresh = status(values);
			// Releases both callers together so their setStateInfo calls overlap; on a 5 s timeout
			// that caller throws, its value never arrives and the check below fails.
			final CyclicBarrier together = new CyclicBarrier(2);
			Thread[] callers = new Thread[2];
			for (int t = 0; t < callers.length; t++) {
				final int value = t;
				callers[t] = new Thread() {
					public void run() {
						try {
							together.await(5, TimeUnit.SECONDS);
						} catch (Exception e) {
							throw new AssertionError(e);
						}
						fresh.setStateInfo(new BaseStateInfo(value, "state", null));
					}
				};
				callers[t].start();
			}
			for (Thread caller : callers) {
				caller.join();
			}
			// Which caller finishes first is not fixed, so both values are compared as a set.
			assertEquals(new HashSet<Integer>(Arrays.asList(0, 1)), new HashSet<Integer>(await(values, 2)));
			// Exactly two, so no change was delivered twice.
			assertEquals(2, values.size());
		}
	}

	private static AbstractStatus status(final List<Integer> ends) {
		AbstractStatus status = new AbstractStatus() {
			public String getStatusName() {
				return "status";
			}
		};
		status.addStatusChangeListener(new StatusChangeListener() {
			public void onChangeBegin(IStateInfo oldStateInfo, IStateInfo newStateInfo) {
			}

			public void onChangeEnd(IStateInfo oldStateInfo, IStateInfo newStateInfo) {
				ends.add(newStateInfo.getValue());
			}
		});
		return status;
	}

	/**
	 * Polls every millisecond until count entries arrive or 2000 ms pass, and returns the same
	 * list either way; the callers' asserts catch a short one.
	 */
	private static List<Integer> await(List<Integer> values, int count) throws InterruptedException {
		long end = System.currentTimeMillis() + 2000;
		while (values.size() < count && System.currentTimeMillis() < end) {
			Thread.sleep(1);
		}
		return values;
	}

	private static Msg msg() {
		Msg m = new Msg();
		m.setMsgHead(new MsgHead(1, "1", 1, "1", 1, 4000, 40000016L, 12, 1L, 0));
		m.setMsgBody(new ResponseMsgBodyOfString("body"));
		return m;
	}
}
