/*
 * Ties one DeviceModel to the surface views that play it, one HKPlaySurfaceView and one
 * DHPlaySurfaceView, together with a selected flag, a should-play flag and a position index. The
 * views and flags are only stored here; setting them does not start or stop anything. equals looks
 * at positionIndex alone, so that index is what identifies an entry.
 */
package com.selberix.model;

import com.selberix.view.DHPlaySurfaceView;
import com.selberix.view.HKPlaySurfaceView;

public class PlayInfoModel {

    private DeviceModel model;
    private HKPlaySurfaceView hkPlaySurfaceView;
    private DHPlaySurfaceView dhPlaySurfaceView;
    private boolean isSelected = false;
    private boolean shouldPlay;
    /**
     * Defaults to 0 until set, so entries whose index was never set all compare equal.
     */
    private int positionIndex;

    public int getPositionIndex() {
        return positionIndex;
    }

    public void setPositionIndex(int positionIndex) {
        this.positionIndex = positionIndex;
    }

    public DeviceModel getModel() {
        return model;
    }

    public void setModel(DeviceModel model) {
        this.model = model;
    }

    public HKPlaySurfaceView getHkPlaySurfaceView() {
        return hkPlaySurfaceView;
    }

    public DHPlaySurfaceView getDhPlaySurfaceView() {
        return dhPlaySurfaceView;
    }

    public void setDhPlaySurfaceView(DHPlaySurfaceView dhPlaySurfaceView) {
        this.dhPlaySurfaceView = dhPlaySurfaceView;
    }

    public void setHkPlaySurfaceView(HKPlaySurfaceView hkPlaySurfaceView) {
        this.hkPlaySurfaceView = hkPlaySurfaceView;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isShouldPlay() {
        return shouldPlay;
    }

    public void setShouldPlay(boolean shouldPlay) {
        this.shouldPlay = shouldPlay;
    }

    /**
     * Equality rests only on positionIndex, so two entries with the same index are equal whatever
     * device they hold. The argument is cast without a type check, so passing another type throws
     * ClassCastException and passing null throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        PlayInfoModel playInfoModel = (PlayInfoModel) o;

        if(playInfoModel.positionIndex == this.positionIndex){
            return true;
        }else{
            return false;
        }
    }
}
