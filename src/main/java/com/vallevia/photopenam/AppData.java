/*
 * Static fields shared across the app's screens for the life of the process: drawable id tables
 * for frames, backdrops, stickers, borders, arts and colour swatches, screen and network flags,
 * the catalog lists, the chosen background and picture sources, and text-editing indices. Nothing
 * here resets a field, so a value one screen sets is what the next screen reads.
 */
package com.vallevia.photopenam;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's shared state, read and written by every screen.
 */
public class AppData {

    public static int[] frameIds = {R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_4};
    public static int[] backgrounds = {R.drawable.backdrop_1, R.drawable.backdrop_2, R.drawable.backdrop_3,
            R.drawable.backdrop_4, R.drawable.backdrop_5, R.drawable.backdrop_6};
    public static int[] stickers = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3, R.drawable.sticker_4};
    public static int[] borders = {R.drawable.border_1, R.drawable.border_2, R.drawable.border_3};
    public static int[] arts = {R.drawable.art_1, R.drawable.art_2, R.drawable.art_3};
    // The last entry stands in for the colour picker's swatch.
    public static int[] colors = {R.drawable.swatch_red, R.drawable.swatch_orange, R.drawable.swatch_yellow,
            R.drawable.swatch_green, R.drawable.swatch_blue, R.drawable.swatch_purple, R.drawable.swatch_black,
            R.drawable.color};
    /**
     * Names the colors entries by position: both hold eight, so index 7, "Pick", pairs with the
     * picker swatch.
     */
    public static String[] itemNames = {"Red", "Orange", "Yellow", "Green", "Blue", "Purple", "Black", "Pick"};

    public static int screenWidth, screenHeight;
    public static boolean specialApiLevel;
    public static boolean connected;

    public static ArrayList<String> installedApps = new ArrayList<String>();
    public static ArrayList<AppInfo> moreAppList = new ArrayList<AppInfo>();
    /**
     * Has no starting list, so it stays null until some code assigns one.
     */
    public static ArrayList<AppInfo> latestAppList;

    public static int backgroundRes, colorBackground, selectedColor;
    public static Bitmap backgroundBitmap, textBitmap;

    public static File cameraFile;
    public static boolean fromCamera;
    public static Uri imageUri, selectedImageUri;
    public static boolean useRotation = false;

    public static boolean isNewText;
    public static int textIndex, selectedIndex;
}
