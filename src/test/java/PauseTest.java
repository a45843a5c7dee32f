/*
 * Pauses play, then uses the pause menu: second item flips sound, third opens help, first resumes
 * with the hero unmoved, fourth asks before returning to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseTest {
   @Test
   public void pauseMenuContinuesFlipsTheSoundHelpsAndReturnsToTheMenu() throws Exception {
      Phone.start();
      Phone.choose(0);
      Phone.press(Phone.RIGHT);
      Sprite hero = (Sprite)Game.overlaySprites.elementAt(0);
      int x = hero.data[8];
      boolean sound = Game.soundOn;

      Phone.press(Phone.SOFT_LEFT);
      assertEquals(2, Game.mode);
      assertEquals(8, Phone.screen());
      // The second item flips soundOn.
      Phone.press(Phone.DOWN, Phone.FIRE);
      assertEquals(!sound, Game.soundOn);
      // The third item opens the help screen, state 4, and the right soft key returns to the pause
      // menu.
      Phone.press(Phone.DOWN, Phone.FIRE);
      assertEquals(4, Phone.screen());
      Phone.press(Phone.SOFT_RIGHT);
      assertEquals(8, Phone.screen());
      Phone.press(Phone.UP, Phone.UP, Phone.FIRE);
      assertEquals(4, Game.mode);
      // The hero has not moved while play was paused.
      assertEquals(x, hero.data[8]);

      // 返回主菜单 asks first: the cursor keeps still under it, back stays paused, OK releases the level and opens the main menu
      Phone.press(Phone.SOFT_LEFT, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
      assertTrue((Boolean)Phone.field(GameScreens.class, "showReturnBox"));
      Phone.press(Phone.DOWN, Phone.CLEAR);
      assertFalse((Boolean)Phone.field(GameScreens.class, "showReturnBox"));
      assertEquals(8, Phone.screen());
      // The first FIRE opens the box again and the second confirms it.
      Phone.press(Phone.FIRE, Phone.FIRE);
      assertEquals(2, Game.mode);
      assertEquals(0, Phone.screen());
      // setMode(2) dropped the level's layers.
      assertNull(TileMap.layers);
   }
}
