/*
 * Walks the quit flow from Phone.choose(7): SOFT_LEFT sets Game.quitConfirmed, SOFT_RIGHT clears
 * it, and CLEAR returns to screen 0. KEY_5 then SOFT_LEFT ends the application, and a request to
 * the local games address is recorded.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class QuitTest {
   @Test
   public void quitAsksThenOpensMoreGamesAndEndsTheGame() throws Exception {
      Phone.start();
      List<String> requests = Phone.requests();
      Phone.choose(7);
      Phone.press(Phone.SOFT_LEFT);
      assertTrue(Game.quitConfirmed);
      // The index is y * 240 + x, so this samples the point (120, 130) of a 240-pixel-wide screen.
      assertEquals(0x806040, Phone.pixels()[130 * 240 + 120]);
      Phone.press(Phone.SOFT_RIGHT);
      assertFalse(Game.quitConfirmed);
      Phone.press(Phone.CLEAR);
      assertEquals(0, Phone.screen());
      Phone.choose(7);
      Phone.press(Phone.KEY_5, Phone.SOFT_LEFT);
      assertTrue(Phone.ended());
      assertTrue(requests.toString().contains("http://localhost:8080/games"));
   }
}
