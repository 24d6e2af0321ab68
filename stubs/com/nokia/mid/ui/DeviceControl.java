// Stand-in for the Nokia UI API's DeviceControl, which no registry serves: there is no motor to drive,
// so a vibration request is only reported.
package com.nokia.mid.ui;

public class DeviceControl {
    public static void startVibra(int frequency, long duration) {
        System.out.println("vibra " + frequency + "% for " + duration + " ms");
    }
}
