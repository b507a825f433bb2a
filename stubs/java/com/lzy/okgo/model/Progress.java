// Stand-in for the OkGo HTTP library: how far a download has come.
package com.lzy.okgo.model;

/**
 * Holds only the fraction here; OkGo's Progress also carries sizes, speed and status.
 */
public class Progress {

    /** Share of the body received so far, 0 to 1 (0 while the length is unknown). */
    public float fraction;
}
