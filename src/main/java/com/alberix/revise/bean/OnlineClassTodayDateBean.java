/*
 * Holds one class slot for the current day: date, day, topic, start and end times, meeting url and
 * id, all Strings except id. Unlike OnlineClassDataModel it is not Serializable, and id and
 * slotDay can be set but not read.
 */
package com.alberix.revise.bean;

public class OnlineClassTodayDateBean {

	private String slotDate;
	private String topic;
	private String startTime;
	private String endTime;
	private String meetingUrl;
	private int id;
	private String slotDay;

	public String getSlotDate() {
		return slotDate;
	}

	public void setSlotDate(String slotDate) {
		this.slotDate = slotDate;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getMeetingUrl() {
		return meetingUrl;
	}

	public void setMeetingUrl(String meetingUrl) {
		this.meetingUrl = meetingUrl;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSlotDay(String slotDay) {
		this.slotDay = slotDay;
	}

}
