/*
 * Names which left and right top-bar controls refreshTopLayout shows.
 */
package com.prilanor.csfc.common.base;

public enum TopLayoutWidget {
    DEFAULT,
    LEFT_TEXT,
    LEFT_IMAGE,
    LEFT_TEXT_AND_RIGHT_TEXT,
    LEFT_TEXT_AND_RIGHT_IMAGE,
    LEFT_IMAGE_AND_RIGHT_TEXT,
    LEFT_IMAGE_AND_RIGHT_IMAGE
}
