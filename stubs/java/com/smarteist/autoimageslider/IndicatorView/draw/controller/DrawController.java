// Stand-in for the image-slider library (com.smarteist.autoimageslider), written for this project.
package com.smarteist.autoimageslider.IndicatorView.draw.controller;

/** Holds the indicator click callback type. */
public final class DrawController {
    private DrawController() { }

    public interface ClickListener {
        void onIndicatorClicked(int position);
    }
}
