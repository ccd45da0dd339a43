// Stand-in for the image-slider library (com.smarteist.autoimageslider), written for this project.
package com.smarteist.autoimageslider;

/** Page transform used between slides; stored only, no transform is applied. */
public enum SliderAnimations { ZOOMOUTTRANSFORMATION }
