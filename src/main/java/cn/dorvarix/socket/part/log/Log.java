package cn.dorvarix.socket.part.log;

/**
 * Delegates to android.util.Log; on a plain JVM (main() harnesses), where that throws, it prints to
 * System.out.
 */
public final class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        try {
            android.util.Log.d(tag, msg);
        } catch (Throwable t) {
            System.out.println("D/" + tag + ": " + msg);
        }
    }

    public static void e(String tag, String msg) {
        try {
            android.util.Log.e(tag, msg);
        } catch (Throwable t) {
            System.out.println("E/" + tag + ": " + msg);
        }
    }
}
