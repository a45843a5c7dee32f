/*
 * Checks that pressing FIRE after Phone.choose(0) starts at least one of SoundManager's clips. A
 * line listener is hooked onto every clip before the key press, and the collected event types are
 * read five frames later.
 */
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

import org.junit.Test;

public class PunchTest {
   @Test
   public void theAttackPlaysAPunchSound() throws Exception {
      Phone.start();
      // MicroEmulator's players of WAV files always report state 0: listen to their clips instead
      final List<LineEvent.Type> events = new Vector<LineEvent.Type>();
      for(Object sound : (Object[])Phone.field(SoundManager.class, "sounds")) {
         // A null slot in the sounds array fails here rather than as a cast error on the next
         // line.
         assertNotNull(sound);
         ((Clip)Phone.field(sound, "clip")).addLineListener(new LineListener() {
            public void update(LineEvent event) {
               events.add(event.getType());
            }
         });
      }
      Phone.choose(0);
      Phone.press(Phone.FIRE);
      Phone.frames(5);
      assertTrue(events.contains(LineEvent.Type.START));
   }
}
