/*
 * Fixes the group's entry type to Msg, creating an empty Msg for each decoded entry.
 */
package cn.dorvarix.socket.part.message.impl;

import cn.dorvarix.socket.part.message.AbstractMsgGroup;

public class MsgGroup extends AbstractMsgGroup<Msg> {
    @Override
    public Msg newMsgInstance() {
        return new Msg();
    }
}
