import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMap {
   private static byte[] groupSizes = new byte[121];
   private static short[] groupMembers = new short[605];
   public static Layer[] layers;
   private short width;
   private short height;
   private static byte tileWidth;
   private static byte tileHeight;
   private static short pixelWidth;
   private static short pixelHeight;
   private byte[] groundLayer;
   private byte[] objectLayer;
   private byte[] collisionLayer;
   private byte[] itemLayer;
   private byte tilesetId;
   private short[] tilesetImageIds;
   private short[][] tilesetImageData;
   private byte[] tileModules;
   private byte[] tileDefs;
   private byte tilesetImageCount;
   private byte objectSetId;
   private short[] objectImageIds;
   private short[][] objectImageData;
   private byte[] objectModules;
   private byte[][] objectParts;
   private byte objectImageCount;
   private static int viewX;
   private static int viewY;
   private static int firstCol;
   private static int firstRow;
   private static int offsetX;
   private static int offsetY;
   private static int lastCol;
   private static int lastRow;
   private static byte visibleCols;
   private static byte visibleRows;
   private static int[] deferredProps = new int[45];
   private static short deferredPropCount;
   private static short[] deferredSprites = new short[120];
   private static short deferredSpriteCount;
   private static short[] specialSprites = new short[120];
   private static short specialSpriteCount;
   private static int bufferWidth;
   private static int bufferHeight;
   private static Image buffer;
   private static Graphics bufferGraphics;
   private static int cachedFirstCol;
   private static int cachedLastCol;
   private static int cachedFirstRow;
   private static int cachedLastRow;
   private static boolean bufferDirty;
   private static short[] backgroundYs = new short[]{144, 144, 144, 144, 144, 144, 144, 144, 144, 144, 144, 560, 304, 0, 560, 400, 0};
   private static String[] backgroundNames;
   public static Image backgroundImage;
   private static short backgroundY;
   public static int backgroundOffset;
   public static Image[] animImages;
   private static int animTick;
   public static int animX;
   public static short[] scrollStops = new short[]{-64, 256, 688, 1152, 1408};

   public static TileMap loadLevel(int level) {
      try {
         // One bit per image in map.bin that this level actually uses
         long[] neededImages = new long[Game.imageCount / 64 + 1];
         DataInputStream stream = Game.openResource("map.bin");
         // Each offset table has count + 1 entries. The last entry marks the end of the section,
         // so the rest after record k is offsets[count] - offsets[k + 1].
         int[] headerOffsets = new int[stream.readByte() + 1];

         for(int i = 0; i < headerOffsets.length; ++i) {
            headerOffsets[i] = stream.readInt();
         }

         byte levelCount;
         int[] levelOffsets = new int[(levelCount = stream.readByte()) + 1];

         for(int i = 0; i < levelOffsets.length; ++i) {
            levelOffsets[i] = stream.readInt();
         }

         // Offsets count from the end of the table, where the stream now stands.
         stream.skipBytes(levelOffsets[level]);
         TileMap map = new TileMap();
         map.width = stream.readShort();
         map.height = stream.readShort();
         tileWidth = stream.readByte();
         tileHeight = stream.readByte();
         pixelWidth = (short)(map.width * tileWidth);
         pixelHeight = (short)(map.height * tileHeight);
         map.tilesetId = stream.readByte();
         map.objectSetId = stream.readByte();
         map.groundLayer = new byte[map.width * map.height];
         stream.read(map.groundLayer);
         map.objectLayer = new byte[map.width * map.height];
         stream.read(map.objectLayer);
         map.collisionLayer = new byte[map.width * map.height];
         stream.read(map.collisionLayer);
         // The item layer is not stored in the file. It starts at all zeros, sized like the other
         // layers.
         map.itemLayer = new byte[map.collisionLayer.length];
         // This skip assumes the level record ends right after the collision layer. Any trailing
         // bytes would misalign every later read.
         stream.skipBytes(levelOffsets[levelCount] - levelOffsets[level + 1]);
         int tilesetCount;
         // The tileset count is read unsigned, unlike the level and object set counts.
         int[] tilesetOffsets = new int[(tilesetCount = stream.readByte() & 255) + 1];

         for(int i = 0; i < tilesetOffsets.length; ++i) {
            tilesetOffsets[i] = stream.readInt();
         }

         stream.skipBytes(tilesetOffsets[map.tilesetId]);
         map.tilesetImageCount = stream.readByte();
         map.tilesetImageIds = new short[map.tilesetImageCount];
         map.tilesetImageData = new short[map.tilesetImageCount][];

         for(int i = 0; i < map.tilesetImageCount; ++i) {
            map.tilesetImageIds[i] = stream.readShort();
            neededImages[map.tilesetImageIds[i] / 64] |= 1L << map.tilesetImageIds[i] % 64;
         }

         for(int i = 0; i < map.tilesetImageCount; ++i) {
            short length = stream.readShort();
            map.tilesetImageData[i] = new short[length];

            for(int j = 0; j < length; ++j) {
               map.tilesetImageData[i][j] = stream.readShort();
            }
         }

         // Each module is 2 bytes (image, frame). Each tile definition is 2 bytes (module,
         // transform).
         map.tileModules = new byte[(stream.readByte() & 255) << 1];
         stream.read(map.tileModules);
         map.tileDefs = new byte[(stream.readByte() & 255) << 1];
         stream.read(map.tileDefs);
         stream.skipBytes(tilesetOffsets[tilesetCount] - tilesetOffsets[map.tilesetId + 1]);
         byte objectSetCount;
         int[] objectSetOffsets = new int[(objectSetCount = stream.readByte()) + 1];

         for(int i = 0; i < objectSetOffsets.length; ++i) {
            objectSetOffsets[i] = stream.readInt();
         }

         stream.skipBytes(objectSetOffsets[map.objectSetId]);
         map.objectImageCount = stream.readByte();
         map.objectImageIds = new short[map.objectImageCount];
         map.objectImageData = new short[map.objectImageCount][];

         for(int i = 0; i < map.objectImageCount; ++i) {
            map.objectImageIds[i] = stream.readShort();
            neededImages[map.objectImageIds[i] / 64] |= 1L << map.objectImageIds[i] % 64;
         }

         for(int i = 0; i < map.objectImageCount; ++i) {
            short length = stream.readShort();
            map.objectImageData[i] = new short[length];

            for(int j = 0; j < length; ++j) {
               map.objectImageData[i][j] = stream.readShort();
            }
         }

         map.objectModules = new byte[stream.readByte() << 1];
         stream.read(map.objectModules);
         byte objectCount = stream.readByte();
         map.objectParts = new byte[objectCount][];

         for(int i = 0; i < objectCount; ++i) {
            byte partCount = stream.readByte();
            // Each part is 4 bytes: module, transform, dx, dy.
            map.objectParts[i] = new byte[partCount << 2];
            stream.read(map.objectParts[i]);
         }

         stream.skipBytes(objectSetOffsets[objectSetCount] - objectSetOffsets[map.objectSetId + 1]);
         int[] imageOffsets = new int[Game.imageCount + 1];

         for(int i = 0; i < imageOffsets.length; ++i) {
            imageOffsets[i] = stream.readInt();
         }

         for(int i = 0; i < Game.imageCount; ++i) {
            if((neededImages[i / 64] & 1L << i % 64) != 0L) {
               // Layer.read must consume exactly this image's bytes, because later positions are
               // not recomputed. Entries for images skipped here keep whatever they held before.
               layers[i] = Layer.read(stream);
            } else {
               stream.skipBytes(imageOffsets[i + 1] - imageOffsets[i]);
            }
         }

         stream.close();
         // Columns are rounded up, plus one for the partial column while scrolling. A tile width
         // of 32 gives 7, then 8, then 9.
         visibleCols = (byte)(240 / tileWidth);
         visibleRows = (byte)(320 / tileHeight);
         if(240 % tileWidth != 0) {
            ++visibleCols;
         }

         if(320 % tileHeight != 0) {
            ++visibleRows;
         }

         ++visibleCols;
         ++visibleRows;
         bufferDirty = true;
         // Zeroing the size makes the check below pass for any positive size, so every load builds
         // a new buffer.
         bufferWidth = 0;
         bufferHeight = 0;
         int newWidth;
         // A tile width of 16 gives 256 pixels. A tile width of 32 gives (7 + 2) * 32 = 288. A
         // tile height of 16 gives 352, and 24 gives 15 * 24 = 360.
         if(240 % tileWidth == 0) {
            newWidth = 240 + tileWidth;
         } else {
            newWidth = (240 / tileWidth + 2) * tileWidth;
         }

         int newHeight;
         if(320 % tileHeight == 0) {
            newHeight = 320 + 2 * tileHeight;
         } else {
            newHeight = (320 / tileHeight + 2) * tileHeight;
         }

         if(newWidth != bufferWidth && newHeight != bufferHeight) {
            bufferWidth = newWidth;
            bufferHeight = newHeight;
            buffer = Image.createImage(bufferWidth, bufferHeight);
            bufferGraphics = buffer.getGraphics();
            bufferGraphics.setColor(0);
            bufferGraphics.fillRect(0, 0, bufferWidth, bufferHeight);
         }

         return map;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   public final int getLayerValue(byte layer, int x, int y) {
      // Takes pixel coordinates with no bounds check. The ground layer reads as 0..255, the others
      // as signed bytes.
      int index = y / tileWidth * this.width + x / tileHeight;
      switch(layer) {
      case 0:
         return this.groundLayer[index] & 255;
      case 1:
         return this.objectLayer[index];
      case 2:
         return this.collisionLayer[index];
      case 3:
         return this.itemLayer[index];
      default:
         return -1;
      }
   }

   public final short setTileAt(byte layer, int x, int y, byte value) {
      int index = y / tileWidth * this.width + x / tileHeight;
      switch(layer) {
      case 0:
         this.groundLayer[index] = value;
         break;
      case 1:
         this.objectLayer[index] = value;
         break;
      case 2:
         this.collisionLayer[index] = value;
         break;
      case 3:
         this.itemLayer[index] = value;
      }

      // The index fits the short only while width * height stays within 32767.
      return (short)index;
   }

   /**
    * Takes tile column and row, not pixels.
    */
   public final short setTileAtRaw(byte layer, int col, int row, byte value) {
      int index = row * this.width + col;
      switch(layer) {
      case 0:
         this.groundLayer[index] = value;
         break;
      case 1:
         this.objectLayer[index] = value;
         break;
      case 2:
         this.collisionLayer[index] = value;
         break;
      case 3:
         this.itemLayer[index] = value;
      }

      return (short)index;
   }

   public final boolean isBlocked(int x, int y) {
      // A position outside the layer arrays counts as blocked.
      int index = y / tileWidth * this.width + x / tileHeight;
      if(index >= 0 && index < this.groundLayer.length) {
         if(this.collisionLayer[index] == 1) {
            return true;
         }

         byte objectId;
         if((objectId = this.objectLayer[index]) == -1) {
            return false;
         }

         // Negative object ids refer to a group of sprites standing on this tile
         if(objectId <= -2 && -123 < objectId) {
            // Ids -2 to -122 map to groups 0 to 120. Each group holds up to 5 member ids at group
            // * 5.
            int group = -objectId - 2;
            // A full group blocks without checking its members.
            if(groupSizes[group] == 5) {
               return true;
            }

            for(int member = 0; member < groupSizes[group]; ++member) {
               short id;
               Sprite sprite;
               // Ids below 120 resolve through spriteIndex into spritePool. Higher ids index
               // extraSprites from 0.
               if((id = groupMembers[group * 5 + member]) < 120) {
                  sprite = Game.spritePool[Game.spriteIndex[id]];
               } else {
                  sprite = Game.extraSprites[id - 120];
               }

               // A missing member frees the tile at once, even if later members would block.
               if(sprite == null) {
                  return false;
               }

               if(sprite.data[4] != 0 && sprite.data[4] != 100) {
                  return true;
               }
            }

            return false;
         }

         // Any other object id blocks.
         return true;
      }

      return true;
   }

   /**
    * The map is unusable afterwards. The shared buffer and layers are left as they are.
    */
   public final void release() {
      this.groundLayer = null;
      this.objectLayer = null;
      this.collisionLayer = null;
      this.itemLayer = null;
      this.tilesetImageIds = null;
      this.tilesetImageData = null;
      this.tileModules = null;
      this.tileDefs = null;
      this.objectImageIds = null;
      this.objectImageData = null;
      this.objectModules = null;
      this.objectParts = null;
   }

   public final void render(Graphics g, int x, int y) {
      viewX = x;
      viewY = y;
      firstRow = y / tileHeight;
      firstCol = x / tileWidth;
      lastRow = firstRow + visibleRows;
      lastCol = firstCol + visibleCols;
      offsetY = -(y % tileHeight);
      offsetX = -(x % tileWidth);
      // These are screen edges inside the wrapping buffer. With a buffer width of 256 and x = 100,
      // left is 100 and right is 84, so the view splits into 156 pixels from 100, then 84 pixels
      // from 0 drawn at 156.
      int srcLeft = x % bufferWidth;
      int srcRight = (x + 240) % bufferWidth;
      int srcTop = y % bufferHeight;
      int srcBottom = (y + 320) % bufferHeight;
      // The full refill runs only on the first render after a load. The flag is then cleared.
      if(bufferDirty) {
         updateCache(x, y, bufferDirty);
         bufferDirty = !bufferDirty;
      }

      // The buffer wraps around, so the visible area may span up to four pieces
      if(srcRight > srcLeft) {
         if(srcBottom > srcTop) {
            blitBuffer(g, srcLeft, srcTop, 240, 320, 0, 0);
         } else {
            blitBuffer(g, srcLeft, srcTop, 240, 320 - srcBottom, 0, 0);
            blitBuffer(g, srcLeft, 0, 240, srcBottom, 0, 320 - srcBottom);
         }
      } else if(srcBottom > srcTop) {
         blitBuffer(g, srcLeft, srcTop, 240 - srcRight, 320, 0, 0);
         blitBuffer(g, 0, srcTop, srcRight, 320, 240 - srcRight, 0);
      } else {
         blitBuffer(g, srcLeft, srcTop, 240 - srcRight, 320 - srcBottom, 0, 0);
         blitBuffer(g, srcLeft, 0, 240 - srcRight, srcBottom, 0, 320 - srcBottom);
         blitBuffer(g, 0, srcTop, srcRight, 320 - srcBottom, 240 - srcRight, 0);
         blitBuffer(g, 0, 0, srcRight, srcBottom, 240 - srcRight, 320 - srcBottom);
      }

      if(Game.hasOption((byte)1)) {
         g.setClip(0, 0, 240, 320);
         // Anchor 36 is BOTTOM|LEFT. The second copy is placed one image width toward the
         // uncovered side, so horizontal offsets wrap.
         g.drawImage(backgroundImage, backgroundOffset, backgroundY - viewY, 36);
         int side = backgroundOffset < 0 ? -1 : 1;
         g.drawImage(backgroundImage, backgroundOffset - side * backgroundImage.getWidth(), backgroundY - viewY, 36);
      }

      if(Sprite.blackScreen) {
         g.setColor(0);
         g.setClip(0, 0, 240, 320);
         g.fillRect(0, 0, 240, 320);
      }

      deferredPropCount = 0;
      deferredSpriteCount = 0;
      specialSpriteCount = 0;
      int baseRow = firstRow;
      int baseCol = firstCol;
      // Objects and props anchored up to 32 tiles above or left of the view, or 4 below or right,
      // are still visited.
      firstRow -= 32;
      lastRow += 4;
      firstCol -= 32;
      lastCol += 4;

      for(int row = firstRow; row < lastRow; ++row) {
         if(row >= 0) {
            if(row >= this.height) {
               break;
            }

            int rowStart = row * this.width;

            for(int col = firstCol; col < lastCol; ++col) {
               if(col >= 0) {
                  if(col >= this.width) {
                     break;
                  }

                  int index = rowStart + col;
                  byte objectId;
                  if((objectId = this.objectLayer[index]) != -1) {
                     if(objectId >= 0) {
                        if(!Sprite.blackScreen) {
                           // Positions are relative to the real first tile of the view, not to the
                           // widened scan start.
                           int left = (col - baseCol) * tileWidth + offsetX;
                           int top = (row - baseRow) * tileHeight + offsetY;
                           int partCount = this.objectParts[objectId].length >> 2;

                           for(int part = 0; part < partCount; ++part) {
                              int pos = part << 2;
                              byte module = this.objectParts[objectId][pos++];
                              byte transform = this.objectParts[objectId][pos++];
                              byte dx = this.objectParts[objectId][pos++];
                              byte dy = this.objectParts[objectId][pos];
                              int modulePos = module << 1;
                              byte image = this.objectModules[modulePos++];
                              byte frame = this.objectModules[modulePos];
                              // Anchor 20 is TOP|LEFT.
                              layers[image].drawFrame(g, frame, left + dx, top + dy, 20, transform);
                           }
                        }
                     } else if(objectId > -128) {
                        // Id -2 is group 0.
                        int group = -objectId - 2;

                        for(int member = 0; member < groupSizes[group]; ++member) {
                           short id;
                           Sprite sprite;
                           if((id = groupMembers[group * 5 + member]) < 120) {
                              sprite = Game.spritePool[Game.spriteIndex[id]];
                           } else {
                              sprite = Game.extraSprites[id - 120];
                           }

                           int spriteX = sprite.data[8] - viewX;
                           int spriteY = sprite.data[9] - viewY;
                           // State 0 draws now. Other sprites are queued as triples (data[1],
                           // screen x, screen y). Each queue of 120 shorts holds 40 entries, and
                           // nothing checks the limit.
                           if(sprite.data[4] == 0) {
                              sprite.draw(g, spriteX, spriteY);
                           } else if(sprite.data[4] == 100) {
                              specialSprites[specialSpriteCount++] = sprite.data[1];
                              specialSprites[specialSpriteCount++] = (short)spriteX;
                              specialSprites[specialSpriteCount++] = (short)spriteY;
                           } else {
                              deferredSprites[deferredSpriteCount++] = sprite.data[1];
                              deferredSprites[deferredSpriteCount++] = (short)spriteX;
                              deferredSprites[deferredSpriteCount++] = (short)spriteY;
                           }
                        }
                     }
                  }

                  byte item;
                  // Items from -88 down map to props 39 and below. Each queued prop takes 3 ints,
                  // so 45 ints hold 15.
                  if((item = this.itemLayer[index]) < -87) {
                     int propIndex = item + 127;
                     Prop prop;
                     // Props with attribute bit 2 set draw at once. The others are queued with
                     // their screen position.
                     if(((prop = Prop.all[propIndex]).attrs[2] & 2) == 2) {
                        prop.draw(g, Prop.all[propIndex].attrs[6] - viewX, Prop.all[propIndex].attrs[7] - viewY);
                     } else {
                        deferredProps[deferredPropCount++] = propIndex;
                        deferredProps[deferredPropCount++] = Prop.all[propIndex].attrs[6] - viewX;
                        deferredProps[deferredPropCount++] = Prop.all[propIndex].attrs[7] - viewY;
                     }
                  }
               }
            }
         }
      }

      for(int i = 0; i < Game.overlaySprites.size(); ++i) {
         Sprite sprite = (Sprite)Game.overlaySprites.elementAt(i);
         int spriteX = sprite.data[8] - viewX;
         sprite.draw(g, spriteX, sprite.data[9] - viewY);
      }

      // These flashes cover the screen on every other frame.
      if(Sprite.redFlash && Game.frameCount % 2 == 0) {
         g.setColor(16711680);
         g.setClip(0, 0, 240, 320);
         g.fillRect(0, 0, 240, 320);
      }

      if(Sprite.whiteFlash && Game.frameCount % 2 == 0) {
         g.setColor(16777215);
         g.setClip(0, 0, 240, 320);
         g.fillRect(0, 0, 240, 320);
      }

      if(Game.hasMode((byte)2) && Game.state != 9 && Game.state != 8) {
         ++animTick;
         g.setClip(0, 0, 240, 320);
         // Ticks 1 to 9 show image 1, ticks 10 to 19 show image 0, and tick 20 shows image 1 and
         // restarts the cycle.
         if(animTick < 10) {
            g.drawImage(animImages[1], animX, -32, 20);
         } else if(animTick < 20) {
            g.drawImage(animImages[0], animX, -32, 20);
         } else {
            g.drawImage(animImages[1], animX, -32, 20);
            animTick = 0;
         }

         g.setClip(0, 0, 240, 320);
      }

   }

   public static void clearBuffer() {
      // Needs a buffer, so call it after loadLevel and before disposeBuffer.
      bufferGraphics = buffer.getGraphics();
      bufferGraphics.setColor(0);
      bufferGraphics.fillRect(0, 0, bufferWidth, bufferHeight);
   }

   public static void disposeBuffer() {
      // Until the next loadLevel, render divides by these zero sizes.
      bufferHeight = 0;
      bufferWidth = 0;
      bufferGraphics = null;
      buffer = null;
   }

   public final void updateCache(int x, int y, boolean force) {
      int left = x / tileWidth;
      // The right edge rounds 240 up to whole tiles. The bottom edge is one tile past 320 /
      // tileHeight.
      int right = left + (240 + tileWidth - 1) / tileWidth;
      int top = y / tileHeight;
      int bottom = top + 320 / tileHeight + 1;
      if(force) {
         fillBuffer(left, top, right, bottom);
         cachedFirstCol = left;
         cachedFirstRow = top;
         cachedLastCol = right;
         cachedLastRow = bottom;
      }

      // Only redraw the columns and rows that scrolled into view
      if(cachedFirstCol != left || cachedLastCol != right) {
         int from;
         int to;
         if(cachedFirstCol < left) {
            from = cachedLastCol + 1;
            to = right;
         } else {
            from = left;
            to = cachedFirstCol - 1;
         }

         fillBuffer(from, top, to, bottom);
         cachedFirstCol = left;
         cachedLastCol = right;
      }

      if(cachedFirstRow != top || cachedLastRow != bottom) {
         int from;
         int to;
         if(cachedFirstRow < top) {
            from = cachedLastRow + 1;
            to = bottom;
         } else {
            from = top;
            to = cachedFirstRow - 1;
         }

         fillBuffer(left, from, right, to);
         cachedFirstRow = top;
         cachedLastRow = bottom;
      }

   }

   private void fillBuffer(int left, int top, int right, int bottom) {
      if(left < 0) {
         left = 0;
      }

      if(top < 0) {
         top = 0;
      }

      if(right >= this.width) {
         right = this.width - 1;
      }

      if(bottom >= this.height) {
         bottom = this.height - 1;
      }

      // A tile always lands at its pixel position modulo the buffer size. With a tile height of 16
      // and a buffer height of 352, row 30 goes to 128.
      int bufY = top * tileHeight % bufferHeight;

      for(int row = top; row <= bottom; ++row) {
         int bufX = left * tileWidth % bufferWidth;

         for(int col = left; col <= right; ++col) {
            int tile;
            // Tile 255 draws nothing, so that cell keeps its old pixels.
            if((tile = this.groundLayer[this.width * row + col] & 255) != 255) {
               int module = this.tileDefs[tile << 1] & 255;
               int transform = this.tileDefs[(tile << 1) + 1] & 255;
               int modulePos = module << 1;
               int image = this.tileModules[modulePos++] & 255;
               int frame = this.tileModules[modulePos] & 255;
               layers[image].drawFrame(bufferGraphics, frame, bufX, bufY, 20, transform);
            }

            if((bufX += tileWidth) >= bufferWidth) {
               bufX -= bufferWidth;
            }
         }

         if((bufY += tileHeight) >= bufferHeight) {
            bufY -= bufferHeight;
         }
      }

   }

   private static void blitBuffer(Graphics g, int srcX, int srcY, int w, int h, int destX, int destY) {
      // Clipping to the target rectangle and offsetting the whole buffer puts the source rectangle
      // at the target. The clip is then reset to the full screen.
      g.setClip(destX, destY, w, h);
      g.drawImage(buffer, destX - srcX, destY - srcY, 20);
      g.setClip(0, 0, 240, 320);
   }

   public static final int getPixelWidth() {
      return pixelWidth;
   }

   public static final int getPixelHeight() {
      return pixelHeight;
   }

   public static final int getTileW() {
      return tileWidth;
   }

   public static final int getTileH() {
      return tileHeight;
   }

   public static void loadBackground(int index) {
      if(Game.hasOption((byte)1)) {
         // Only 15 names exist, so index must stay below 15 even though the y table is longer.
         backgroundImage = Draw.loadImage(backgroundNames[index]);
         backgroundY = backgroundYs[index];
      } else {
         backgroundImage = null;
      }
   }

   public static void initAnimImages() {
      if(Game.hasMode((byte)2)) {
         // The slots start null, yet render draws them whenever mode 2 is set.
         animImages = new Image[2];
      }
   }

   static {
      backgroundNames = new String[]{"midbg1", "midbg2", "midbg3", "midbg4", "midbg1", "midbg1", "midbg1", "midbg1", "midbg1", "midbg1", "midbg1", "midbg1", "midbg1", "midbg1", "midbg1"};
   }
}
