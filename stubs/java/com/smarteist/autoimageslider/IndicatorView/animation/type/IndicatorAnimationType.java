// Stand-in for the image-slider library (com.smarteist.autoimageslider), written for this project.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

/** How the page indicator animates; stored only, nothing is drawn. */
public enum IndicatorAnimationType { COLOR }
