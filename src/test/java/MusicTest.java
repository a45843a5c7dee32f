/*
 * Follows the background player's state through the sound option, pauses, a return to the menu and
 * a restart with saved settings.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;

import org.microemu.MIDletBridge;
import org.junit.Test;

public class MusicTest {
   static int music() throws Exception {
      // Reads SoundManager's private player by reflection and returns its Player state.
      return ((Player)Phone.field(SoundManager.class, "bgm")).getState();
   }

   @Test
   public void musicFollowsTheSoundSettingAndThePauses() throws Exception {
      Phone.start();
      assertEquals(Player.STARTED, music());
      Phone.choose(0);
      // The left soft key pauses play, which leaves the player PREFETCHED.
      Phone.press(Phone.SOFT_LEFT);
      assertEquals(Player.PREFETCHED, music());
      Phone.press(Phone.FIRE);
      assertEquals(Player.STARTED, music());
      // Pausing the MIDlet stops the music; showNotify on the canvas starts it again.
      MIDletBridge.getMIDletAccess().pauseApp();
      assertEquals(Player.PREFETCHED, music());
      ((Game)Display.getDisplay(GameMIDlet.midlet).getCurrent()).showNotify();
      assertEquals(Player.STARTED, music());
      Phone.toMainMenu();
      assertEquals(Player.STARTED, music());

      // Settings saved with the sound off stop it, and it stays off after a restart; saved on, it starts
      Phone.choose(5);
      // On screen 5, RIGHT flips the sound and the left soft key saves.
      Phone.press(Phone.RIGHT, Phone.SOFT_LEFT);
      assertEquals(Player.PREFETCHED, music());
      Phone.restart();
      assertNotEquals(Player.STARTED, music());
      Phone.choose(5);
      Phone.press(Phone.RIGHT, Phone.SOFT_LEFT);
      assertEquals(Player.STARTED, music());
   }
}
