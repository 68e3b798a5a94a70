/*
 * Labelled severity of an RS info message: plain info or major news.
 */
package app.session;

public enum RsInfoLevel implements Labelled { Info, MajorNews, }
