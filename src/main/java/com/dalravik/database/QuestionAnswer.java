/*
 * Immutable holder for one flash card, taken and returned by DBFCHelper's calls; no setters exist,
 * so a changed card is written back as a new object or through update calls.
 */
package com.dalravik.database;

/**
 * Holds one flash card row. All values are kept as the strings the flash-card table stores; how
 * often counts the views of the card and starts at "1".
 */
public class QuestionAnswer {

	/**
	 * Kept as a string; DBFCHelperTest passes an empty id to addQuestionAnswer and gets the stored
	 * card's id back.
	 */
	private String id;
	private String subject_id;
	private String question;
	private String answer;
	private String howOften;

	//constructor
	public QuestionAnswer(String id, String subject_id, String question, String answer, String how_often) {
		this.id = id;
		this.subject_id = subject_id;
		this.question = question;
		this.answer = answer;
		howOften = how_often;
	}

	//constructor
	public QuestionAnswer(String id, String subject_id, String question, String answer) {
		// A card built without a count starts at "1", so decramentHowOften can never take it below
		// its floor.
		this(id, subject_id, question, answer, "1");
	}

	public String getId() {
		return id;
	}

	public String getSubject_id() {
		return subject_id;
	}

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}

	public String getHowOften() {
		return howOften;
	}
}
