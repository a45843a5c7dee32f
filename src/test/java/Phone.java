import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** Runs the game's MIDlet in MicroEmulator (headless, in the test's class loader), presses its keys and reads its screen. */
public final class Phone {
   static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7, CLEAR = -8, KEY_5 = '5', KEY_6 = '6';

   /** Starts the game; its record stores live in a new folder for each test class and outlast a restart. */
   static void start() throws Exception {
      // Only the first start in a JVM sets the folder, so a restart reuses it and the stores
      // outlast it.
      if(!System.getProperty("user.home").contains("phone")) {
         System.setProperty("user.home", Files.createTempDirectory("phone").toString());
      }

      // The system class loader makes the Game statics read here the same ones the MIDlet uses.
      // The device size matches the game's fixed 240x320 drawing.
      Headless.main(new String[]{"--usesystemclassloader", "--rms", "file", "--resizableDevice", "240", "320", "GameMIDlet", "--propertiesjad", "src/main/resources/META-INF/MANIFEST.MF"});
      frames(3);
   }

   /** Ends the game as the phone does and starts it again. */
   static void restart() throws Exception {
      // The static player outlives the MIDlet in this class loader, so it is closed and cleared by
      // hand.
      MIDletBridge.notifyDestroyed();
      // A new run of the game begins with no music player, as on the phone
      ((Player)field(SoundManager.class, "bgm")).close();
      Field bgm = SoundManager.class.getDeclaredField("bgm");
      bgm.setAccessible(true);
      bgm.set(null, null);
      start();
   }

   /** Presses the keys one after another, a frame apart. */
   static void press(int... keys) throws Exception {
      for(int key : keys) {
         MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
         // Two frames, so at least one whole update has seen the key.
         frames(2);
      }
   }

   /** Moves the main menu's cursor to place and presses OK there. */
   static void choose(int place) throws Exception {
      // At most one full circle. FIRE is pressed even if place is never reached.
      for(int i = 0; i < 8 && GameScreens.cursorState[0] != place; ++i) {
         press(RIGHT);
      }

      press(FIRE);
   }

   /** Walks the hero right until the level is left: the next level starts or the main menu returns. */
   static void clearLevel() throws Exception {
      Object hero = Game.overlaySprites.elementAt(0);
      // The hero leaves the list when startStage replaces it or setMode(2) clears it. 200 presses
      // is the cap.
      for(int i = 0; i < 200 && Game.overlaySprites.contains(hero); ++i) {
         press(RIGHT);
      }
   }

   /** From play, through the pause menu's 返回主菜单, back to the main menu. */
   static void toMainMenu() throws Exception {
      press(SOFT_LEFT);
      // Row 3 of the pause menu. The first FIRE opens the question and the second confirms it.
      for(int i = 0; i < 4 && GameScreens.cursorState[0] != 3; ++i) {
         press(DOWN);
      }

      press(FIRE, FIRE);
   }

   /** The addresses that the game asked the phone to open, as MicroEmulator reports them. */
   static List<String> requests() {
      final List<String> requests = new Vector<String>();
      Message.addListener(new MessageListener() {
         public void showMessage(int level, String title, String text, Throwable throwable) {
            requests.add(text);
         }
      });
      return requests;
   }

   /** The game's loop has stopped. */
   static boolean ended() throws Exception {
      int frame = Game.frameCount;
      // 300 ms spans five of the loop's 60 ms frames. No new frame means the loop has stopped.
      Thread.sleep(300);
      return frame == Game.frameCount;
   }

   /** GameScreens' state: the screen shown in the menus. */
   static int screen() throws Exception {
      return (Integer)field(GameScreens.class, "state");
   }

   /** The colours (0xRRGGBB) of a frame painted by the game's canvas, row after row. */
   static int[] pixels() {
      Image image = Image.createImage(240, 320);
      ((Game)Display.getDisplay(GameMIDlet.midlet).getCurrent()).paint(image.getGraphics());
      int[] pixels = new int[240 * 320];
      image.getRGB(pixels, 0, 240, 0, 0, 240, 320);
      for(int i = 0; i < pixels.length; ++i) {
         // Drops the alpha byte, so the colours compare as 0xRRGGBB.
         pixels[i] &= 0xffffff;
      }

      return pixels;
   }

   /** A field of a class (owner is the class) or of an object, private or not. */
   static Object field(Object owner, String name) throws Exception {
      Class<?> type = owner instanceof Class ? (Class<?>)owner : owner.getClass();
      Field field = type.getDeclaredField(name);
      field.setAccessible(true);
      return field.get(owner instanceof Class ? null : owner);
   }

   /** Waits for count frames of the game, or three seconds once it has ended. */
   static void frames(int count) throws Exception {
      int end = Game.frameCount + count;
      long deadline = System.currentTimeMillis() + 3000;
      while(Game.frameCount < end && System.currentTimeMillis() < deadline) {
         Thread.sleep(5);
      }
   }
}
