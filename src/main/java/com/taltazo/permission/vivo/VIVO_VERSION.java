package com.taltazo.permission.vivo;

/** The permission-manager generations of vivo phones. */
public enum VIVO_VERSION {
    NOT_VIVO, VIVO_BEFORE_ANDROID6, VIVO_ANDROID6, VIVO_ANDROID7, VIVO_ANDROID8_AND_LATER
}
