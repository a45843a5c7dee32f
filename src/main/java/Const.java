/** The menus' texts and the text layout. */
public final class Const {
   /**
    * Draw.drawWrappedText moves each wrapped line this many pixels down and adds it to the height
    * it returns, so three lines return 60.
    */
   public static final String[] menuItems = new String[]{"新游戏", "继续游戏", "更多游戏", "排行榜", "游戏设置", "游戏帮助", "关于", "退出游戏"};
   public static final String[] pauseMenuItems = new String[]{"继续游戏", "声音", "游戏帮助", "返回主菜单"};
   public static final int lineHeight = 20;
   public static final int margin = 5;
   public static final int textOffset = 2;
}
