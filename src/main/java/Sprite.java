import javax.microedition.lcdui.Graphics;

/** A figure drawn from Game's animations: data holds 0 animation, 1 id, 2 frame, 3 facing left, 4 state (0: drawn at once), 8 x, 9 y. */
public final class Sprite {
   public static boolean blackScreen;
   public static boolean redFlash;
   public static boolean whiteFlash;
   public short[] data = new short[10];

   public void draw(Graphics g, int x, int y) {
      Game.animations[this.data[0]].drawFrame(g, this.data[2], 0, x, y, this.data[3] != 0);
   }
}
