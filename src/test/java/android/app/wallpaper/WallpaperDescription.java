// Patches the test host: Robolectric 4.18.1's WallpaperManager shadow on SDK 35 names this API 36
// class, so setBitmap fails without it.
package android.app.wallpaper;

public class WallpaperDescription {
    public android.util.SparseArray<android.graphics.Rect> getCropHints() {
        return null;
    }
}
