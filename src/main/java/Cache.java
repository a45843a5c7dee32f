/** The layers that the animations draw from now. */
public final class Cache {
   private static Layer[] layers;

   public static Layer[] getLayers() {
      return layers;
   }

   public static void setLayers(Layer[] value) {
      layers = value;
   }
}
