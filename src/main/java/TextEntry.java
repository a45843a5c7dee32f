import java.io.DataInputStream;
import java.io.IOException;

public final class TextEntry {
   private static TextEntry[] entries = new TextEntry[127];
   private String name;
   private String description;

   public static void readEntries(DataInputStream stream) throws IOException {
      short count = stream.readShort();

      for(int i = 0; i < count; ++i) {
         byte id = stream.readByte();
         stream.readByte();
         TextEntry entry = new TextEntry();
         // The id picks the slot among 127, so a negative id throws.
         entries[id] = entry;
         entry.name = stream.readUTF();
         entry.description = stream.readUTF();
         // Texts are stored by read order, not by id: entry i goes to texts[2i] and texts[2i+1].
         Game.texts[i << 1] = entry.name;
         Game.texts[(i << 1) + 1] = entry.description;
         // The remaining fields are read and discarded
         stream.readUTF();
         stream.readUTF();
         // Each flag byte of 1 is followed by a fixed block that must be consumed to keep the
         // stream aligned.
         if(stream.readByte() == 1) {
            stream.readShort();
            stream.readByte();
            stream.readShort();
         }

         if(stream.readByte() == 1) {
            stream.readShort();
            stream.readByte();
            stream.readShort();
         }

         if(stream.readByte() == 1) {
            stream.readShort();
            stream.readShort();
         }

         if(stream.readByte() == 1) {
            stream.readShort();
            stream.readShort();
         }
      }

   }
}
