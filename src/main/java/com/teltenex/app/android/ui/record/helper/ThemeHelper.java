package com.teltenex.app.android.ui.record.helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

import com.teltenex.app.android.po.POThemeSingle;
import com.teltenex.app.android.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Theme material of the video editor. It ships in the app's assets under "Theme": the shared
 * "Common" files, watermark.png and tail.ts, and one folder per kind (filters, stickers, sound
 * effects, voice changes, subtitle styles) holding one sub-folder per item. The prepare* steps
 * copy a kind into the theme cache folder, keeping files already there; the parse* steps list
 * the items found there. An item folder may hold icon.png and a config.json with the keys name,
 * sthid, type, width, height, duration, isHasSound (1 for yes) and downurl (a file in the
 * folder, e.g. a subtitle style's font). All of it runs off the main thread.
 */
public class ThemeHelper {
    private static final String ASSET_ROOT = "Theme";
    private static final String THEME_COMMON = "Common";
    private static final String THEME_MASK = "MaskAssets";
    private static final String THEME_SOUND_FILTER = "SoundFilterAssets";
    private static final String THEME_SOUND_TOUCH = "SoundTouchAssets";
    private static final String THEME_SUBTILE = "SubtileAssets";
    private static final String ICON_FILE = "icon.png";
    private static final String CONFIG_FILE = "config.json";

    public static void prepareTheme(Context context, File themeCacheDir) {
        prepare(context, themeCacheDir, THEME_COMMON);
        prepare(context, themeCacheDir, POThemeSingle.CATEGORY_FILTER);
        prepare(context, themeCacheDir, "watermark.png");
        prepare(context, themeCacheDir, "tail.ts");
    }

    public static void prepareMaskFilterTheme(Context context, File themeCacheDir) {
        prepare(context, themeCacheDir, THEME_MASK);
    }

    public static void prepareSoundFilterTheme(Context context, File themeCacheDir) {
        prepare(context, themeCacheDir, THEME_SOUND_FILTER);
    }

    public static void prepareSoundTouchTheme(Context context, File themeCacheDir) {
        prepare(context, themeCacheDir, THEME_SOUND_TOUCH);
    }

    public static void prepareSubtileFilterTheme(Context context, File themeCacheDir) {
        prepare(context, themeCacheDir, THEME_SUBTILE);
    }

    /**
     * The items of the kind folder `type`; the names listed in the array orderArrayRes come first,
     * in its order, the rest follow by name.
     */
    public static ArrayList<POThemeSingle> parseTheme(Context context, File themeCacheDir, String type,
                                                      int orderArrayRes) {
        ArrayList<POThemeSingle> themes = parseFolder(themeCacheDir, type);
        final List<String> order = Arrays.asList(context.getResources().getStringArray(orderArrayRes));
        Collections.sort(themes, new Comparator<POThemeSingle>() {
            @Override
            public int compare(POThemeSingle lhs, POThemeSingle rhs) {
                return rank(lhs) - rank(rhs);
            }

            private int rank(POThemeSingle theme) {
                int index = order.indexOf(theme.themeName);
                return index < 0 ? order.size() : index;
            }
        });
        return themes;
    }

    public static ArrayList<POThemeSingle> parseMaskFilter(Context context, File themeCacheDir) {
        ArrayList<POThemeSingle> themes = parseFolder(themeCacheDir, THEME_MASK);
        for (POThemeSingle theme : themes) {
            theme.isMaskFilterType = true;
        }
        return themes;
    }

    /**
     * Sound effects are placed on the time line like stickers.
     */
    public static ArrayList<POThemeSingle> parseSoundFilter(Context context, File themeCacheDir) {
        ArrayList<POThemeSingle> themes = parseFolder(themeCacheDir, THEME_SOUND_FILTER);
        for (POThemeSingle theme : themes) {
            theme.isMaskFilterType = true;
            theme.isSoundFilterType = true;
        }
        return themes;
    }

    public static ArrayList<POThemeSingle> parseSoundTouch(Context context, File themeCacheDir) {
        ArrayList<POThemeSingle> themes = parseFolder(themeCacheDir, THEME_SOUND_TOUCH);
        for (POThemeSingle theme : themes) {
            theme.isSoundTouchType = true;
        }
        return themes;
    }

    public static ArrayList<POThemeSingle> parseSubtileFilter(Context context, File themeCacheDir) {
        return parseFolder(themeCacheDir, THEME_SUBTILE);
    }

    /**
     * Draws the subtitle's text in the text view's font, size and colour, centred, on a
     * transparent picture saved as PNG at picturePath, for the encoder to lay over the video.
     * False when there is no text or the file cannot be written.
     */
    public static boolean buildSubtileTextViewPicture(TextView textView, String picturePath) {
        CharSequence text = textView.getText();
        TextPaint paint = new TextPaint(textView.getPaint());
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        if (width <= 0) {
            return false;
        }
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER,
                1.0f, 0.0f, false);
        Bitmap bitmap = Bitmap.createBitmap(width, layout.getHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        OutputStream out = null;
        try {
            out = new FileOutputStream(picturePath);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("subtitle picture %s: %s", picturePath, e.getMessage());
            return false;
        } finally {
            bitmap.recycle();
            close(out);
        }
    }

    private static void prepare(Context context, File themeCacheDir, String name) {
        copyAsset(context.getAssets(), ASSET_ROOT + "/" + name, new File(themeCacheDir, name));
    }

    /**
     * Copies an asset file, or an asset folder with everything in it, to target. Files already
     * in place are kept; a missing asset copies nothing.
     */
    private static void copyAsset(AssetManager assets, String assetPath, File target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            String[] children = assets.list(assetPath);
            if (children != null && children.length > 0) {
                target.mkdirs();
                for (String child : children) {
                    copyAsset(assets, assetPath + "/" + child, new File(target, child));
                }
            } else if (!target.exists()) {
                in = assets.open(assetPath);
                target.getParentFile().mkdirs();
                out = new FileOutputStream(target);
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
        } catch (IOException e) {
            Log.d("theme asset %s not copied: %s", assetPath, e.getMessage());
            if (out != null) {
                close(out);
                target.delete();
            }
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * One item per sub-folder of the kind folder, by folder name.
     */
    private static ArrayList<POThemeSingle> parseFolder(File themeCacheDir, String category) {
        ArrayList<POThemeSingle> themes = new ArrayList<POThemeSingle>();
        File[] folders = new File(themeCacheDir, category).listFiles();
        if (folders == null) {
            return themes;
        }
        Arrays.sort(folders);
        for (File folder : folders) {
            if (folder.isDirectory()) {
                themes.add(readTheme(folder, category));
            }
        }
        return themes;
    }

    private static POThemeSingle readTheme(File folder, String category) {
        POThemeSingle theme = new POThemeSingle();
        theme.category = category;
        theme.themeFolder = folder.getAbsolutePath();
        theme.themeName = folder.getName();
        File icon = new File(folder, ICON_FILE);
        if (icon.exists()) {
            theme.themeIcon = icon.getAbsolutePath();
        }
        File config = new File(folder, CONFIG_FILE);
        if (config.exists()) {
            try {
                JSONObject json = new JSONObject(readText(config));
                theme.themeName = json.optString("name", theme.themeName);
                theme.sthid = json.optString("sthid");
                theme.type = json.optInt("type");
                theme.width = json.optInt("width");
                theme.height = json.optInt("height");
                theme.duration = json.optInt("duration");
                theme.isHasSound = json.optInt("isHasSound") == 1;
                String file = json.optString("downurl");
                if (file.length() > 0) {
                    theme.themeDownloadUrl = new File(folder, file).getAbsolutePath();
                }
            } catch (IOException | JSONException e) {
                Log.e("theme config %s: %s", config.getPath(), e.getMessage());
            }
        }
        return theme;
    }

    private static String readText(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do with a stream that will not close
            }
        }
    }
}
