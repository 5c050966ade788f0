/*
 * Describes one quiz with its settings, invitee details and dates, and gathers the quiz's
 * questions in a list. setQuestionDbBean adds rather than replaces, so each call grows the list,
 * and getQuestionIds joins the question ids into one text value. Several fields, such as level,
 * category and title, can be set but not read here.
 */
package com.alberix.revise.bean;

import java.util.ArrayList;

import com.alberix.revise.db.bean.QuestionDbBean;

public class QuizBean {

	/**
	 * Created with the object and never reassigned, so the list starts empty and getQuestionDbBean
	 * always returns this same list.
	 */
	private ArrayList<QuestionDbBean> questionDbBean = new ArrayList<QuestionDbBean>();
	private int id;
	private int level;
	private String category;
	private String info;
	private String inviteeEmail;
	private String inviteeRegistrationStatus;
	private String resultDeclarationDate;
	private String title;
	private int courseId;
	private int quizDuration;
	private int status;
	private String quizDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getInviteeEmail() {
		return inviteeEmail;
	}

	public void setInviteeEmail(String inviteeEmail) {
		this.inviteeEmail = inviteeEmail;
	}

	public void setInviteeRegistrationStatus(String inviteeRegistrationStatus) {
		this.inviteeRegistrationStatus = inviteeRegistrationStatus;
	}

	public void setResultDeclarationDate(String resultDeclarationDate) {
		this.resultDeclarationDate = resultDeclarationDate;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public int getQuizDuration() {
		return quizDuration;
	}

	public void setQuizDuration(int quizDuration) {
		this.quizDuration = quizDuration;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getQuizDate() {
		return quizDate;
	}

	public void setQuizDate(String quizDate) {
		this.quizDate = quizDate;
	}

	public ArrayList<QuestionDbBean> getQuestionDbBean() {
		return questionDbBean;
	}

	// Appends one question to the list.
	public void setQuestionDbBean(QuestionDbBean question) {
		questionDbBean.add(question);
	}

	// Comma-joined ids of the questions, in list order.
	public String getQuestionIds() {
		StringBuilder ids = new StringBuilder();
		for (QuestionDbBean question : questionDbBean) {
			// A comma goes before every id but the first: questions with ids 4, 7 and 9 give
			// 4,7,9, and an empty list gives a zero-length string.
			if (ids.length() > 0)
				ids.append(",");
			ids.append(question.getQ_id());
		}
		return ids.toString();
	}

}
