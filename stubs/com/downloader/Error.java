// Stands in for PRDownloader's Error: a download failed (the cause is logged by DownloadRequest).
package com.downloader;

/**
 * Empty, unlike PRDownloader's Error, which reports server or connection failure.
 */
public class Error {
}
