/*
 * A read-only view of a state: its numeric value, its name and an extra attribute.
 */
package cn.dorvarix.socket.part.status;

public interface IStateInfo {
    public int getValue();

    public String getName();

    public Object getExpAttr();
}
