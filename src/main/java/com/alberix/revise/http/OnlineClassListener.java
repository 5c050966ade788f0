/*
 * Callbacks passing a position and URL for meeting and recording taps.
 */
package com.alberix.revise.http;

public interface OnlineClassListener {


  public  void onMeetingUrlClick(int postion, String url);
  public  void onRecordingBtnClick(int postion, String url);

}
