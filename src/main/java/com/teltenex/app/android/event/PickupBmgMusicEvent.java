/*
 * Holds one AssetMusicEntity, null until setMusicEntity is called because no constructor takes it.
 */
package com.teltenex.app.android.event;

import com.teltenex.app.android.entity.AssetMusicEntity;

public class PickupBmgMusicEvent {
    public AssetMusicEntity getMusicEntity() {
        return musicEntity;
    }

    public void setMusicEntity(AssetMusicEntity musicEntity) {
        this.musicEntity = musicEntity;
    }

    private AssetMusicEntity musicEntity;

}
