/*
 * Choosing place 2 must ask the phone to open the more-games page and stop the frame loop; the
 * message listener is attached first so it catches the request.
 */
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class MoreGamesTest {
   @Test
   public void moreGamesOpensThePageAndEndsTheGame() throws Exception {
      Phone.start();
      List<String> requests = Phone.requests();
      Phone.choose(2);
      assertTrue(Phone.ended());
      assertTrue(requests.toString().contains("http://localhost:8080/games"));
   }
}
