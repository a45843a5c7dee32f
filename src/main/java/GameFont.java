import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** The font of the game's messages: the phone's large bold font in a colour of its own. */
public final class GameFont {
   private Font face = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
   private int color;

   public void setColor(int color) {
      this.color = color;
   }

   public void drawString(Graphics g, String text, int x, int y, int anchor) {
      Font old = g.getFont();
      g.setFont(this.face);
      g.setColor(this.color);
      g.drawString(text, x, y, anchor);
      g.setFont(old);
   }
}
