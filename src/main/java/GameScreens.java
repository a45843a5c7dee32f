/*
 * Runs the front-end screens as a small state machine: main menu, two-page image viewer, scrolling
 * help, options, ranking, quit prompt, pause menu, new-game start, splash and delete-save prompt.
 * Every state is an int held in static fields that the whole class shares. setState is the only
 * normal way in; it frees what the old state loaded and loads what the new one needs. update then
 * reads keys for the current state and paint draws it. After reset the state is -1, which neither
 * update nor paint handles, so nothing happens until setState is called again.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All members are static, so there is exactly one screen state per program run.
 */
public final class GameScreens
{
    // Cursor state for the active menu: [selected index, item count, 0 = left/right keys, 1 = up/down keys]
    public static byte[] cursorState = new byte[3];
    private static String[] menuKeys = { "menu", "load0" };
    private static String[] loadKeys = { "load0" };
    private static Image buffImg;
    /**
     * State that was active before the last setState. releaseImages frees by this value, and help
     * uses it to return to either the main menu or the pause menu.
     */
    private static int prevState;
    /**
     * -1 means no screen is active. The static initializer and reset both leave it here.
     */
    private static int state = -1;
    /**
     * When true, entering the main menu reloads scene 0 from res.bin into
     * Game.animations/Game.layers and then clears the flag. It starts true, so the first menu
     * entry always loads.
     */
    public static boolean needLoad;
    private static Image footImg;
    /**
     * Main-menu animation frame, kept as selected index + 1. paint draws it only while it is in
     * 1..8. The splash state uses it as a one-update delay flag.
     */
    private static short menuFrame;
    private static Image backImg;
    /**
     * Set to 1 when the cursor moves and counted down to 0 by the main-menu paint.
     */
    private static short interTime;
    private static Image dlgImg;
    /**
     * The no-save box is toggled by the continue item and hidden again once dlgTime runs below 0.
     */
    private static boolean noSaveBoxShown;
    private static int dlgTime;
    private static int menuIndex;
    private static String helpString;
    private static int[] titlePos;
    /**
     * Help text box passed to drawWrappedText: x = margin*2, y = lineHeight*4, width = 240 -
     * margin*4. Index 3 is where the scroll starts, e.g. 320 - 20*8 + 18 = 178 if lineHeight were
     * 20.
     */
    private static int[] helpStart;
    /**
     * Vertical offset of the help text. paint lowers it by 3 on every frame.
     */
    private static int helpScrollY;
    private static int helpDis;
    private static Image backImg2;
    private static Image pageImg0;
    private static Image pageImg1;
    /**
     * Page of the image viewer, clamped to 0 or 1.
     */
    private static int pageIndex;
    /**
     * Loaded lazily by paintDialog on the first use of styles 0/1 (bottom) or 3 (centre).
     */
    protected static Image bottomDlgImg;
    protected static Image centerDlgImg;
    /**
     * One entry per dialog code in getDlgInfo. Each rect is {?, x, y, width, height}. The second
     * rect, when present, is the cursor box. Entry 3 has none, so its dialog draws no cursor.
     */
    private static int[][][] dialogRects;
    /**
     * Same layout as helpStart. Only index 3 is read, to set the scroll start when entering state
     * 9.
     */
    private static int[] newGameStart;
    private static int pauseOption;
    private static boolean showReturnBox;
    private static Image numberImg;
    /**
     * While the options screen is active, exactly one of these two flags is true. setState(5)
     * starts with sound; up/down swaps them.
     */
    private static boolean secondOptionSelected;
    private static boolean soundSelected;
    private static Image optionImg;
    private static Image chooseImg;
    
    /**
     * Sets the item count and key axis only. The selected index in cursorState[0] is kept from the
     * previous menu.
     */
    private static void initCursor(final int count, final int mode) {
        GameScreens.cursorState[1] = (byte)count;
        GameScreens.cursorState[2] = (byte)mode;
    }
    
    /**
     * Moves the selection one step with wrap-around and returns it. With a count of 8, stepping
     * back from 0 gives -1, which becomes 7, and stepping forward from 7 gives 8, which becomes 0.
     * The count is stored as a byte, so it must stay below 128. Both checks run in one call, so
     * pressing both keys together cancels out.
     */
    private static int moveCursor(final byte[] data) {
        if ((data[2] == 0 && Key.isPressed(4)) || (data[2] == 1 && Key.isPressed(1))) {
            --data[0];
            data[0] = ((data[0] < 0) ? ((byte)(data[1] - 1)) : data[0]);
            GameScreens.interTime = 1;
        }
        if ((data[2] == 0 && Key.isPressed(8)) || (data[2] == 1 && Key.isPressed(2))) {
            ++data[0];
            data[0] = ((data[0] > data[1] - 1) ? 0 : data[0]);
            GameScreens.interTime = 1;
        }
        return data[0];
    }
    
    /**
     * Only state 6 loads anything here: the digit image and the shared font image. Main menu
     * returns early and every other state loads nothing.
     */
    private static void loadImages() {
        switch (GameScreens.state) {
            case 0: {
                return;
            }
            case 6: {
                GameScreens.numberImg = Draw.loadImage("shizi");
                Game.fontImg = Draw.loadImage("font");
                break;
            }
            default: {
                break;
            }
        }
    }
    
    /**
     * Frees by prevState, so setState must assign prevState before calling this. For states 0, 3,
     * 4, 5, 6 and 8 buffImg is cleared. States 0 and 6 also drop the digit and font images. Any
     * other state frees nothing.
     */
    private static final void releaseImages() {
        switch (GameScreens.prevState) {
            case 0:
            case 6: {
                GameScreens.numberImg = null;
                Game.fontImg = null;
                break;
            }
            case 3:
            case 4:
            case 5: {
                break;
            }
            case 8: {
                GameScreens.buffImg = null;
                // falls through
            }
            default: {
                return;
            }
        }
        GameScreens.buffImg = null;
    }
    
    /**
     * Handles one frame of input for the current state. Key masks are passed to Key.isPressed as
     * raw numbers, and a press can trigger several branches unless Key.clear is called.
     */
    public static void update() {
        switch (GameScreens.state) {
            case 0: {
                // Moves the cursor first so that a confirm in the same frame acts on the new
                // selection.
                GameScreens.menuFrame = (short)((GameScreens.menuIndex = moveCursor(GameScreens.cursorState)) + 1);
                if (Key.isPressed(20608)) {
                    switch (GameScreens.menuIndex) {
                        case 0: {
                            Game.loadSavedStage();
                            // A saved stage above 0 means a save exists, so the player is asked
                            // whether to delete it before a new game starts.
                            if (Game.savedStage > 0) {
                                setState(11);
                                break;
                            }
                            setState(9);
                            break;
                        }
                        case 1: {
                            Game.loadSavedStage();
                            if (Game.savedStage <= 0) {
                                // The early return skips the countdown below for this frame, so
                                // the box stays up for the full 11 later updates. Pressing confirm
                                // again while it shows hides it at once.
                                GameScreens.noSaveBoxShown = !GameScreens.noSaveBoxShown;
                                GameScreens.dlgTime = 10;
                                return;
                            }
                            GameScreens.prevState = GameScreens.state;
                            // needLoad is set so the next main-menu entry reloads scene 0, which
                            // starting a stage may have replaced.
                            Game.startStage(Game.savedStage);
                            GameScreens.needLoad = true;
                            break;
                        }
                        case 2: {
                            Dialogs.open(true);
                            break;
                        }
                        case 3: {
                            GameScreens.prevState = GameScreens.state;
                            setState(3);
                            break;
                        }
                        case 4: {
                            GameScreens.prevState = GameScreens.state;
                            setState(4);
                            break;
                        }
                        case 5: {
                            GameScreens.prevState = GameScreens.state;
                            setState(5);
                            break;
                        }
                        case 6: {
                            GameScreens.prevState = GameScreens.state;
                            setState(6);
                            break;
                        }
                        case 7: {
                            GameScreens.prevState = GameScreens.state;
                            setState(7);
                            break;
                        }
                    }
                }
                // With dlgTime = 10 the box hides on the 11th update, when the value falls to -1.
                if (GameScreens.noSaveBoxShown && --GameScreens.dlgTime < 0) {
                    GameScreens.noSaveBoxShown = !GameScreens.noSaveBoxShown;
                    break;
                }
                break;
            }
            case 3: {
                // Uses the same up/down keys as moveCursor's mode 1. Clamping after both checks
                // keeps the index at 0 or 1 whatever was pressed.
                if (Key.isPressed(2)) {
                    GameScreens.pageIndex++;
                }
                if (Key.isPressed(1)) {
                    GameScreens.pageIndex--;
                }
                if (Key.isPressed(40960)) {
                    setState(0);
                }
                if (GameScreens.pageIndex < 0) {
                    GameScreens.pageIndex = 0;
                }
                if (GameScreens.pageIndex > 1) {
                    GameScreens.pageIndex = 1;
                }
                break;
            }
            case 9: {
                // Runs on every update while the state stays 9. State is not changed here, so this
                // block repeats until something else leaves state 9.
                GameScreens.needLoad = true;
                GameScreens.prevState = GameScreens.state;
                Game.savedStage = 0;
                Game.startStage(0);
                break;
            }
            case 4: {
                if (GameScreens.helpDis <= 240) {
                    GameScreens.helpDis += 10;
                }
                if (Key.isPressed(40960)) {
                    // Help opened from the pause menu returns there; from the main menu it returns
                    // to the menu.
                    setState((GameScreens.prevState == 0) ? 0 : 8);
                    break;
                }
                break;
            }
            case 5: {
                if (GameScreens.soundSelected) {
                    // Up or down moves focus to the other setting; left or right toggles the
                    // focused one. Because of the else branches, one frame either moves focus or
                    // toggles, never both.
                    if (!Key.isPressed(1) && !Key.isPressed(2)) {
                        if (Key.isPressed(4) || Key.isPressed(8)) {
                            Game.soundOn = !Game.soundOn;
                        }
                    }
                    else {
                        GameScreens.soundSelected = false;
                        GameScreens.secondOptionSelected = true;
                    }
                }
                else if (GameScreens.secondOptionSelected) {
                    if (!Key.isPressed(1) && !Key.isPressed(2)) {
                        if (Key.isPressed(4) || Key.isPressed(8)) {
                            Game.secondOptionOn = !Game.secondOptionOn;
                        }
                    }
                    else {
                        GameScreens.secondOptionSelected = false;
                        GameScreens.soundSelected = true;
                    }
                }
                // Mask 4096 applies the settings: sound is switched on or off now, then saved.
                // Mask 8192 reloads the stored settings, which discards any toggles made on this
                // screen.
                if (Key.isPressed(4096)) {
                    if (Game.soundOn) {
                        SoundManager.enableSound();
                        SoundManager.playBgm(0, true);
                    }
                    else {
                        SoundManager.disableSound();
                        SoundManager.stopBgm();
                    }
                    Game.saveSettings();
                    setState(0);
                }
                else if (Key.isPressed(8192)) {
                    Game.loadSettings();
                    setState(0);
                }
                if (GameScreens.helpDis <= 240) {
                    GameScreens.helpDis += 10;
                    break;
                }
                break;
            }
            case 6: {
                if (GameScreens.helpDis <= 240) {
                    GameScreens.helpDis += 10;
                }
                if (Key.isPressed(40960)) {
                    setState(0);
                    break;
                }
                break;
            }
            case 7: {
                // Two steps: the first confirm only arms quitConfirmed, and the second step reads
                // 4096/8192. Key.clear after each step stops the same press from being read again
                // by the next step.
                if (Game.quitConfirmed) {
                    if (Key.isPressed(4096)) {
                        Key.clear();
                        Dialogs.open(true);
                    }
                    else if (Key.isPressed(8192)) {
                        Key.clear();
                        Game.cancelQuit();
                    }
                }
                else if (Key.isPressed(20608)) {
                    Key.clear();
                    Game.quitConfirmed = true;
                }
                else if (Key.isPressed(40960)) {
                    Key.clear();
                    setState(0);
                }
                break;
            }
            case 8: {
                // While the return box is open it takes all input, and the cursor does not move.
                if (GameScreens.showReturnBox) {
                    if (Key.isPressed(20608)) {
                        GameScreens.needLoad = true;
                        GameScreens.showReturnBox = false;
                        // needLoad is set before leaving so the main menu reloads its scene
                        // resources.
                        Game.setMode((byte)2);
                    }
                    else if (Key.isPressed(40960)) {
                        GameScreens.showReturnBox = false;
                    }
                    break;
                }
                GameScreens.pauseOption = moveCursor(GameScreens.cursorState);
                if (Key.isPressed(20608)) {
                    switch (GameScreens.pauseOption) {
                        case 0: {
                            // reset leaves state -1 before the mode changes, so this class draws
                            // and updates nothing until setState runs again.
                            reset();
                            Game.setMode((byte)4);
                            break;
                        }
                        case 1: {
                            // The assignment inside the condition toggles the flag and branches on
                            // its new value in one step.
                            if (Game.soundOn = !Game.soundOn) {
                                SoundManager.enableSound();
                                break;
                            }
                            SoundManager.disableSound();
                            break;
                        }
                        case 2: {
                            setState(4);
                            break;
                        }
                        case 3: {
                            GameScreens.showReturnBox = true;
                            break;
                        }
                    }
                }
                break;
            }
            case 10: {
                // setState(10) sets menuFrame to 0, so the first update only sets it to 1. The
                // stage starts on the second update, which keeps the splash up for at least one
                // frame.
                if (GameScreens.menuFrame != 1) {
                    GameScreens.menuFrame = 1;
                    GameScreens.interTime = 0;
                    break;
                }
                GameScreens.prevState = GameScreens.state;
                Game.savedStage = 0;
                Game.startStage(0);
                break;
            }
            case 11: {
                if (Key.isPressed(20608)) {
                    Game.savedStage = 0;
                    // Wipes progress before the new game: stage 0, 5 lives, score 0, and the
                    // stored save is cleared.
                    Game.lives = 5;
                    Game.score = 0;
                    Game.clearSave();
                    setState(9);
                    // Set after setState(9), so the next main-menu entry reloads scene 0.
                    GameScreens.needLoad = true;
                    break;
                }
                if (Key.isPressed(40960)) {
                    setState(0);
                    break;
                }
                break;
            }
        }
    }
    
    /**
     * Draws the current state on a 240x320 screen. Anchors are MIDP Graphics flags: 3 centres the
     * image, 17 is top-centre, 20 top-left, 36 bottom-left, 40 bottom-right and 65
     * baseline-centre.
     */
    public static void paint(final Graphics g) {
        if (state == 0) {
            g.setClip(0, 0, 240, 320);
            // The animation and footer draw through Cache's layer table, so Game.layers is swapped
            // in here and the caller's table is put back afterwards.
            final Layer[] savedLayers = Cache.getLayers();
            Cache.setLayers(Game.layers);
            g.drawImage(GameScreens.backImg, 120, 160, 3);
            if (GameScreens.menuFrame > 0 && GameScreens.menuFrame <= 8) {
                Game.animations[0].drawFrame(g, GameScreens.menuFrame, 0, 120, 280, false);
                if (GameScreens.interTime > 0) {
                    --GameScreens.interTime;
                }
                else if (GameScreens.interTime <= 0) {
                    GameScreens.interTime = 0;
                }
            }
            // The footer image is split into its left and right halves, drawn at x 60 and x 160 on
            // the same row, y 268.
            Game.drawRegion(g, GameScreens.footImg, 0, 0, GameScreens.footImg.getWidth() >> 1, GameScreens.footImg.getHeight(), 60, 268, 0, 0);
            Game.drawRegion(g, GameScreens.footImg, GameScreens.footImg.getWidth() >> 1, 0, GameScreens.footImg.getWidth() >> 1, GameScreens.footImg.getHeight(), 160, 268, 0, 0);
            Cache.setLayers(savedLayers);
            // Soft-key label in the bottom-left corner. Labels in the bottom-right corner use x
            // 239 with anchor 40.
            Draw.drawOutlinedString(g, "确定", 1, 318, 36, 16579514, 6369797);
            if (GameScreens.noSaveBoxShown) {
                g.drawImage(GameScreens.dlgImg, 120, 160, 3);
                g.setColor(16360448);
                // The same text is drawn with the custom font when it is enabled, else with the
                // device font. Both use the same colour.
                if (Game.useCustomFont) {
                    Game.font.setColor(16360448);
                    Game.font.drawString(g, "没有存档!", 120, 150, 17);
                }
                else {
                    g.drawString("没有存档!", 120, 150, 17);
                }
            }
        }
        else if (state == 11) {
            Game.fillBackground(g, 0);
            g.setColor(16360448);
            if (Game.useCustomFont) {
                Game.font.setColor(16360448);
                Game.font.drawString(g, "是否删除存档？", 120, 150, 17);
            }
            else {
                g.drawString("是否删除存档？", 120, 150, 17);
            }
            Draw.drawOutlinedString(g, "确定", 1, 318, 36, 16579514, 6369797);
            Draw.drawOutlinedString(g, "返回", 239, 318, 40, 16579514, 6369797);
            g.setClip(0, 0, 240, 320);
        }
        else if (state == 4) {
            Game.fillBackground(g, 0);
            Draw.drawOutlinedString(g, Const.menuItems[5], GameScreens.titlePos[0], GameScreens.titlePos[1], 17, 16777215, 0);
            g.setColor(16770218);
            Game.font.setColor(16770218);
            // Shifts the text up by 3 pixels before drawing it. For example, with a start of 100
            // and a text height of 200, the restart comes after 101 frames, when the offset
            // reaches -203.
            final int textHeight = Draw.drawWrappedText(g, GameScreens.helpString, GameScreens.helpScrollY -= 3, GameScreens.helpStart, 17);
            // Restart the scrolling text once it has moved completely out of view
            if (-GameScreens.helpScrollY > textHeight) {
                GameScreens.helpScrollY = GameScreens.helpStart[3];
            }
            // In mode 7 a soft key is drawn instead of the back label.
            if (Game.mode == 7) {
                Draw.drawSoftKey(g, 1, 0);
            }
            else {
                Draw.drawOutlinedString(g, "返回", 239, 318, 40, 16579514, 6369797);
            }
            g.setClip(0, 0, 240, 320);
        }
        else if (state == 8) {
            paintPauseMenu(g);
        }
        else if (state == 5) {
            Game.fillBackground(g, 0);
            Draw.drawOutlinedString(g, Const.menuItems[4], GameScreens.titlePos[0], GameScreens.titlePos[1], 17, 16777215, 0);
            Game.drawRegion(g, GameScreens.optionImg, 0, 0, 80, 20, 40, 80, 0, 0);
            // The highlight sits on the focused row: y 115 for sound and y 216 for the second
            // setting.
            if (GameScreens.soundSelected) {
                g.drawImage(GameScreens.chooseImg, 120, 115, 3);
            }
            else {
                g.drawImage(GameScreens.chooseImg, 120, 216, 3);
            }
            // Each setting draws two regions of optionImg, and which regions are drawn depends on
            // its on/off value.
            if (!Game.soundOn) {
                Game.drawRegion(g, GameScreens.optionImg, 0, 40, 20, 17, 60, 125, 0, 0);
                Game.drawRegion(g, GameScreens.optionImg, GameScreens.optionImg.getWidth() - 40, 0, 40, 30, 156, 115, 0, 0);
            }
            else {
                Game.drawRegion(g, GameScreens.optionImg, 0, GameScreens.optionImg.getHeight() - 30, 40, 30, 50, 120, 0, 0);
                Game.drawRegion(g, GameScreens.optionImg, 20, 38, 30, 17, 160, 126, 0, 0);
            }
            if (!Game.secondOptionOn) {
                Game.drawRegion(g, GameScreens.optionImg, 50, 83, 60, 35, 43, 211, 0, 0);
                Game.drawRegion(g, GameScreens.optionImg, 0, 75, 45, 20, 157, 221, 0, 0);
            }
            else {
                Game.drawRegion(g, GameScreens.optionImg, 0, 56, 44, 18, 53, 223, 0, 0);
                Game.drawRegion(g, GameScreens.optionImg, 50, 44, 60, 30, 150, 215, 0, 0);
            }
            if (!Game.secondOptionOn) {
                Game.drawRegion(g, GameScreens.optionImg, 0, 0, 80, 20, 40, 80, 0, 0);
                Game.drawRegion(g, GameScreens.optionImg, 0, 20, 80, 19, 40, 180, 0, 0);
            }
            else {
                Game.drawRegion(g, GameScreens.optionImg, 0, 0, 80, 20, 40, 80, 0, 0);
                Game.drawRegion(g, GameScreens.optionImg, 0, 18, 80, 20, 40, 180, 0, 0);
            }
            g.setColor(16777215);
            Draw.drawOutlinedString(g, "确定", 1, 318, 36, 16579514, 6369797);
            Draw.drawOutlinedString(g, "返回", 239, 318, 40, 16579514, 6369797);
            g.setClip(0, 0, 240, 320);
        }
        else if (state == 10) {
            final Layer[] savedLayers = Cache.getLayers();
            Cache.setLayers(Game.layers);
            Cache.setLayers(savedLayers);
            Game.paintSplash(g);
        }
        else if (state == 9) {
            return;
        }
        else if (state == 7) {
            if (Game.quitConfirmed) {
                // After confirmation, Dialogs draws over the full 240x320 area.
                Dialogs.paint(g, 240, 320);
            }
            else {
                Game.fillBackground(g, 0);
                g.setColor(16777215);
                Draw.drawOutlinedString(g, "确定退出游戏吗？", 120, 160, 65, 16579514, 6369797);
                Draw.drawSoftKey(g, 0, 0);
                Draw.drawSoftKey(g, 1, 0);
            }
        }
        else if (state == 6) {
            Game.fillBackground(g, 0);
            Draw.drawOutlinedString(g, Const.menuItems[3], GameScreens.titlePos[0], GameScreens.titlePos[1], 17, 16777215, 0);
            final byte count = Game.rankList.size();
            // One row per ranking entry, 20 pixels apart from y 72, so entry i = 2 lands at y 112.
            // Each row has a rank number at x 30, a name at x 70 and the score in digit images at
            // x 150.
            for (int i = 0; i < count; i++) {
                g.setColor(16777215);
                Draw.drawOutlinedString(g, new StringBuffer().append(i + 1).append(" ").toString(), 30, 72 + i * 20, 0, 16579514, 6369797);
                Game.drawName(g, Game.rankData[i][1], new int[] { 0, 70, 72 + i * 20, 55, 12 }, 0);
                Draw.drawNumber(g, GameScreens.numberImg, Game.rankData[i][2], new int[] { 0, 150, 72 + i * 20, 55, 12 }, 4, 7);
            }
            Draw.drawOutlinedString(g, "返回", 239, 318, 40, 16579514, 6369797);
            g.setClip(0, 0, 240, 320);
        }
        else if (state == 3) {
            if (GameScreens.pageIndex == 0) {
                g.drawImage(GameScreens.pageImg0, 120, 160, 3);
            }
            else if (GameScreens.pageIndex == 1) {
                g.drawImage(GameScreens.pageImg1, 120, 160, 3);
            }
        }
    }
    
    /**
     * Order matters: prevState is assigned first, because the release branches and releaseImages
     * read it. Only after the old state's resources are freed is the new state's setup run.
     */
    public static void setState(int target) {
        prevState = state;
        state = target;
        switch (prevState) {
            case 3: {
                GameScreens.pageIndex = 0;
                GameScreens.pageImg0 = null;
                GameScreens.pageImg1 = null;
                break;
            }
            case 4: {
                GameScreens.helpString = null;
                GameScreens.backImg2 = null;
                break;
            }
            // Options falls through to the shared clearing of chooseImg.
            case 5: {
                GameScreens.backImg2 = null;
                GameScreens.optionImg = null;
                // falls through
            }
            case 11: {
                GameScreens.chooseImg = null;
                break;
            }
            case 6: {
                releaseImages();
                GameScreens.backImg2 = null;
                break;
            }
            case 7: {
                releaseImages();
                GameScreens.backImg2 = null;
                break;
            }
            case 8: {
                releaseImages();
                GameScreens.backImg2 = null;
                break;
            }
            case 9: {
                GameScreens.backImg2 = null;
                break;
            }
            case 10: {
                unloadExtraResources();
                break;
            }
        }
        switch (target) {
            case 0: {
                // Key.clear at the start of most targets stops the key that caused the switch from
                // also acting on the new screen.
                Key.clear();
                GameScreens.backImg = Draw.loadImageFile("res/bfpic/b.png");
                loadImages();
                // The main menu cursor moves left/right over every entry in Const.menuItems.
                initCursor(Const.menuItems.length, 0);
                GameScreens.dlgImg = Draw.loadImage("dlg2");
                GameScreens.menuFrame = 1;
                GameScreens.interTime = 1;
                Game.sceneIndex = 0;
                if (GameScreens.needLoad) {
                    // Loads scene 0 for the menu using slot 1 of the resources, only when a stage
                    // or reset asked for it.
                    Game.loadResources("res.bin", new int[] { Game.sceneIndex, 1 }, Game.animations, Game.layers);
                    GameScreens.needLoad = false;
                }
                GameScreens.footImg = Draw.loadImage("tubiao");
                break;
            }
            case 3: {
                Key.clear();
                GameScreens.pageIndex = 0;
                GameScreens.pageImg0 = Draw.loadImageFile("res/bfpic/c.png");
                GameScreens.pageImg1 = Draw.loadImageFile("res/bfpic/d.png");
                break;
            }
            case 4: {
                Key.clear();
                // Each help visit starts the scroll at the bottom of the text box.
                GameScreens.helpScrollY = GameScreens.helpStart[3];
                GameScreens.helpString = "菜单操作：&方向键:&移动选项&左软键:&确定&右软键:&返回&&游戏操作：&方向键或(2,4,6,8键):&控制主角移动&连续按2下方向键或(连续按2下2,4,6,8键):&可增加主角移动速度&中间键或(5键):&攻击和对话&1，3，7，9键:&控制主角释放大招。&左软键：&调出菜单。&游戏中得到的物品：&可以加生命值，魔法值或分数。";
                GameScreens.helpDis = 0;
                break;
            }
            case 5: {
                Key.clear();
                GameScreens.secondOptionSelected = false;
                // Focus always starts on the sound row.
                GameScreens.soundSelected = true;
                GameScreens.helpDis = 0;
                GameScreens.optionImg = Draw.loadImage("option");
                GameScreens.chooseImg = Draw.loadImage("choose");
                break;
            }
            case 6: {
                Key.clear();
                loadImages();
                Game.loadRanking();
                // The list is rebuilt after loadRanking, so its size follows the freshly loaded
                // rankData.
                Game.rankList = new ItemList(Game.rankData.length, 10);
                GameScreens.helpDis = 0;
                break;
            }
            case 7: {
                Key.clear();
                break;
            }
            case 8: {
                Key.clear();
                loadImages();
                // In mode 7 the pause cursor keeps its previous count and axis.
                if (Game.mode != 7) {
                    initCursor(Const.pauseMenuItems.length, 1);
                }
                break;
            }
            case 9: {
                Key.clear();
                GameScreens.helpScrollY = GameScreens.newGameStart[3];
                GameScreens.helpDis = 0;
                break;
            }
            case 10: {
                // menuFrame 0 here arms the one-update delay in update's state 10.
                Game.startSplash(1, 2000);
                GameScreens.menuFrame = 0;
                GameScreens.interTime = 0;
                break;
            }
            case 11: {
                Draw.loadImage("dlg2");
                break;
            }
        }
    }
    
    /**
     * Leaves both states at -1, so the next setState frees nothing for the old state.
     */
    public static void reset() {
        GameScreens.state = -1;
        GameScreens.prevState = -1;
    }
    
    /**
     * releaseImages still frees by prevState, so the images it clears depend on the state last
     * left.
     */
    public static final void releaseAll() {
        GameScreens.backImg = null;
        releaseImages();
        GameScreens.dlgImg = null;
        GameScreens.footImg = null;
    }
    
    /**
     * Draws the frame for the current Game.dialogStyle and, when the dialog has a cursor rect, the
     * cursor at that rect's centre. ref must be one of the four codes getDlgInfo maps. Any
     * exception while loading a frame image is printed. The frame stays null and is skipped, but
     * the cursor is still drawn.
     */
    public static final void paintDialog(final Graphics g, final int ref, final int pos, final boolean enabled) {
        final int backupClr = g.getColor();
        final int[][] info = getDlgInfo(ref);
        try {
            switch (Game.dialogStyle) {
                case 0:
                case 1: {
                    if (GameScreens.bottomDlgImg == null) {
                        GameScreens.bottomDlgImg = Draw.loadImage("dlg");
                        break;
                    }
                    break;
                }
                case 3: {
                    if (GameScreens.centerDlgImg == null) {
                        GameScreens.centerDlgImg = Draw.loadImage("dlg2");
                        break;
                    }
                    break;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        switch (Game.dialogStyle) {
            case 0:
            case 1: {
                if (GameScreens.bottomDlgImg != null) {
                    // Anchored top-left at y = 320 - height, so the frame sits on the bottom edge.
                    g.drawImage(GameScreens.bottomDlgImg, 0, 320 - GameScreens.bottomDlgImg.getHeight(), 20);
                    break;
                }
                break;
            }
            case 3: {
                if (GameScreens.centerDlgImg != null) {
                    g.drawImage(GameScreens.centerDlgImg, 120, 160, 3);
                    break;
                }
                break;
            }
        }
        if (info.length > 1) {
            final int[] r = info[1];
            // Center of the cursor rectangle: x + width / 2, y + height / 2 + offset
            final int[] cursorPos = { r[0], r[1] + (r[3] >> 1), r[2] + (r[4] >> 1) + Const.textOffset };
            Game.drawCursor(g, (byte)1, pos, cursorPos[1], cursorPos[2]);
        }
        // Restores the caller's colour, which the cursor drawing may change.
        g.setColor(backupClr);
    }
    
    /**
     * Maps four consecutive codes, 327680 to 327683, to dialogRects 0 to 3. Any other code gives
     * null.
     */
    public static final int[][] getDlgInfo(final int ref) {
        switch (ref) {
            case 327680: {
                return GameScreens.dialogRects[0];
            }
            case 327681: {
                return GameScreens.dialogRects[1];
            }
            case 327682: {
                return GameScreens.dialogRects[2];
            }
            case 327683: {
                return GameScreens.dialogRects[3];
            }
            default: {
                return null;
            }
        }
    }
    
    /**
     * Frees resource slot 1 only when its animation is loaded, so calling this twice is harmless.
     */
    public static final void unloadExtraResources() {
        if (Game.animations[1] != null) {
            Game.unloadResources(new int[] { 1 }, Game.animations, Game.layers);
        }
    }
    
    private static final void paintPauseMenu(final Graphics g) {
        Game.fillBackground(g, 0);
        // Items are centred as a block: top = (320 - n*lineHeight)/2. With 4 items and a
        // lineHeight of 20, rows sit at 120, 140, 160 and 180. The selected row gets the brighter
        // fill colour.
        for (int i = 0; i < Const.pauseMenuItems.length; ++i) {
            if (i == 1) {
                // Item 1 has the current sound state appended as 开 or 关.
                Draw.drawOutlinedString(g, new StringBuffer().append(Const.pauseMenuItems[i]).append(Game.soundOn ? "开" : "关").toString(), 120, (320 - Const.pauseMenuItems.length * Const.lineHeight) / 2 + i * Const.lineHeight, 17, (GameScreens.pauseOption == i) ? 16579514 : 10987431, 6369797);
            }
            else {
                Draw.drawOutlinedString(g, Const.pauseMenuItems[i], 120, (320 - Const.pauseMenuItems.length * Const.lineHeight) / 2 + i * Const.lineHeight, 17, (GameScreens.pauseOption == i) ? 16579514 : 10987431, 6369797);
            }
        }
        if (GameScreens.showReturnBox) {
            // The return prompt clears the screen over the menu items drawn above.
            Game.fillBackground(g, 0);
            g.setColor(16777215);
            if (Game.useCustomFont) {
                Game.font.setColor(16777215);
                Game.font.drawString(g, "是否返回主菜单?", 120, 150, 17);
                Draw.drawSoftKey(g, 0, 0);
                Draw.drawSoftKey(g, 1, 0);
            }
            else {
                g.drawString("是否返回主菜单?", 120, 150, 17);
                Draw.drawSoftKey(g, 0, 0);
                Draw.drawSoftKey(g, 1, 0);
            }
        }
        Draw.drawSoftKey(g, 0, 0);
        g.setClip(0, 0, 240, 320);
    }
    
    /**
     * Frees by prevState, like releaseAll, and also drops backImg2.
     */
    public static final void releaseScreen() {
        releaseImages();
        GameScreens.backImg2 = null;
    }
    
    static {
        GameScreens.prevState = -1;
        GameScreens.needLoad = true;
        GameScreens.backImg = null;
        // Starts above 0, so the first main-menu paints count down before any cursor move.
        GameScreens.interTime = 5;
        GameScreens.dlgImg = null;
        GameScreens.noSaveBoxShown = false;
        GameScreens.dlgTime = 0;
        GameScreens.titlePos = new int[] { 120, Const.lineHeight };
        GameScreens.helpStart = new int[] { Const.margin << 1, Const.lineHeight << 2, 240 - (Const.margin << 2), 320 - (Const.lineHeight << 3) + 18 };
        GameScreens.pageIndex = 0;
        // The first three dialogs use a top-level rect plus a 16x16 cursor rect. The fourth is a
        // single centred box, x 50, y 140.
        GameScreens.dialogRects = new int[][][] { { { -1, 10, 280, 224, 44 }, { -1, 0, 246, 16, 16 } }, { { -1, 0, 0, 240, 58 }, { -1, 224, 246, 16, 16 } }, { { -1, 0, 262, 240, 58 }, { -1, 0, 246, 16, 16 } }, { { -1, 50, 140, 136, 36 } } };
        GameScreens.newGameStart = new int[] { Const.margin << 1, Const.lineHeight << 2, 240 - (Const.margin << 2), 320 - (Const.lineHeight << 3) + 18 };
        GameScreens.showReturnBox = false;
        GameScreens.numberImg = null;
        GameScreens.secondOptionSelected = false;
        GameScreens.soundSelected = false;
        GameScreens.optionImg = null;
        GameScreens.chooseImg = null;
    }
}
