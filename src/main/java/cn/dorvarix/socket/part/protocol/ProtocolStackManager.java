/*
 * Builds transport protocol instances and the default protocol stack. Protocol classes are
 * instantiated reflectively, and instances that report no state may be kept in a shared static
 * map. createTransportStack configures one default protocol as the root of a new stack.
 */
package cn.dorvarix.socket.part.protocol;

import cn.dorvarix.socket.part.message.impl.MsgGroup;
import cn.dorvarix.socket.part.protocol.transport.ITransportProtocol;
import cn.dorvarix.socket.part.protocol.transport.impl.DefautTransportProtocol;

import java.util.HashMap;
import java.util.Map;

/**
 * Socket模块协议栈管理器
 */
public class ProtocolStackManager {

	/** 无状态编码器缓存列表 */
	@SuppressWarnings("rawtypes")
	public static Map<String, ITransportProtocol> staticTransportMap = new HashMap<String, ITransportProtocol>();

	/**
	 * 创建传输协议（无状态的传输协议实例会被放入缓存）
	 * 
	 * @param transportProtocol
	 * @return
	 */
	@SuppressWarnings({ "rawtypes" })
	public static ITransportProtocol createTransportProtocol(Class transportProtocol) {
		// Looks for a cached instance first. When none is found, a new one is created through the
		// class's no-argument constructor and stored only if it reports no state. A failed
		// instantiation is printed, and null is returned.
		ITransportProtocol root = staticTransportMap.get(transportProtocol.getClass().getName());
		if (root == null) {
			try {
				root = (ITransportProtocol) transportProtocol.newInstance();
				if (!root.isStatusTransportProtocol())
					staticTransportMap.put(root.getClass().getName(), root);
			} catch (InstantiationException ex) {
				ex.printStackTrace();
			} catch (IllegalAccessException ex) {
				ex.printStackTrace();
			}
		} else {
			try {
				// A cached instance that reports state is never handed out. A fresh instance is
				// returned instead, and the cache entry is dropped.
				if (root.isStatusTransportProtocol()) {
					root = (ITransportProtocol) transportProtocol.newInstance();
					staticTransportMap.remove(root.getClass().getName());
				}
			} catch (InstantiationException ex) {
				ex.printStackTrace();
			} catch (IllegalAccessException ex) {
				ex.printStackTrace();
			}
		}
		return root;
	}

	public static ProtocolStack createTransportStack() {
		ProtocolStack protocolStack = new ProtocolStack();
		// The root is named "dtp1" and given a body maximum length of -1. MsgGroup is registered
		// as a sub-object protocol, so ProtocolStack.encode on a MsgGroup resolves to this root.
		DefautTransportProtocol root = (DefautTransportProtocol) createTransportProtocol(DefautTransportProtocol.class);
		root.setName("dtp1");
		root.setBodyMaxLength(-1);
		root.addSubObjectProtocol(MsgGroup.class);
		protocolStack.setRootProtocol(root);
		return protocolStack;
	}

}
