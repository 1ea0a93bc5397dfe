/*
 * Holds fixed layout numbers as public static int arrays and, once constructed, the user-facing
 * strings loaded from Android resources into public static fields. The constructor must run before
 * any of those string fields are read, because until then they are null. Each later construction
 * reloads them all from the Resources it is given and overwrites the previous values for every
 * reader. getText and getTextArray are thin lookups through the stored Resources, and the
 * constructor uses them to fill the fields.
 */
package com.game.config;

import android.content.res.Resources;

import com.game.wifiwebcam.R;

public class UiConfig {
    /**
     * final fixes only each array reference; the elements stay writable, so code that changes an
     * element changes it for every reader in the process.
     */
    public static final int[] screenSize = {1270, 710};
    public static final int[] panelSize = {380, 280};
    public static final int[] iconSize = {36, 26};
    /**
     * The arrays differ in length, with two, three or four elements, so readers must index each
     * one by its own layout rather than assume a pair.
     */
    public static final int[] panelRect = {380, 420, 490, 100};
    public static final int[] titleOffset = {0, -60};
    public static final int[] previewPosition = {930, 390};
    public static final int[] footerPosition = {380, 570};
    public static final int[] iconRect = {0, 0, 300, 300};
    public static final int[] cursorOffset = {0, 80, 40};
    public static final int[] titleRect = {0, 0, 490, 100};
    public static final int[] originPoint = {0, 0};
    public static final int[] dialogSize = {500, 376};
    public static final int[] buttonSize = {125, 60};
    public static final int[] hiddenIconRect = {-75, 0, 50, 50};
    public static final int[] labelSize = {125, 60, 130};
    public static final int[] barSize = {100, 14};
    public static final int[] sidePanelRect = {1020, 0, 250, 680};
    public static final int[] sideBarRect = {0, -10, 250, 688};
    public static final int[] smallButtonSize = {130, 65};
    public static final int[] overlayRect = {-115, -50, 115, 50};
    public static final int[] bottomPosition = {0, 700};
    public static final int[] rightPosition = {1100, 570};
    public static final int[] menuSize = {680, 376};
    public static final int[] thumbRect = {0, 0, 150, 150};
    public static final int[] topRightPosition = {1250, 90, 70};
    public static final int[] signalPosition = {0, 0, 70};
    public static final int[] logoSize = {240, 165};
    /**
     * Eight ids in descending order: index 0 reads 36 and index 7 reads 29.
     */
    public static final int[] signalLevelIds = {36, 35, 34, 33, 32, 31, 30, 29};
    public static final int[] largeDialogSize = {640, 250};
    public static final int[] mediumDialogSize = {640, 250};
    public static final int[] optionDialogSize = {640, 250};
    public static final int[] sidebarButtonSize = {100, 190};
    public static final int[] topBannerPosition = {1070, 175};
    public static final int[] topBannerRect = {0, 0, 150, 150};
    public static final int[] extraRect = {0, 0, 150, 150};
    public static final int[] stagePosition = {875, 575};
    public static final int[] backRect = {0, 0, 150, 150};
    public static final int[] bodyPosition = {860, 460};
    public static final int[] contentSize = {640, 460};
    public static final int[] listDialogSize = {640, 250};
    public static final int[] headerSize = {640, 100};
    public static final int[] footerSize = {640, 100};
    public static final int[] leftColumnPosition = {280, 590};
    public static final int[] tileSize = {240, 175};
    public static final int[] progressBarSize = {400, 75};
    public static final int[] menuDialogSize = {640, 250};
    public static final int[] statusBarSize = {640, 100};
    /**
     * In these two-dimensional tables each inner array is one entry, so stepSizes[1][1] reads 310.
     */
    public static final int[][] stepSizes = {{640, 140}, {640, 310}};
    public static final int[] confirmDialogSize = {640, 250};
    public static final int[][] pageSizes = {{640, 100}, {640, 250}};
    public static final int[] tipSize = {640, 100};
    public static final int[] infoDialogSize = {640, 250};
    public static final int[][] hintSizes = {{640, 100}, {640, 250}};
    public static final int[][] noticeSizes = {{640, 100}, {640, 250}};
    public static final int[] leftButtonPosition = {170, 380};
    public static final int[] rightButtonPosition = {750, 380};
    public static final int[] centerButtonPosition = {440, 380};
    public static final int[] wideRect = {0, 0, 400, 150};
    public static final int[] characterPosition = {525, 600};
    public static final int[] narrowRect = {0, 0, 230, 100};
    /**
     * frameIndexesBackward holds the same ten values in reverse, so index i here matches index 9 -
     * i there; for i = 2 both read 20.
     */
    public static final int[] frameIndexesForward = {18, 19, 20, 21, 22, 23, 24, 25, 26, 27};
    public static final int[] frameIndexesBackward = {27, 26, 25, 24, 23, 22, 21, 20, 19, 18};
    /**
     * Rises from 29 to 32, then steps back through 31 and 30 without repeating 29, so cycling from
     * index 5 back to index 0 goes from 30 to 29 with no value shown twice in a row.
     */
    public static final int[] animationFrames = {29, 30, 31, 32, 31, 30};
    public static final int[] shadowOffset = {0, -45};
    /**
     * Static, not final: these fields are null until a UiConfig is constructed and are replaced by
     * each later construction.
     */
    public static String cameraText;
    public static String waitText;
    public static String quitText;
    public static String errorText;
    public static String cameraErrorText;
    public static String waterText;
    public static String goText;
    public static String searchText;
    public static String searchNoneText;
    public static String searchOkText;
    public static String joinStartText;
    public static String[] wifiDisableTexts;
    public static String createStartText;
    public static String[] hotspotDisableTexts;
    public static String modeText;
    public static String[] multiTexts;
    public static String[] createTexts;
    public static String quitButtonText;
    public static String socketDialogText;
    /**
     * Package-private and set only in the constructor; getText and getTextArray depend on it, so
     * they work only on an instance built with non-null Resources.
     */
    Resources resources;

    /**
     * Fields are filled in order from the given Resources. A missing resource id makes Resources
     * throw Resources.NotFoundException, which leaves the later fields unassigned.
     */
    public UiConfig(Resources res) {
        resources = res;
        cameraText = getText(R.string.camera_text);
        waitText = getText(R.string.wait);
        quitText = getText(R.string.quit);
        errorText = getText(R.string.error);
        cameraErrorText = getText(R.string.camera_error);
        waterText = getText(R.string.water_text);
        goText = getText(R.string.go_text);
        searchText = getText(R.string.search_text);
        searchNoneText = getText(R.string.search_none_text);
        searchOkText = getText(R.string.search_ok_text);
        joinStartText = getText(R.string.join_start_text);
        wifiDisableTexts = getTextArray(R.array.wifi_disable_text);
        createStartText = getText(R.string.create_start_text);
        hotspotDisableTexts = getTextArray(R.array.hotspot_disable_text);
        modeText = getText(R.string.mode_text);
        multiTexts = getTextArray(R.array.multi_text);
        createTexts = getTextArray(R.array.create_text);
        // Reads the same resource as quitText, so both fields hold equal text.
        quitButtonText = getText(R.string.quit);
        socketDialogText = getText(R.string.dialog_socket);
    }

    /**
     * Looks up a string resource through the Resources passed to the constructor, so the result
     * follows that object's current configuration.
     */
    public String getText(int id) {
        return resources.getString(id);
    }

    /**
     * Does the same lookup as getText for string-array resources; the constructor uses it for the
     * four array-valued text fields.
     */
    public String[] getTextArray(int id) {
        return resources.getStringArray(id);
    }
}
