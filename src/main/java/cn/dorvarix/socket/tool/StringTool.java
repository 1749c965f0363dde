/*
 * Holds the platform line separator, read once at class load.
 */
package cn.dorvarix.socket.tool;

public class StringTool {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

}
