/*
 * Plain holder of an int index plus in and out alpha, x and y floats.
 */
package com.welviren;

public class ParallaxViewTag {

    protected int index;

    protected float alphaIn;

    protected float xIn;

    protected float yIn;

    protected float alphaOut;

    protected float xOut;

    protected float yOut;

}
