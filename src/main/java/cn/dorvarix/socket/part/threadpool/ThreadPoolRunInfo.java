/*
 * Declares an empty class with no fields or methods.
 */
package cn.dorvarix.socket.part.threadpool;

public class ThreadPoolRunInfo {

}
