/*
 * Stand-in for the screen-mirroring SDK (capturing, encoding and streaming the phone's screen to
 * a TV is not rebuilt). It keeps the current session, the TV and the sound choice, and prints
 * each start and stop; nothing is captured or sent.
 */
package screenmirror;

public class StandInMirror {
    /** The running session's TV name, or null when nothing is mirrored. */
    public static String tv;
    public static boolean sound;

    public static void start(String tvName, boolean withSound) {
        tv = tvName;
        sound = withSound;
        System.out.println("mirror start: " + tvName + (withSound ? " (sound on)" : " (sound off)"));
    }

    public static void stop() {
        System.out.println("mirror stop: " + tv);
        tv = null;
    }
}
