/*
 * Declares a package-private interface named Downloader that has no members.
 */
package com.kf5.support.imageloader.core.download;

interface Downloader {
}
