package cn.dorvarix.socket.part.status;

/**
 * An immutable state made of a number, a name and an extra attribute; equality uses only the
 * number and the attribute.
 */
public class BaseStateInfo implements IStateInfo {
    private int value;
    private String name;
    private Object expAttr;

    public BaseStateInfo(int value, String name, Object expAttr) {
        this.value = value;
        this.name = name;
        this.expAttr = expAttr;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object getExpAttr() {
        return expAttr;
    }

    // 不同的值不为同一状态
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof BaseStateInfo)) {
            return false;
        }
        if (value == ((BaseStateInfo) o).getValue()) {
            if (expAttr == null && ((BaseStateInfo) o).getExpAttr() == null) {
                return true;
            } else if (expAttr != null) {
                return expAttr.equals(((BaseStateInfo) o).getExpAttr());
            }
        } else {
            return false;
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        sb.append(" value=" + this.value);
        sb.append(" name=" + this.name);
        sb.append(" expAttr=" + this.expAttr);
        return sb.toString();
    }

}
