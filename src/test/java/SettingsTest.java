/*
 * Drives the settings screen at Phone.choose(5), whose two rows hold Game.soundOn and
 * Game.secondOptionOn. LEFT or RIGHT flips the selected row's flag at once. SOFT_LEFT keeps the
 * changes and SOFT_RIGHT restores the values held on entry, both returning to screen 0. The tests
 * share one start, so each reads the current flags instead of assuming defaults.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

public class SettingsTest {
   @BeforeClass
   public static void start() throws Exception {
      Phone.start();
   }

   @Test
   public void okSavesBothSettingsAndTheyOutlastARestart() throws Exception {
      boolean sound = Game.soundOn;
      boolean second = Game.secondOptionOn;
      Phone.choose(5);
      Phone.press(Phone.RIGHT, Phone.DOWN, Phone.LEFT, Phone.SOFT_LEFT);
      assertEquals(0, Phone.screen());
      // Forget them: the restart reads them back
      Game.soundOn = sound;
      Game.secondOptionOn = second;
      Phone.restart();
      assertEquals(!sound, Game.soundOn);
      assertEquals(!second, Game.secondOptionOn);
   }

   @Test
   public void rightSoftKeyThrowsTheChangesAway() throws Exception {
      boolean sound = Game.soundOn;
      boolean second = Game.secondOptionOn;
      Phone.choose(5);
      // LEFT flips row 0 and RIGHT flips row 1 after DOWN; UP returns to row 0 before the discard.
      Phone.press(Phone.LEFT, Phone.DOWN, Phone.RIGHT, Phone.UP);
      assertEquals(!sound, Game.soundOn);
      assertEquals(!second, Game.secondOptionOn);
      Phone.press(Phone.SOFT_RIGHT);
      assertEquals(0, Phone.screen());
      assertEquals(sound, Game.soundOn);
      assertEquals(second, Game.secondOptionOn);
   }

   @Test
   public void savingOnTheSecondRowKeepsTheSoundOn() throws Exception {
      Phone.choose(5);
      // RIGHT flips the sound row only when sound is off, so the save always starts with sound on.
      if(!Game.soundOn) {
         Phone.press(Phone.RIGHT);
      }
      // Saving with the cursor on the second row must leave sound on, with the music player still
      // running.
      Phone.press(Phone.DOWN, Phone.SOFT_LEFT);
      assertTrue(Game.soundOn);
      assertTrue((Boolean)Phone.field(SoundManager.class, "enabled"));
      assertEquals(Player.STARTED, ((Player)Phone.field(SoundManager.class, "bgm")).getState());
      assertFalse(Game.hasMode((byte)4));
   }
}
