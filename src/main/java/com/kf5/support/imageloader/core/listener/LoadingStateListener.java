/*
 * Declares a package-private interface named LoadingStateListener that has no members.
 */
package com.kf5.support.imageloader.core.listener;

interface LoadingStateListener {
}
