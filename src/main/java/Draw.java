import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Images and text drawing. */
public final class Draw {
   public static Image loadImage(String name) {
      return loadImageFile(name + ".png");
   }

   public static Image loadImageFile(String path) {
      try {
         return Image.createImage("/" + path);
      } catch (IOException e) {
         e.printStackTrace();
         return null;
      }
   }

   public static void drawOutlinedString(Graphics g, String text, int x, int y, int anchor, int color, int outlineColor) {
      g.setColor(outlineColor);

      for(int i = 0; i < 9; ++i) {
         g.drawString(text, x + i % 3 - 1, y + i / 3 - 1, anchor);
      }

      g.setColor(color);
      g.drawString(text, x, y, anchor);
   }

   /** Draws text whose lines are split at '&' and wrapped to rect {x, y, w, h}, y pixels below its top; returns its height. */
   public static int drawWrappedText(Graphics g, String text, int y, int[] rect, int anchor) {
      Font font = g.getFont();
      int x = (anchor & Graphics.HCENTER) != 0 ? rect[0] + rect[2] / 2 : rect[0];
      int height = 0;
      int start = 0;
      g.setClip(rect[0], rect[1], rect[2], rect[3]);

      for(int i = 0; i <= text.length(); ++i) {
         boolean lineEnd = i == text.length() || text.charAt(i) == '&';
         if(lineEnd || font.substringWidth(text, start, i + 1 - start) > rect[2]) {
            g.drawString(text.substring(start, i), x, rect[1] + y + height, anchor);
            height += Const.lineHeight;
            start = lineEnd ? i + 1 : i;
         }
      }

      g.setClip(0, 0, 240, 320);
      return height;
   }

   /** 确定 on the left soft key (side 0), 返回 on the right one (side 1). */
   public static void drawSoftKey(Graphics g, int side, int style) {
      drawOutlinedString(g, side == 0 ? "确定" : "返回", side == 0 ? 1 : 239, 318, side == 0 ? 36 : 40, 16579514, 6369797);
   }

   /** Draws value, zero-padded to digits, from an image of the ten digits at rect {?, x, y, w, h}, spacing pixels apart. */
   public static void drawNumber(Graphics g, Image digitsImage, String value, int[] rect, int digits, int spacing) {
      int w = digitsImage.getWidth() / 10;

      while(value.length() < digits) {
         value = "0" + value;
      }

      for(int i = 0; i < value.length(); ++i) {
         g.drawRegion(digitsImage, (value.charAt(i) - '0') * w, 0, w, digitsImage.getHeight(), 0, rect[1] + i * spacing, rect[2], 20);
      }
   }
}
