/*
 * Shows a new Game canvas and runs it on a thread of its own; pausing pauses the background music,
 * and destroying clears Game's running flag and stops the music.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The start: shows Game's canvas and runs its frame loop. */
public final class GameMIDlet extends MIDlet {
   public static GameMIDlet midlet;
   private Game game;

   protected void startApp() {
      // MIDP calls startApp again after each resume, so this check keeps a resume from building a
      // second Game and thread.
      if(this.game == null) {
         midlet = this;
         this.game = new Game();
         Display.getDisplay(this).setCurrent(this.game);
         new Thread(this.game).start();
      }
   }

   protected void pauseApp() {
      SoundManager.pauseBgm();
   }

   protected void destroyApp(boolean unconditional) {
      this.game.running = false;
      SoundManager.stopBgm();
   }
}
