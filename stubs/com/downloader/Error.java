// Stand-in for PRDownloader's Error (com.downloader.Error): the code reads none of its members;
// the cause goes to the log (tag "PRDownloader").
package com.downloader;

public class Error {
}
