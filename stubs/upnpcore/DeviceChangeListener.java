/*
 * Stand-in for the UPnP library that the app was built with (not served by any registry):
 * the device listener. b = a device came online, a = a device went away.
 */
package c8;

public interface a_2 {
    void b(a8.e_2 device);

    void a(a8.e_2 device);
}
