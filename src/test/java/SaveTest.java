/*
 * Follows the saved stage. Clearing level 0 leaves stage 1 saved, and Phone.choose(1) then loads a
 * 480-pixel map. With a save present, Phone.choose(0) opens screen 11, where CLEAR keeps the save
 * and SOFT_LEFT resets lives, score and stage for a 640-pixel map.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SaveTest {
   @Test
   public void continueStartsTheSavedLevelAndNewGameAsksBeforeClearingIt() throws Exception {
      Phone.start();
      Phone.choose(0);
      Phone.clearLevel();
      Phone.toMainMenu();
      assertEquals(0, Phone.screen());

      // The field is zeroed before the restart, so stage 1 can only come back from stored data.
      Game.savedStage = 0;
      Phone.restart();
      Phone.choose(1);
      assertEquals(4, Game.mode);
      assertEquals(480, TileMap.getPixelWidth());
      Phone.toMainMenu();

      // 是否删除存档？: back keeps the save
      Phone.choose(0);
      assertEquals(11, Phone.screen());
      Phone.press(Phone.CLEAR);
      assertEquals(0, Phone.screen());
      Game.loadSavedStage();
      assertEquals(1, Game.savedStage);

      // OK clears it and starts level 0
      Game.lives = 1;
      Game.score = 100;
      Phone.choose(0);
      Phone.press(Phone.SOFT_LEFT);
      assertEquals(4, Game.mode);
      assertEquals(640, TileMap.getPixelWidth());
      assertEquals(5, Game.lives);
      assertEquals(0, Game.score);
      Game.loadSavedStage();
      assertEquals(0, Game.savedStage);
   }
}
