import javax.microedition.lcdui.Graphics;

/** An item on the map: attrs holds 0 layer, 1 frame of the layer, 2 flags, 6 x, 7 y. */
public final class Prop {
   public static Prop[] all;
   public short[] attrs = new short[8];

   public void draw(Graphics g, int x, int y) {
      TileMap.layers[this.attrs[0]].drawFrame(g, this.attrs[1], x, y, 20, 0);
   }
}
