import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;

/** The "more games" page and the prompt shown once quitting is confirmed. */
public final class Dialogs {
   /** Asks the phone to open the page named by the More-Games-URL attribute; ends the game when exit is true. */
   public static void open(boolean exit) {
      GameMIDlet midlet = GameMIDlet.midlet;
      try {
         midlet.platformRequest(midlet.getAppProperty("More-Games-URL"));
      } catch (ConnectionNotFoundException e) {
         e.printStackTrace();
      }

      if(exit) {
         midlet.destroyApp(true);
         midlet.notifyDestroyed();
      }
   }

   public static void paint(Graphics g, int width, int height) {
      Game.fillBackground(g, 0);
      GameScreens.paintDialog(g, 327683, 0, true);
      Draw.drawOutlinedString(g, "访问更多精彩游戏?", width / 2, height / 2 + 4, 65, 16579514, 6369797);
      Draw.drawSoftKey(g, 0, 0);
      Draw.drawSoftKey(g, 1, 0);
   }
}
