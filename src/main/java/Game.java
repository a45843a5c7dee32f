/*
 * Runs the game on one canvas: a thread loop polls keys through Key, updates, repaints and paces
 * each frame, while other code changes the static state between frames. Every mode but 4 hands
 * update and paint to GameScreens. In mode 4 the hero moves half a tile per pressed arrow and is
 * stopped by blocked tiles. startStage loads the next level when the hero crosses the map's right
 * edge, or returns to the menus when no level is left. Settings, the saved stage and the ranking
 * each live as record 1 of their own record store, and res.bin groups fill the shared layer and
 * animation arrays.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/** The canvas, its frame loop and the game's state: the menus (mode 2) run through GameScreens, play is mode 4. */
public final class Game extends Canvas implements Runnable {
   /**
    * 2 means the menus and 4 means play; update, paint and setMode all branch on this value.
    */
   public static byte mode = 2;
   public static int state;
   public static boolean soundOn;
   public static boolean secondOptionOn;
   public static int savedStage;
   public static int lives = 5;
   public static int score;
   public static boolean quitConfirmed;
   public static int sceneIndex;
   // res.bin: group 0 is the main menu's animation (layers 0..7), group 1 the hero's (layers 8, 9)
   public static Layer[] layers = new Layer[10];
   /**
    * Indexed by res.bin group number; a Sprite's data[0] picks the animation it draws.
    */
   public static Animation[] animations = new Animation[2];
   // The images in map.bin
   public static int imageCount = 3;
   public static String[] texts;
   public static boolean useCustomFont = true;
   public static GameFont font = new GameFont();
   public static Image fontImg;
   public static String[][] rankData;
   public static ItemList rankList;
   public static int dialogStyle = 3;
   /**
    * Raised once per loop pass, after paint; the attack timer and the choice of attack sound count
    * in these frames.
    */
   public static int frameCount;
   /**
    * Holds the hero while a level is played; startStage refills it and setMode(2) empties it.
    */
   public static Vector overlaySprites = new Vector();
   public static Sprite[] spritePool;
   public static short[] spriteIndex;
   public static Sprite[] extraSprites;
   private static TileMap map;
   private static Sprite hero;
   private static int stage;
   /**
    * The frame number at which the attack frame stops showing.
    */
   private static int attackEnd;
   private static Image splashImg;
   private static long splashEnd;
   boolean running = true;

   /**
    * Cache gets the layers before anything draws, and settings load before soundOn picks whether
    * sound is enabled; the menu's state 0 is set last.
    */
   Game() {
      this.setFullScreenMode(true);
      Cache.setLayers(layers);
      loadSettings();
      SoundManager.loadSounds();
      if(soundOn) {
         SoundManager.enableSound();
      } else {
         SoundManager.disableSound();
      }

      SoundManager.playBgm(0, true);
      GameScreens.setState(0);
   }

   public void run() {
      while(this.running) {
         long start = System.currentTimeMillis();
         Key.nextFrame();
         update();
         this.repaint();
         this.serviceRepaints();
         ++frameCount;
         try {
            // Pads each frame to about 60 ms with at least 10 ms of sleep: a 45 ms frame sleeps 15
            // ms, a 70 ms frame sleeps 10 ms.
            Thread.sleep(Math.max(10, 60 - (System.currentTimeMillis() - start)));
         } catch (InterruptedException e) {
            // An interrupt ends the loop for good.
            return;
         }
      }
   }

   protected void keyPressed(int keyCode) {
      Key.press(keyCode);
   }

   /**
    * Each repeat sets the key's bit again, so a held key acts once more on the frame after each
    * repeat.
    */
   protected void keyRepeated(int keyCode) {
      Key.press(keyCode);
   }

   /**
    * Music pauses while the canvas is hidden and resumes when it is shown again.
    */
   protected void hideNotify() {
      SoundManager.pauseBgm();
   }

   protected void showNotify() {
      SoundManager.resumeBgm();
   }

   protected void paint(Graphics g) {
      if(mode != 4) {
         GameScreens.paint(g);
         return;
      }

      // The view follows the hero and stays inside the map
      int x = Math.max(0, Math.min(hero.data[8] - 120, TileMap.getPixelWidth() - 240));
      int y = Math.max(0, Math.min(hero.data[9] - 160, TileMap.getPixelHeight() - 320));
      // updateCache receives the same view origin that render then draws at.
      map.updateCache(x, y, false);
      map.render(g, x, y);
   }

   private static void update() {
      if(mode != 4) {
         GameScreens.update();
         return;
      }

      // The left soft key (4096) pauses play: menu mode with GameScreens state 8, and the return
      // skips this frame's movement.
      if(Key.isPressed(4096)) {
         mode = 2;
         SoundManager.pauseBgm();
         GameScreens.setState(8);
         return;
      }

      // 16512 is key 5 (16384) plus fire (128). The attack lasts five frames, and frameCount % 3
      // picks one of three sounds.
      if(Key.isPressed(16512)) {
         attackEnd = frameCount + 5;
         SoundManager.playSound(frameCount % 3);
      }

      // data[2] is the drawn frame, 1 while attacking. A press at frame 100 sets attackEnd 105, so
      // frames 100 to 104 show frame 1.
      hero.data[2] = (short)(frameCount < attackEnd ? 1 : 0);
      int size = TileMap.getTileW();
      // A step is half a tile, so 8 pixels for a 16-pixel tile. Left wins over right and up wins
      // over down when both are pressed.
      int dx = Key.isPressed(4) ? -size / 2 : (Key.isPressed(8) ? size / 2 : 0);
      int dy = Key.isPressed(1) ? -size / 2 : (Key.isPressed(2) ? size / 2 : 0);
      if(dx != 0) {
         // Facing changes only with a horizontal move; up and down keep it.
         hero.data[3] = (short)(dx < 0 ? 1 : 0);
      }

      // The hero stands on one tile: x is its centre, y its top
      int x = hero.data[8] + dx;
      int y = hero.data[9] + dy;
      // For tile size 16 and x 24, the hero's box spans x 16..31.
      int left = x - size / 2;
      // Crossing the right edge starts the next stage before any blocking test: with width 640 and
      // size 16, left 625 gives 641 > 640.
      if(left + size > TileMap.getPixelWidth()) {
         startStage(stage + 1);
      } else if(left >= 0 && y >= 0 && !map.isBlocked(left, y) && !map.isBlocked(left + size - 1, y) && !map.isBlocked(left, y + size - 1) && !map.isBlocked(left + size - 1, y + size - 1)) {
         hero.data[8] = (short)x;
         hero.data[9] = (short)y;
      }
   }

   /** Plays level n of map.bin from its left side; with no such level the main menu returns. */
   public static void startStage(int n) {
      // A new empty array of imageCount slots replaces TileMap.layers before loadLevel runs;
      // Prop.draw reads its layers from this array.
      TileMap.layers = new Layer[imageCount];
      TileMap level = TileMap.loadLevel(n);
      // Past the last level this returns to the menus, and setMode(2) releases the old map there.
      if(level == null) {
         setMode((byte)2);
         return;
      }

      // The old level is released only once the new one has loaded.
      if(map != null) {
         map.release();
      }

      map = level;
      stage = n;
      // Stage 0 is never saved. Later stages are stored as one byte, as the stage to continue
      // from.
      if(n > 0) {
         savedStage = n;
         save("stage", new byte[]{(byte)n});
      }

      TileMap.loadBackground(n);
      // Animation 1 is the hero's group. The hero starts one and a half tiles in, at half the
      // map's height.
      hero = new Sprite();
      hero.data[0] = 1;
      hero.data[8] = (short)(TileMap.getTileW() * 3 / 2);
      hero.data[9] = (short)(TileMap.getPixelHeight() / 2);
      overlaySprites.removeAllElements();
      overlaySprites.addElement(hero);
      // Play starts only after the map and the hero are in place.
      mode = 4;
   }

   /** 2: releases the level and opens the main menu; 4: resumes play. */
   public static void setMode(byte m) {
      mode = m;
      // Leaving for the menus drops the level, its layers and the hero, and opens the main menu.
      if(m == 2) {
         if(map != null) {
            map.release();
         }

         map = null;
         TileMap.layers = null;
         overlaySprites.removeAllElements();
         GameScreens.setState(0);
      }

      // Music resumes in both modes, which undoes the pause taken when play was paused.
      SoundManager.resumeBgm();
   }

   public static boolean hasMode(byte m) {
      return mode == m;
   }

   /** The settings: 0 the sound, 1 the second option (the levels' far background). */
   public static boolean hasOption(byte n) {
      // Any n other than 0 reads the second option.
      return n == 0 ? soundOn : secondOptionOn;
   }

   public static void saveSettings() {
      save("settings", new byte[]{(byte)(soundOn ? 1 : 0), (byte)(secondOptionOn ? 1 : 0)});
   }

   public static void loadSettings() {
      byte[] record = load("settings");
      // With no stored record, sound is on and the second option is off.
      soundOn = record == null || record[0] == 1;
      secondOptionOn = record != null && record[1] == 1;
   }

   public static void loadSavedStage() {
      byte[] record = load("stage");
      savedStage = record == null ? 0 : record[0];
   }

   public static void clearSave() {
      // The record is overwritten with stage 0, not deleted.
      save("stage", new byte[]{0});
   }

   public static void cancelQuit() {
      quitConfirmed = false;
   }

   /** The ranking's rows (stage, name, score); the default rows are written when none are stored. */
   public static void loadRanking() {
      // The record holds the row count as a byte, then three UTF strings per row in row order. i /
      // 3 is the row and i % 3 the column, so i = 4 is row 1, column 1.
      try {
         byte[] record = load("rank");
         if(record == null) {
            rankData = new String[][]{{"2", "LEE", "5000"}, {"2", "WANG", "4000"}, {"1", "ZHAO", "3000"}, {"1", "CHEN", "2000"}, {"1", "LIU", "1000"}};
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(rankData.length);

            for(int i = 0; i < rankData.length * 3; ++i) {
               out.writeUTF(rankData[i / 3][i % 3]);
            }

            save("rank", bytes.toByteArray());
         } else {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
            rankData = new String[in.readByte()][3];

            for(int i = 0; i < rankData.length * 3; ++i) {
               rankData[i / 3][i % 3] = in.readUTF();
            }
         }
      } catch (IOException e) {
         // On a read error rankData keeps whatever had been assigned before the error.
         e.printStackTrace();
      }
   }

   /**
    * Each name opens its own store and uses record 1, the id of the first added record. A missing
    * store is created empty, so the first load returns null, and any exception also gives null.
    */
   private static byte[] load(String name) {
      try {
         RecordStore store = RecordStore.openRecordStore(name, true);
         byte[] record = store.getNumRecords() > 0 ? store.getRecord(1) : null;
         store.closeRecordStore();
         return record;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Overwrites record 1 or adds it as the first record. Failures are printed and dropped.
    */
   private static void save(String name, byte[] record) {
      try {
         RecordStore store = RecordStore.openRecordStore(name, true);
         if(store.getNumRecords() > 0) {
            store.setRecord(1, record, 0, record.length);
         } else {
            store.addRecord(record, 0, record.length);
         }

         store.closeRecordStore();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public static DataInputStream openResource(String name) {
      return new DataInputStream(Game.class.getResourceAsStream("/" + name));
   }

   /**
    * res.bin: the group count (byte), then each group as its size (int) and body: the layer count (byte), each layer as
    * its index in layers (byte) and Layer record, then the group's Animation record.
    */
   public static void loadResources(String file, int[] groups, Animation[] animations, Layer[] layers) {
      // animations is indexed by group number and layers by the index stored in the file, so both
      // arrays must be long enough for them.
      try {
         DataInputStream in = openResource(file);
         int count = in.readByte();

         for(int group = 0; group < count; ++group) {
            int size = in.readInt();
            boolean wanted = false;

            for(int i = 0; i < groups.length; ++i) {
               // With groups {1}, group 0 is skipped by its size and group 1 is read.
               wanted |= groups[i] == group;
            }

            if(!wanted) {
               in.skipBytes(size);
               continue;
            }

            for(int i = in.readByte(); i > 0; --i) {
               layers[in.readByte()] = Layer.read(in);
            }

            animations[group] = Animation.read(in);
         }

         in.close();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   /**
    * Each group to unload must still be loaded. Every layer slot named by a part of its frames is
    * cleared (the first of each five bytes is the layer), then the animation itself.
    */
   public static void unloadResources(int[] groups, Animation[] animations, Layer[] layers) {
      for(int i = 0; i < groups.length; ++i) {
         byte[][] frames = animations[groups[i]].frames;

         for(int frame = 0; frame < frames.length; ++frame) {
            for(int part = 0; part < frames[frame].length; part += 5) {
               layers[frames[frame][part]] = null;
            }
         }

         animations[groups[i]] = null;
      }
   }

   public static void fillBackground(Graphics g, int color) {
      // The clip is reset first so the whole screen is filled, whatever clip earlier drawing left.
      g.setClip(0, 0, 240, 320);
      g.setColor(color);
      g.fillRect(0, 0, 240, 320);
   }

   /**
    * Moves transform ahead of the destination to match MIDP's drawRegion argument order.
    */
   public static void drawRegion(Graphics g, Image image, int x, int y, int width, int height, int destX, int destY, int transform, int anchor) {
      g.drawRegion(image, x, y, width, height, transform, destX, destY, anchor);
   }

   /** A triangle pointing right at (x, y), shifted by pos pixels. */
   public static void drawCursor(Graphics g, byte kind, int pos, int x, int y) {
      // Kind 1 picks the first colour; any other kind picks the second.
      g.setColor(kind == 1 ? 16579514 : 16777215);
      // The tip is at (x + 4 + pos, y); the base is 8 pixels tall at x - 4 + pos.
      g.fillTriangle(x - 4 + pos, y - 4, x + 4 + pos, y, x - 4 + pos, y + 4);
   }

   /** The ranking's name in capitals, from fontImg's strip of the glyphs A..Z, at rect {?, x, y, w, h}. */
   public static void drawName(Graphics g, String name, int[] rect, int color) {
      // One glyph is a twenty-sixth of the strip; 'C' starts at 2 * w, and only A..Z map inside
      // it.
      int w = fontImg.getWidth() / 26;

      for(int i = 0; i < name.length(); ++i) {
         g.drawRegion(fontImg, (name.charAt(i) - 'A') * w, 0, w, fontImg.getHeight(), 0, rect[1] + i * w, rect[2], 20);
      }
   }

   public static void startSplash(int index, int ms) {
      splashImg = Draw.loadImage("splash" + index);
      splashEnd = System.currentTimeMillis() + ms;
   }

   public static void paintSplash(Graphics g) {
      fillBackground(g, 0);
      // After the deadline, or without an image, only the black fill shows.
      if(splashImg != null && System.currentTimeMillis() < splashEnd) {
         // Anchor 3 is HCENTER | VCENTER, so the image is centred on the screen.
         g.drawImage(splashImg, 120, 160, 3);
      }
   }
}
