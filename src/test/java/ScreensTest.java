/*
 * Runs each screen on the one phone started in start(), and each test ends back on screen 0.
 * Because JUnit fixes no order, any test can follow any other.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** The main menu's screens that return to it: about, help, ranking, and continue with no save. */
public class ScreensTest {
   @BeforeClass
   public static void start() throws Exception {
      Phone.start();
   }

   @Test
   public void aboutTurnsItsTwoPagesAndStopsAtBothEnds() throws Exception {
      Phone.choose(3);
      // The colour at (120, 160) tells the two pages apart. shown[i] is the page expected after
      // keys[i], so the second DOWN and the second UP leave the page unchanged at the ends.
      int[] pages = {0x305020, 0x503020};
      int[] keys = {Phone.DOWN, Phone.DOWN, Phone.UP, Phone.UP};
      int[] shown = {1, 1, 0, 0};
      assertEquals(pages[0], Phone.pixels()[160 * 240 + 120]);
      for(int i = 0; i < keys.length; ++i) {
         Phone.press(keys[i]);
         assertEquals(pages[shown[i]], Phone.pixels()[160 * 240 + 120]);
      }
      Phone.press(Phone.CLEAR);
      assertEquals(0, Phone.screen());
   }

   @Test
   public void helpScrollsItsTextUpAndStartsAgainOnceGone() throws Exception {
      Phone.choose(4);
      // Element 3 is taken as the value helpScrollY starts from.
      int start = ((int[])Phone.field(GameScreens.class, "helpStart"))[3];
      int top = start;
      int y = start;
      // The text's lines (split at '&') pass upwards until the last one has gone, then it starts again
      for(int i = 0; i < 400 && y <= top; ++i) {
         top = y;
         Phone.frames(1);
         y = (Integer)Phone.field(GameScreens.class, "helpScrollY");
      }
      // The int arguments widen to double, so a difference of up to 3 still passes.
      assertEquals(start, y, 3);
      // top is the last value before the wrap, so being more than 20 line heights above 0 shows
      // the text really scrolled away.
      assertTrue(top < -20 * Const.lineHeight);
      Phone.press(Phone.SOFT_RIGHT);
      assertEquals(0, Phone.screen());
   }

   @Test
   public void rankingShowsTheStoredRowsOrTheDefaultOnes() throws Exception {
      Phone.choose(6);
      // Visiting the ranking leaves the "rank" store with exactly one record.
      assertEquals(1, RecordStore.openRecordStore("rank", false).getNumRecords());
      assertEquals(5, Game.rankList.size());
      int[] pixels = Phone.pixels();
      for(int row = 0; row < 5; ++row) {
         // the name from the font image, the score from the digits image
         assertEquals(0xffe080, pixels[(78 + row * 20) * 240 + 72]);
         assertEquals(0xffffff, pixels[(78 + row * 20) * 240 + 152]);
      }
      Phone.press(Phone.CLEAR);
      assertEquals(0, Phone.screen());
   }

   @Test
   public void continueWithNoSaveSaysSoForAMoment() throws Exception {
      Phone.choose(1);
      assertTrue((Boolean)Phone.field(GameScreens.class, "noSaveBoxShown"));
      assertEquals(0x806040, Phone.pixels()[130 * 240 + 120]);
      // No key is pressed; the box closes and returns to screen 0 within 12 frames on its own.
      Phone.frames(12);
      assertFalse((Boolean)Phone.field(GameScreens.class, "noSaveBoxShown"));
      assertEquals(0, Phone.screen());
   }
}
