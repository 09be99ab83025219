/*
 * Holds build version constants; the private constructor stops the class from being instantiated.
 */
package com.zalsalin.unirem.modules.usbuirt;

/** 
 * Build version information
 **/

public class Version {
    public static final String VERSION = "v0.0.0.0";
    public static final String CHANGE =  "$Change: 64683 $";
    private Version(){}
}
