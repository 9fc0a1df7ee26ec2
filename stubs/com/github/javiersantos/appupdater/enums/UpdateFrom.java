// Stand-in for AppUpdater's update sources (see AppUpdater).
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom {
    GOOGLE_PLAY
}
