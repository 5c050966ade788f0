/*
 * Callback that receives the RWDownloader whose response is being reported.
 */
package com.alberix.revise.http;

public interface HttpListener {
	public void notifyRespons(RWDownloader downloader);
}
