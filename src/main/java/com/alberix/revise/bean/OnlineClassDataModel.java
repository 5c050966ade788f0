/*
 * Holds one scheduled online class: date and day of the slot, start and end times, topic, meeting
 * and recording links, subject and chapter, teacher id and comments, participant counts and status
 * values. Dates and times stay as the Strings given, and nothing here parses or checks them. Being
 * Serializable, a whole object can travel through Java serialization, such as an Intent extra,
 * since every field is a String or an int.
 */
package com.alberix.revise.bean;

import java.io.Serializable;

public class OnlineClassDataModel implements Serializable {

	/**
	 * slotDate is public as well as having a getter and setter, so it may be read or written
	 * directly.
	 */
	public String slotDate;
	private String recording;
	private String topic;
	private String startTime;
	private String endTime;
	private String meetingUrl;
	private int id;
	private int status;
	private String subjectName;
	private String classId;
	private int noOfParticipant;
	private String statusMarkedByTeacher;
	private String teacherComment;
	private String chapterName;
	private String subjects;
	private String comments;
	private int teacherId;
	private int attendees;
	private String slotDay;

	public String getSlotDate() {
		return slotDate;
	}

	public void setSlotDate(String slotDate) {
		this.slotDate = slotDate;
	}

	public String getRecording() {
		return recording;
	}

	public void setRecording(String recording) {
		this.recording = recording;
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

	/**
	 * Every field from id onward has a setter only, so it can be filled but not read through this
	 * class.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setNoOfParticipant(int noOfParticipant) {
		this.noOfParticipant = noOfParticipant;
	}

	public void setStatusMarkedByTeacher(String statusMarkedByTeacher) {
		this.statusMarkedByTeacher = statusMarkedByTeacher;
	}

	public void setTeacherComment(String teacherComment) {
		this.teacherComment = teacherComment;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public void setSubjects(String subjects) {
		this.subjects = subjects;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setTeacherId(int teacherId) {
		this.teacherId = teacherId;
	}

	public void setAttendees(int attendees) {
		this.attendees = attendees;
	}

	public void setSlotDay(String slotDay) {
		this.slotDay = slotDay;
	}

}
