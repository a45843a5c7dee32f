/*
 * Checks the main menu on a single game started once for the class: its state, background,
 * animation and soft key label, the cursor wrapping across eight places, and OK opening screens 3
 * to 7. State carries over from one test to the next, so each test works from the current cursor
 * place.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class MainMenuTest {
   @BeforeClass
   public static void start() throws Exception {
      Phone.start();
   }

   @Test
   public void startShowsTheMainMenu() throws Exception {
      int[] pixels = Phone.pixels();
      assertEquals(2, Game.mode);
      assertEquals(0, Phone.screen());
      // The screen's centre shows the menu background colour.
      assertEquals(0x203060, pixels[160 * 240 + 120]);
      // The selected place's frame of the menu's animation, between the two halves of tubiao
      assertNotEquals(0x203060, pixels[280 * 240 + 120]);
      assertNotEquals(0x203060, pixels[280 * 240 + 70]);
      // 确定 at the bottom left
      int text = 0;
      // Counts pixels differing from the background in the bottom-left 30 by 20 area.
      for(int y = 300; y < 320; ++y) {
         for(int x = 0; x < 30; ++x) {
            text += pixels[y * 240 + x] != 0x203060 ? 1 : 0;
         }
      }
      assertNotEquals(0, text);
   }

   @Test
   public void cursorWrapsAroundAtBothEnds() throws Exception {
      int place = GameScreens.cursorState[0];
      int frame = Phone.pixels()[280 * 240 + 120];
      Phone.press(Phone.LEFT);
      // LEFT from place p lands on (p + 7) % 8, so place 0 wraps to 7.
      assertEquals((place + 7) % 8, GameScreens.cursorState[0]);
      assertNotEquals(frame, Phone.pixels()[280 * 240 + 120]);
      // Eight RIGHTs go once round all eight places and back to the same place.
      for(int i = 0; i < 8; ++i) {
         Phone.press(Phone.RIGHT);
      }
      assertEquals((place + 7) % 8, GameScreens.cursorState[0]);
      Phone.press(Phone.RIGHT);
      assertEquals(place, GameScreens.cursorState[0]);
      assertEquals(frame, Phone.pixels()[280 * 240 + 120]);
   }

   @Test
   public void okOpensThePlacesScreen() throws Exception {
      // The left soft key, fire and key 5 all act as OK, here for places 3 to 7.
      int[] okKeys = {Phone.SOFT_LEFT, Phone.FIRE, Phone.KEY_5, Phone.SOFT_LEFT, Phone.FIRE};
      for(int place = 3; place <= 7; ++place) {
         while(GameScreens.cursorState[0] != place) {
            Phone.press(Phone.RIGHT);
         }
         Phone.press(okKeys[place - 3]);
         assertEquals(place, Phone.screen());
         Phone.press(Phone.SOFT_RIGHT);
         assertEquals(0, Phone.screen());
      }
   }
}
