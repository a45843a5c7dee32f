/**
 * The phone's keys as bits: 1 up, 2 down, 4 left, 8 right, 128 fire, 4096 left soft key,
 * 8192 right soft key, 16384 key 5, 32768 the clear (back) key.
 * A key counts as pressed for the one frame after it went down.
 */
public final class Key {
   // MIDP key codes (MicroEmulator's arrows, fire, soft keys, clear) and the bits they set
   private static final int[] CODES = {-1, 50, -2, 56, -3, 52, -4, 54, -5, -6, -7, 53, -8};
   private static final int[] BITS = {1, 1, 2, 2, 4, 4, 8, 8, 128, 4096, 8192, 16384, 32768};
   private static int down;
   private static int pressed;

   public static synchronized void press(int keyCode) {
      for(int i = 0; i < CODES.length; ++i) {
         if(CODES[i] == keyCode) {
            down |= BITS[i];
         }
      }
   }

   /** Starts a frame: the keys that went down since the last frame are the frame's keys. */
   public static synchronized void nextFrame() {
      pressed = down;
      down = 0;
   }

   public static boolean isPressed(int mask) {
      return (pressed & mask) != 0;
   }

   public static void clear() {
      pressed = 0;
   }
}
