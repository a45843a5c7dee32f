import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** One image of the map's or the menus' art with the rectangles of its frames. */
public final class Layer {
   private Image image;
   private short[] frames;

   /** The record of an image in map.bin and res.bin: the PNG's name (UTF), the frame count (byte), then x, y, w, h (shorts) of each frame. */
   public static Layer read(DataInputStream stream) throws IOException {
      Layer layer = new Layer();
      layer.image = Draw.loadImage(stream.readUTF());
      layer.frames = new short[stream.readUnsignedByte() << 2];

      for(int i = 0; i < layer.frames.length; ++i) {
         layer.frames[i] = stream.readShort();
      }

      return layer;
   }

   /** transform is a Sprite.TRANS_* value of MIDP. */
   public void drawFrame(Graphics g, int frame, int x, int y, int anchor, int transform) {
      int i = frame << 2;
      g.drawRegion(this.image, this.frames[i], this.frames[i + 1], this.frames[i + 2], this.frames[i + 3], transform, x, y, anchor);
   }
}
