package com.teltenex.app.android.loader;

import android.content.Context;

import com.teltenex.app.android.entity.AssetMusicEntity;
import com.teltenex.app.android.utils.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the background music bundled in the assets folder "Music": each file by its name, with
 * its "file:///android_asset/Music/..." path; nothing is checked.
 */
public class AssetMusicEntitiesLoader extends LocalDataLoader<List<AssetMusicEntity>> {


    public AssetMusicEntitiesLoader(Context context) {
        super(context);
    }

    @Override
    public List<AssetMusicEntity> loadInBackground() {
        List<AssetMusicEntity> list = new ArrayList<>();
        try {
            for (String name : getContext().getAssets().list("Music")) {
                AssetMusicEntity entity = new AssetMusicEntity();
                entity.setMusicName(name);
                entity.setMusicResPath("file:///android_asset/Music/" + name);
                list.add(entity);
            }
        } catch (IOException e) {
            Log.e("music %s", String.valueOf(e.getMessage()));
        }
        return list;
    }
}
