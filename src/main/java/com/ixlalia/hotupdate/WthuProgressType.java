/*
 * Integer codes zero to five for progress events; interface fields are implicitly public static
 * final.
 */
package com.ixlalia.hotupdate;

public interface WthuProgressType {

    int DEFAULT = 0;
    int OPEN = 1;
    int CLOSE = 2;
    int START = 3;
    int ENDED = 4;
    int PROGRESS = 5;

}
