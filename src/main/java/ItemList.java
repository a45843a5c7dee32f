/** A list of which at most a number of rows is shown. */
public final class ItemList {
   private int total;
   private int visible;

   public ItemList(int total, int visible) {
      this.total = total;
      this.visible = visible;
   }

   /** The rows shown. */
   public byte size() {
      return (byte)Math.min(this.total, this.visible);
   }
}
