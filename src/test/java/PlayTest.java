import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class PlayTest {
   @Test
   public void newGameWalksThroughBothLevelsBackToTheMenu() throws Exception {
      Phone.start();
      Phone.choose(0);
      assertEquals(4, Game.mode);
      assertEquals(640, TileMap.getPixelWidth());
      Sprite hero = (Sprite)Game.overlaySprites.elementAt(0);
      int[] pixels = Phone.pixels();
      // TileMap.render: the hero, the left wall, the ground and a box of level 0
      assertEquals(0xe02020, pixels[168 * 240 + 24]);
      assertEquals(0x808080, pixels[100 * 240 + 8]);
      assertEquals(0x409040, pixels[100 * 240 + 60]);
      assertEquals(0xa06020, pixels[70 * 240 + 100]);

      // A wall stops the hero; 6 and 2 move it as the arrows do
      Phone.press(Phone.LEFT);
      // 24 is the start x, 1.5 tiles of 16 pixels. The left wall blocks the move.
      assertEquals(24, hero.data[8]);
      // Net moves: x + 8 from 6; y + 8 from '2', then - 8 from '8' and again from UP.
      Phone.press(Phone.KEY_6, '2', '8', Phone.UP);
      assertEquals(32, hero.data[8]);
      assertEquals(184, hero.data[9]);

      // Fire and 5 attack: the punching frame shows the fist in front of the hero
      Phone.press(Phone.FIRE);
      assertEquals(1, hero.data[2]);
      assertEquals(0xffd0a0, Phone.pixels()[168 * 240 + 44]);
      // Six frames outlast the attack's five.
      Phone.frames(6);
      assertEquals(0, hero.data[2]);
      Phone.press(Phone.KEY_5);
      assertEquals(1, hero.data[2]);

      // The view follows the hero and stays inside the map; what scrolls in is drawn
      int right = 0;
      // Stopping at 620 keeps the hero inside level 0's 640 pixels.
      for(int i = 0; i < 80 && hero.data[8] < 620; ++i) {
         Phone.press(Phone.RIGHT);
         right = Math.max(right, (Integer)Phone.field(TileMap.class, "viewX"));
         // viewX is the hero's x - 120, kept within 0 and 640 - 240 = 400.
         assertEquals(Math.max(0, Math.min(hero.data[8] - 120, 400)), right);
      }
      assertEquals(400, right);
      assertEquals(0x808080, Phone.pixels()[50 * 240 + 88]);

      // Off the right edge: level 1 starts and is saved as the one to continue from
      Phone.clearLevel();
      assertEquals(480, TileMap.getPixelWidth());
      assertEquals(1, Game.savedStage);
      // The stage is one byte in record 1 of "stage".
      assertEquals(1, RecordStore.openRecordStore("stage", false).getRecord(1)[0]);
      Phone.clearLevel();
      assertEquals(2, Game.mode);
      assertEquals(0, Phone.screen());
      assertTrue(Game.overlaySprites.isEmpty());
      // Returning to the menu after the last level does not stop the loop.
      assertFalse(Phone.ended());
   }
}
