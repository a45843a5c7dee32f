import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Every member is static, so one set of players serves the whole program.
 */
public final class SoundManager {
   private static Player[] sounds;
   private static Player bgm;
   private static String[] bgmFiles;
   private static String[] soundFiles;
   private static boolean enabled;

   public static void loadSounds() {
      // Must run before playSound. The indexes of playSound follow the order of soundFiles.
      sounds = new Player[soundFiles.length];

      for(int i = 0; i < soundFiles.length; ++i) {
         sounds[i] = createPlayer(soundFiles[i]);
      }

   }

   public static void playBgm(int track, boolean loop) {
      if(bgm == null) {
         // The player is built only once, so later calls ignore track and restart the first
         // track's player.
         bgm = createPlayer(bgmFiles[track]);
      }

      startPlayer(bgm, loop ? -1 : 1);
   }

   public static void stopBgm() {
      if(bgm != null) {
         try {
            bgm.stop();
         } catch (MediaException e) {
            e.printStackTrace();
         }
      }

   }

   public static void pauseBgm() {
      if(bgm != null) {
         // stop() leaves the player PREFETCHED, which is the state resumeBgm checks for.
         if(bgm.getState() == Player.STARTED) {
            try {
               bgm.stop();
            } catch (MediaException e) {
               e.printStackTrace();
            }
         }
      }
   }

   public static void resumeBgm() {
      // Needs playBgm to have run first, since bgm is read without a null check. Resuming always
      // loops forever, whatever loop flag was first given.
      if(bgm.getState() == Player.PREFETCHED) {
         startPlayer(bgm, -1);
      }

   }

   public static void playSound(int index) {
      startPlayer(sounds[index], 1);
   }

   public static void enableSound() {
      enabled = true;
   }

   public static void disableSound() {
      enabled = false;
   }

   private static void startPlayer(Player player, int loopCount) {
      // While disabled, requests are dropped rather than queued. A player that is already running
      // is not restarted, so overlapping plays of one sound are lost.
      if(enabled && player != null && player.getState() != Player.STARTED) {
         try {
            player.setLoopCount(loopCount);
            player.start();
         } catch (MediaException e) {
            e.printStackTrace();
         }
      }

   }

   private static final Player createPlayer(String file) {
      Player player = null;
      // The path is absolute from the root of the jar.
      InputStream in = "mig".getClass().getResourceAsStream(new StringBuffer().append("/").append(file).toString());

      try {
         // Content type is chosen from the file extension
         player = Manager.createPlayer(in, file.endsWith("amr")?"audio/amr":(file.endsWith("mid")?"audio/midi":(file.endsWith("wav")?"audio/x-wav":(file.endsWith("aac")?"audio/3gp":""))));
         // Realizing and prefetching here means start() later need not load the data first.
         player.realize();
         player.prefetch();
      } catch (Exception e) {
         e.printStackTrace();
      }

      // This is null if anything above failed. startPlayer skips null players.
      return player;
   }

   static {
      bgmFiles = new String[]{"BGM.mid"};
      soundFiles = new String[]{"quan1.wav", "quan2.wav", "quan3.wav"};
   }
}
