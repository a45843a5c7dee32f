import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/** Frames made of parts (layer, frame of the layer, dx, dy, transform) drawn through Cache's layers. */
public final class Animation {
   byte[][] frames;

   /** The frame count (byte), then for each frame its part count (byte) and its parts, five bytes each. */
   public static Animation read(DataInputStream stream) throws IOException {
      Animation animation = new Animation();
      animation.frames = new byte[stream.readUnsignedByte()][];

      for(int i = 0; i < animation.frames.length; ++i) {
         animation.frames[i] = new byte[stream.readUnsignedByte() * 5];
         stream.readFully(animation.frames[i]);
      }

      return animation;
   }

   /** Draws the frame's parts from firstPart on; flip mirrors the frame around x. */
   public void drawFrame(Graphics g, int frame, int firstPart, int x, int y, boolean flip) {
      byte[] parts = this.frames[frame];
      Layer[] layers = Cache.getLayers();

      for(int i = firstPart * 5; i < parts.length; i += 5) {
         layers[parts[i]].drawFrame(g, parts[i + 1], flip ? x - parts[i + 2] : x + parts[i + 2], y + parts[i + 3], flip ? 24 : 20, flip ? parts[i + 4] ^ 2 : parts[i + 4]);
      }
   }
}
