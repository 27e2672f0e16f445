// Stands in for PRDownloader's Progress: handed to the progress listener as each block is written.
package com.downloader;

/**
 * Carries no byte counts, unlike PRDownloader's currentBytes and totalBytes.
 */
public class Progress {
}
