/*
 * Stand-in for the handset's vibrator: MicroEmulator's device, whose vibrate reports no vibrator,
 * with one that has it. The last duration asked for is kept in lastVibration.
 */
import org.microemu.device.j2se.J2SEDevice;

public class HandsetDevice extends J2SEDevice {
   public static int lastVibration = -1;

   public boolean vibrate(int duration) {
      lastVibration = duration;
      return true;
   }
}
