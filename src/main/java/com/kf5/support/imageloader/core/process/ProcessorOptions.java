/*
 * Declares a package-private interface named ProcessorOptions that has no members.
 */
package com.kf5.support.imageloader.core.process;

interface ProcessorOptions {
}
