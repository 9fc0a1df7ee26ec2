// Stand-in for AppUpdater's display choices (see AppUpdater).
package com.github.javiersantos.appupdater.enums;

public enum Display {
    DIALOG
}
