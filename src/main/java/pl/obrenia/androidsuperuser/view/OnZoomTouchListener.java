/*
 * Callback contract for zoom touches: toggling action bars and reporting zoom-in state.
 */
package pl.obrenia.androidsuperuser.view;

public interface OnZoomTouchListener {

    void changeActionBarsState();
    void setZoomState(boolean isZoomIn);
    
}
