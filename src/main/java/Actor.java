/**
 * Mutable record of type, name, value and fifteen byte slots, with static fields shared across
 * instances.
 */
public final class Actor {
   public static short count;
   public static Actor[] all;
   public byte type;
   public String name;
   public short value;
   public byte[] slots = new byte[15];

   public Actor() {
      this.value = 0;

      // Each slot starts at -1 instead of Java's default zero.
      for(int i = 0; i < 15; ++i) {
         this.slots[i] = -1;
      }

   }
}
